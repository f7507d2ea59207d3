/*
 * Names whose home page is shown and maps each kind to the CRM ID type that identifies it.
 */
package com.sybefen.plugin.crm.crm_home.beans;

/**
 * 首页类型.
 */
public enum HomePageType {
    DEFAULT,//自己首页
    LOWER,//下级首页
    SHARE_EMP,//共享人首页
    SHARE_DEP,//共享部门
    OWNED_EMP,//负责人首页
    OWNED_DEP; //负责部门

    /**
     * DEFAULT and LOWER both map to EMPLOYEE; a null argument matches no branch and also yields
     * EMPLOYEE, because the comparisons use == rather than calling a method on it.
     */
    public static CrmIdType getIdTypeByPageType(HomePageType type) {
        CrmIdType idType = CrmIdType.EMPLOYEE;
        if (type == DEFAULT) {
            idType = CrmIdType.EMPLOYEE;
        } else if (type == LOWER) {
            idType = CrmIdType.EMPLOYEE;
        } else if (type == SHARE_DEP) {
            idType = CrmIdType.SHARED_DEPARTMENT;
        } else if (type == SHARE_EMP) {
            idType = CrmIdType.SHARED_EMPLOYEE;
        } else if (type == OWNED_DEP) {
            idType = CrmIdType.OWNED_DEPARTMENT;
        } else if (type == OWNED_EMP) {
            idType = CrmIdType.OWNED_EMPLOYEE;
        }
        return idType;
    }
}
