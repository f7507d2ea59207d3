/*
 * Builds a BPM detail-page statistics event whose name and operation ID come from the flow ID,
 * with the instance ID recorded as apiName.
 */
package com.mibetra.fs.bpm;

import com.sybefen.stat_engine.biztick.CrmBizTick;
import com.sybefen.stat_engine.events.BizLogEvent;

public class BPMBizTick {
    public static BizLogEvent buildDetailEvent(String flowId, String instanceId) {
        return CrmBizTick.crmEvent("BPM_Detail_" + flowId)
                .module("BPM")
                .subModule("Detail")
                .operationID(flowId)
                .addEventData("apiName", instanceId);
    }
}
