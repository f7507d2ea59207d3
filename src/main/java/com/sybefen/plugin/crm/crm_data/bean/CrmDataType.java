/*
 * CRM statistic kinds, each with a numeric id, a name that CrmDataAdapter shows as the row label,
 * and a title. The ids skip 3, and the two visit types share the same title.
 */
package com.sybefen.plugin.crm.crm_data.bean;

public enum CrmDataType {
    NEW_CUSTOMER_NUM(0,"新增客户数","新增客户"),
    NEW_CONTACT_NUM(1,"新增联系人数","新增联系人"),
    NEW_OPPORTUNITY_NUM(2,"新增商机数","新增商机"),
    STEP_CHANGE_CUSTOMER_NUM(4,"阶段变化的商机数","阶段变化的商机"),
    CUSTOMER_NUM_OF_SEE(5,"拜访的客户数","外勤签到"),
    SEE_CUSTOMER_NUM(6,"拜访客户次数","外勤签到");
    public int id;
    public String name;
    public String title;

    private CrmDataType(int id, String name, String title) {
        this.id = id;
        this.name = name;
        this.title = title;
    }
}
