/*
 * Visit keys: two are built from the Visit name stored at class load, for example
 * "CRM_Avb_Visit_Finish", and the inventory-action commit key is a fixed literal.
 */
package com.sybefen.plugin.crm.availabilitytick;

import com.sybefen.plugin.crm.ServiceObjectType;

public class AvbVisitConfig extends SFAAvbTickConfig {
    private static String visitTypeName = toObjectTypeName(ServiceObjectType.Visit);

    public static String getSignInOutKey() {
        return "CRM_Avb_" + visitTypeName + "_Signinsignout";
    }

    public static String getFinishKey() {
        return "CRM_Avb_"+visitTypeName+"_Finish";
    }

    public static String getInventoryActionCommitKey() {
        return "CRM_Avb_Visitinventoryaction_Commit";
    }
}
