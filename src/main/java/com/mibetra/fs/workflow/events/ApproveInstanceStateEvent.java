/*
 * Bundles an approval state with the object it belongs to, identified by apiName and objectId, and
 * with its triggerType, so they are delivered as one event.
 */
package com.mibetra.fs.workflow.events;

import com.mibetra.fs.workflow.beans.TriggerType;
import com.mibetra.fs.workflow.enums.ApproveInstanceStateEnum;

/**
 * The approval state of an object's flow instance, posted when its flow is loaded; needRefresh
 * asks the object's screens to reload.
 */
public class ApproveInstanceStateEvent {
    /**
     * The fields are public and mutable, and the constructor passes nulls through unchanged.
     */
    public ApproveInstanceStateEnum state;
    public boolean needRefresh;
    public String apiName;
    public String objectId;
    public TriggerType triggerType;

    public ApproveInstanceStateEvent(ApproveInstanceStateEnum state, boolean needRefresh, String apiName, String objectId, TriggerType triggerType) {
        this.state = state;
        this.needRefresh = needRefresh;
        this.apiName = apiName;
        this.objectId = objectId;
        this.triggerType = triggerType;
    }
}
