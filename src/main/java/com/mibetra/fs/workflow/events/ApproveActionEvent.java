/*
 * Carries one approval action together with the instance id, task id and trigger type it applies
 * to; all four fields are public and set once by the constructor.
 */
package com.mibetra.fs.workflow.events;

import com.mibetra.fs.workflow.beans.TriggerType;
import com.mibetra.fs.workflow.enums.ApproveActionEnum;

public class ApproveActionEvent {
    public ApproveActionEnum action;
    public String instanceId;
    public String taskId;
    public TriggerType triggerType;

    public ApproveActionEvent(ApproveActionEnum action, String instanceId, String taskId, TriggerType triggerType) {
        this.action = action;
        this.instanceId = instanceId;
        this.taskId = taskId;
        this.triggerType = triggerType;
    }
}
