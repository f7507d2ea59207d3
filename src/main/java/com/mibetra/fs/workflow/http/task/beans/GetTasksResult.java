/*
 * Maps one page of the approval task list reply: fastjson fills datas from M1 and total from M2,
 * and each task's eleven fields from keys M1 to M11. total counts tasks across all pages, so it
 * can exceed datas.size(); a caller paging with PaasWorkflowPageEntity can compare the two to tell
 * whether more pages remain.
 */
package com.mibetra.fs.workflow.http.task.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * One page of approval tasks and the total count over all pages.
 */
public class GetTasksResult implements Serializable {
    /**
     * Stays null when the reply lacks M1, so callers should check it before iterating.
     */
    @JSONField(name = "M1")
    public List<MApprovalFlowTask> datas;
    /**
     * Defaults to 0 when M2 is missing.
     */
    @JSONField(name = "M2")
    public int total;

    public List<MApprovalFlowTask> getDatas() {
        return datas;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Static so that fastjson can build tasks without an outer GetTasksResult.
     */
    public static class MApprovalFlowTask implements Serializable {
        @JSONField(name = "M1")
        public String instanceId;
        @JSONField(name = "M2")
        public String entityId;
        @JSONField(name = "M3")
        public String objectId;
        @JSONField(name = "M4")
        public String objectName;
        /**
         * The state arrives as a raw string, not as ApproveInstanceStateEnum.
         */
        @JSONField(name = "M5")
        public String state;
        @JSONField(name = "M6")
        public String applicantId;
        /**
         * The three times are held as long numbers; a missing key leaves 0.
         */
        @JSONField(name = "M7")
        public long applyTime;
        @JSONField(name = "M8")
        public String flowName;
        @JSONField(name = "M9")
        public String entityName;
        @JSONField(name = "M10")
        public long createTime;
        @JSONField(name = "M11")
        public long modifyTime;

        public String getInstanceId() {
            return instanceId;
        }

        public String getEntityId() {
            return entityId;
        }

        public String getObjectId() {
            return objectId;
        }

        public String getObjectName() {
            return objectName;
        }

        public String getState() {
            return state;
        }

        public String getApplicantId() {
            return applicantId;
        }

        public long getApplyTime() {
            return applyTime;
        }

        public String getFlowName() {
            return flowName;
        }

        public String getEntityName() {
            return entityName;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getModifyTime() {
            return modifyTime;
        }
    }
}
