/*
 * Sends click-type analytics events for approval screens. createEvent names each event from a
 * module and an operation key, and the three tick methods attach different object fields before
 * sending. For example, tickOperationForObject with IntoApprDetail sends an event named
 * ApprInstance_Operation_intoApprDetail that carries the object's id.
 */
package com.mibetra.fs.workflow.utils;

import com.sybefen.stat_engine.biztick.CrmBizTick;
import com.sybefen.stat_engine.events.BizLogEvent;

public class ApproveBizHelper {
    private static BizLogEvent createEvent(String module, String subModule) {
        BizLogEvent event = CrmBizTick.crmEvent("ApprInstance_" + module + "_" + subModule)
                .eventType(BizLogEvent.EventType.CL).module("ApprInstance")
                .subModule(module).operationID(subModule);
        return event;
    }

    public static void tickOperation(ApproveOperation apprOp) {
        BizLogEvent e = createEvent("Operation", apprOp.key);
        e.tick();
    }

    public static void tickOperationForObject(String objApiName, String objId, ApproveOperation apprOp) {
        BizLogEvent e = createEvent("Operation", apprOp.key).objectApiName(objApiName).objectID(objId)
                .addEventData("objId", objId);
        e.tick();
    }

    /**
     * ApproveFlowAction passes a task id as apprInstanceId here.
     */
    public static void tickDetail(ApproveOperation apprOp, String objApiName, String objId, String apprInstanceId) {
        BizLogEvent e = createEvent("Detail", apprOp.key).objectApiName(objApiName).objectID(objId)
                .addEventData("apprinstanceid", apprInstanceId);
        e.tick();
    }

    public enum ApproveOperation {
        Confrim("confirm", "通过"), Reject("Reject", "驳回"), Cancel("Cancel", "撤回审批"),
        ChangeApprover("ChangeApprover", "变更审批人"), ReStart("ReStart", "重新提交"), Withdraw(
                "Withdraw", " 取消操作"), IntoPending("IntoPending", "进入待处理的审批流程"),IntoLaunched("IntoLaunched", "进入发起的审批流程"),
        IntoApprInfo("IntoApprInfo", "进入审批消息"), IntoApprDetail("intoApprDetail", "进入审批详情");
    	
        /**
         * key is sent as it stands, both as the operation id and inside the event name, so its
         * exact spelling matters, as with "confirm" for the constant Confrim; des is not read in
         * this file.
         */
        public String key;
        public String des;

        ApproveOperation(String key, String des) {
            this.key = key;
            this.des = des;
        }
    }
}
