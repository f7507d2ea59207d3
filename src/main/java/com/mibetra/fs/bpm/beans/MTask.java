/*
 * Serializable full view of one task, mapped by fastjson under keys M1 to M15 in field declaration
 * order. Besides plain ids and state, it nests other beans: Opinion entries, a CustomerData bundle
 * of field values with layout and describe, and ActionButton entries that use their own plain keys
 * action and label. assignee and taskExtension stay untyped maps, so callers read them by key.
 */
package com.mibetra.fs.bpm.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class MTask implements Serializable{

    private String id;
    /**
     * A list, so one task can hold several candidate ids; it is null until set.
     */
    private List<String> candidateIds;
    private TaskType taskType;
    private String objectId;
    private String apiName;
    private List<Opinion> opinions;
    /**
     * An untyped map, so this class does not fix which keys it holds.
     */
    private Map<String, Object> assignee;
    private TaskState state;
    /**
     * Backing field for isTaskOwner() and setTaskOwner(). Both carry M9, so the key does not
     * depend on how an is-prefixed boolean property name would be derived.
     */
    private boolean isTaskOwner;
    /**
     * Holds one of the five ExecutionTypeEnum constants, from approve through addRelatedObject.
     */
    private ExecutionTypeEnum executionType;
    /**
     * Nested CustomerData holding the record's values with its layout and describe, parsed as part
     * of this task.
     */
    private CustomerData data;
    private String errorMsg;
    /**
     * Kept as a raw long under M13, with no conversion in this class.
     */
    private long createTime;
    /**
     * An open-ended map under M14 for values that this class does not model as fields.
     */
    private Map<String, Object> taskExtension;
    /**
     * The M15 list holds ActionButton entries, each of which keeps its own keys action and label.
     */
    private List<ActionButton> buttons;

    @JSONField(name = "M1")
    public String getId() {
        return id;
    }

    @JSONField(name = "M1")
    public void setId(String id) {
        this.id = id;
    }

    @JSONField(name = "M2")
    public List<String> getCandidateIds() {
        return candidateIds;
    }

    @JSONField(name = "M2")
    public void setCandidateIds(List<String> candidateIds) {
        this.candidateIds = candidateIds;
    }

    @JSONField(name = "M3")
    public TaskType getTaskType() {
        return taskType;
    }

    @JSONField(name = "M3")
    public void setTaskType(TaskType taskType) {
        this.taskType = taskType;
    }

    @JSONField(name = "M4")
    public String getObjectId() {
        return objectId;
    }

    @JSONField(name = "M4")
    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    @JSONField(name = "M5")
    public String getApiName() {
        return apiName;
    }

    @JSONField(name = "M5")
    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    @JSONField(name = "M6")
    public List<Opinion> getOpinions() {
        return opinions;
    }

    @JSONField(name = "M6")
    public void setOpinions(List<Opinion> opinions) {
        this.opinions = opinions;
    }

    @JSONField(name = "M7")
    public Map<String, Object> getAssignee() {
        return assignee;
    }

    @JSONField(name = "M7")
    public void setAssignee(Map<String, Object> assignee) {
        this.assignee = assignee;
    }

    @JSONField(name = "M8")
    public TaskState getState() {
        return state;
    }

    @JSONField(name = "M8")
    public void setState(TaskState state) {
        this.state = state;
    }

    @JSONField(name = "M9")
    public boolean isTaskOwner() {
        return isTaskOwner;
    }

    @JSONField(name = "M9")
    public void setTaskOwner(boolean taskOwner) {
        isTaskOwner = taskOwner;
    }

    @JSONField(name = "M10")
    public ExecutionTypeEnum getExecutionType() {
        return executionType;
    }

    @JSONField(name = "M10")
    public void setExecutionType(ExecutionTypeEnum executionType) {
        this.executionType = executionType;
    }

    @JSONField(name = "M11")
    public CustomerData getData() {
        return data;
    }

    @JSONField(name = "M11")
    public void setData(CustomerData data) {
        this.data = data;
    }

    @JSONField(name = "M12")
    public String getErrorMsg() {
        return errorMsg;
    }

    @JSONField(name = "M12")
    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @JSONField(name = "M13")
    public long getCreateTime() {
        return createTime;
    }

    @JSONField(name = "M13")
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @JSONField(name = "M14")
    public Map<String, Object> getTaskExtension() {
        return taskExtension;
    }

    @JSONField(name = "M14")
    public void setTaskExtension(Map<String, Object> taskExtension) {
        this.taskExtension = taskExtension;
    }

    @JSONField(name = "M15")
    public List<ActionButton> getButtons() {
        return buttons;
    }

    @JSONField(name = "M15")
    public void setButtons(List<ActionButton> buttons) {
        this.buttons = buttons;
    }
}
