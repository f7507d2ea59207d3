/*
 * Adds one pool key, resolved on each call, giving "CRM_Avb_Salecluepool_Recycleorreturn"; the
 * SalesClue name is kept in a field.
 */
package com.sybefen.plugin.crm.availabilitytick;

import com.sybefen.plugin.crm.ServiceObjectType;

public class AvbLeadsConfig extends SFAAvbTickConfig {

    private static String salesClueTypeName = toObjectTypeName(ServiceObjectType.SalesClue);

    public static String getRecycleOrReturnKey() {
        return "CRM_Avb_"+toObjectTypeName(ServiceObjectType.SalesCluePool)+"_Recycleorreturn";
    }
}
