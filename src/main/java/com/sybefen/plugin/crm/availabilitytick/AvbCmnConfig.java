/*
 * Adds keys shared across object types: the abolish and add-salesgroup keys take an object type,
 * so getAbolishKey(Order) gives "CRM_Avb_Order_Abolish", while the two push keys are fixed
 * literals.
 */
package com.sybefen.plugin.crm.availabilitytick;

import com.sybefen.plugin.crm.ServiceObjectType;

public class AvbCmnConfig extends SFAAvbTickConfig {
    /**
     * 废弃/作废
     */
    public static String getAbolishKey(ServiceObjectType objectType) {
        return "CRM_Avb_" + toObjectTypeName(objectType)+"_Abolish";
    }

    /**
     * 添加协助团队成员
     */
    public static String getSalesgroupAddKey(ServiceObjectType objectType) {
        return "CRM_Avb_Add_" + toObjectTypeName(objectType)+"_Salesgroup";
    }

    public static String getPushContactKey() {
        return "CRM_Avb_Push_Contact";
    }

    public static String getPushUdfdRightsKey() {
        return "CRM_Avb_Push_UDFDrights";
    }
}
