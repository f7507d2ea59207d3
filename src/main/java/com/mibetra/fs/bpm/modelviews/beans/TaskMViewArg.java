/*
 * Map-backed argument for one task item that reads the task info and instance ID. copyBaseData
 * fills the four Common entries from another BpmBaseData.
 */
package com.mibetra.fs.bpm.modelviews.beans;

public class TaskMViewArg extends BpmBaseData implements BpmComDataKey.TaskItem {

    /**
     * {@link #getInstanceID()} 对应的流程实例ID
     */

    public Object getTaskInfo() {
        return get("task_info");
    }

    public String getInstanceID() {
        return (String) get("instance_id");
    }

    /**
     * 拷贝自BpmBaseData对象
     */
    public void copyBaseData(BpmBaseData data) {
        // All four keys are written even when the source value is null, so an existing entry here
        // is replaced by null rather than kept.
        put(COMMON_apiName, data.getApiName());
        put(COMMON_object_id, data.getObjectID());
        put(COMMON_owner_id, data.getOwnerID());
        put(COMMON_button_options, data.getButtonOptions());
    }

}
