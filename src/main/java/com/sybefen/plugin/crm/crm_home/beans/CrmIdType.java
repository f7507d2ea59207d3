/*
 * Identity kinds a report can filter by, each with the key sent as dataType.
 */
package com.sybefen.plugin.crm.crm_home.beans;

//报表时用到的用户身份
public enum CrmIdType {
    EMPLOYEE(1, "普通员工"),
    SHARED_DEPARTMENT(2, "共享的部门"),
    SHARED_EMPLOYEE(3, "共享的员工"),
    OWNED_DEPARTMENT(4, "负责的部门"),
    /**
     * Shares key 1 with EMPLOYEE.
     */
    OWNED_EMPLOYEE(1, "负责部门的员工,其实是下属");
    public int key;
    public String des;

    CrmIdType(int key, String des) {
        this.key = key;
        this.des = des;
    }
}
