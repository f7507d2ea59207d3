/*
 * Availability-tick settings for BPM; a tick name is the category appended to CRM_Avb_BPM_, so
 * Task gives CRM_Avb_BPM_Task.
 */
package com.mibetra.fs.bpm;

import com.mibetra.fs.pluginapi.crm.availabilitytick.CrmAvbTickConfig;

public class BpmUeEventConfig extends CrmAvbTickConfig {


    public static String availabilityTickName(String categoryRel) {
        return "CRM_Avb_BPM_" + categoryRel;
    }

}
