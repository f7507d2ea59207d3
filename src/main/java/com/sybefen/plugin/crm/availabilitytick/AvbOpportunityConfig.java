/*
 * Builds the pipeline key from the Opportunity name stored at class load:
 * "CRM_Avb_Opportunity_Pipeline".
 */
package com.sybefen.plugin.crm.availabilitytick;

import com.sybefen.plugin.crm.ServiceObjectType;

public class AvbOpportunityConfig extends SFAAvbTickConfig {
    private static String opportunityTypeName = toObjectTypeName(ServiceObjectType.Opportunity);

    public static String getPipelineKey() {
        return "CRM_Avb_" + opportunityTypeName + "_Pipeline";
    }

}
