/*
 * Serializable summary of one task as returned by getHandleTaskList, mapped by fastjson under keys
 * M1 to M11 in field declaration order. All ids are Strings except activityInstanceId, an int like
 * the M1 id of ActivityInstance, and startTime is a long. Each getter and its setter name the same
 * key, so renaming a field keeps its key as long as the annotation stays the same.
 */
package com.mibetra.fs.bpm.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MSimpleTask implements Serializable {
    private String taskId; //任务ID
    private String processName; //流程名称
    private String taskName; //任务名称
    private String laneName; //泳道名称
    private TaskState state;
    private String instanceId; //流程实例ID
    /**
     * Raw long taken from the reply; no conversion happens in this class.
     */
    private long startTime;
    /**
     * An int, matching the int id of ActivityInstance, while taskId and instanceId are Strings.
     */
    private int activityInstanceId;
    private String objectId; //业务数据对象ID
    private String entityId; //业务数据ID
    private String laneId; //泳道id

    /**
     * Keys run from M1 to M11 in the same order as the fields above. A new field needs the next
     * unused key, M12, so that it does not clash with an existing one.
     */
    @JSONField(name = "M1")
    public String getTaskId() {
        return taskId;
    }

    @JSONField(name = "M1")
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    @JSONField(name = "M2")
    public String getProcessName() {
        return processName;
    }

    @JSONField(name = "M2")
    public void setProcessName(String processName) {
        this.processName = processName;
    }

    @JSONField(name = "M3")
    public String getTaskName() {
        return taskName;
    }

    @JSONField(name = "M3")
    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    @JSONField(name = "M4")
    public String getLaneName() {
        return laneName;
    }

    @JSONField(name = "M4")
    public void setLaneName(String laneName) {
        this.laneName = laneName;
    }

    @JSONField(name = "M5")
    public TaskState getState() {
        return state;
    }

    @JSONField(name = "M5")
    public void setState(TaskState state) {
        this.state = state;
    }

    @JSONField(name = "M6")
    public String getInstanceId() {
        return instanceId;
    }

    @JSONField(name = "M6")
    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    @JSONField(name = "M7")
    public long getStartTime() {
        return startTime;
    }

    @JSONField(name = "M7")
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @JSONField(name = "M8")
    public int getActivityInstanceId() {
        return activityInstanceId;
    }

    @JSONField(name = "M8")
    public void setActivityInstanceId(int activityInstanceId) {
        this.activityInstanceId = activityInstanceId;
    }

    @JSONField(name = "M9")
    public String getObjectId() {
        return objectId;
    }

    @JSONField(name = "M9")
    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    @JSONField(name = "M10")
    public String getEntityId() {
        return entityId;
    }

    @JSONField(name = "M10")
    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    @JSONField(name = "M11")
    public String getLaneId() {
        return laneId;
    }

    /**
     * laneId takes the last key, M11, even though laneName uses M4.
     */
    @JSONField(name = "M11")
    public void setLaneId(String laneId) {
        this.laneId = laneId;
    }
}
