/*
 * Builds keys for customer and high-seas actions from type names resolved once when the class
 * loads, which happens before any getter runs. The four pool keys use "Highsea", so getAssignKey()
 * gives "CRM_Avb_Highsea_Assign", while getNearbyKey() gives "CRM_Avb_Customer_Nearby".
 */
package com.sybefen.plugin.crm.availabilitytick;

import com.sybefen.plugin.crm.ServiceObjectType;

public class AvbCustomerConfig extends SFAAvbTickConfig {

    private static String customerTypeName = toObjectTypeName(ServiceObjectType.Customer);
    private static String highSeasTypeName = toObjectTypeName(ServiceObjectType.HighSeas);

    public static String getReturnbackKey() {
        return "CRM_Avb_"+highSeasTypeName+"_Returnback";
    }

    public static String getAssignKey() {
        return "CRM_Avb_"+highSeasTypeName+"_Assign";
    }

    public static String getRecycleKey() {
        return "CRM_Avb_"+highSeasTypeName+"_Recycle";
    }

    public static String getTransferKey() {
        return "CRM_Avb_"+highSeasTypeName+"_Transfer";
    }

    public static String getNearbyKey() {
        return "CRM_Avb_" + customerTypeName + "_Nearby";
    }
}
