/*
 * Describes one import job entry in a job list response: identifiers, creator, timing, status
 * code, error text, notified users and a nested result summary. Every property is private and
 * reaches fastjson only through its getter and setter, each pair annotated with the same key from
 * M1 to M14. The notify and result types are nested beans bound the same way, so a job, its notify
 * list and its counts are read in one parse.
 */
package com.sybefen.plugin.crm.remind.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class JobListItem implements Serializable {
    private String jobId;
    private String apiName;
    private String createrId;
    private String createrName;
    /**
     * End and start times are plain long values; when the key is absent the setter is never called
     * and the time stays zero.
     */
    private long endTime;
    private String errorMessage;
    private List<JobListItemNotify> notifies;
    private JobListItemResult result;
    private long startTime;
    /**
     * Raw integer status as sent; it is not converted to an enum here, so unknown codes pass
     * through unchanged.
     */
    private int status;
    private String templateId;
    private String repeatMode;
    private String newDataMode;
    private String apiFullName;

    /**
     * Getter and setter share key M1; if only one of a pair were renamed, reading and writing
     * would use different names and the value would not round-trip.
     */
    @JSONField(name = "M1")
    public String getJobId() {
        return jobId;
    }

    @JSONField(name = "M1")
    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    @JSONField(name = "M2")
    public String getApiName() {
        return apiName;
    }

    @JSONField(name = "M2")
    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    @JSONField(name = "M3")
    public String getCreaterId() {
        return createrId;
    }

    @JSONField(name = "M3")
    public void setCreaterId(String createrId) {
        this.createrId = createrId;
    }

    @JSONField(name = "M4")
    public String getCreaterName() {
        return createrName;
    }

    @JSONField(name = "M4")
    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    @JSONField(name = "M5")
    public long getEndTime() {
        return endTime;
    }

    @JSONField(name = "M5")
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @JSONField(name = "M6")
    public String getErrorMessage() {
        return errorMessage;
    }

    @JSONField(name = "M6")
    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @JSONField(name = "M7")
    public List<JobListItemNotify> getNotifies() {
        return notifies;
    }

    @JSONField(name = "M7")
    public void setNotifies(List<JobListItemNotify> notifies) {
        this.notifies = notifies;
    }

    @JSONField(name = "M8")
    public JobListItemResult getResult() {
        return result;
    }

    @JSONField(name = "M8")
    public void setResult(JobListItemResult result) {
        this.result = result;
    }

    @JSONField(name = "M9")
    public long getStartTime() {
        return startTime;
    }

    @JSONField(name = "M9")
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    @JSONField(name = "M10")
    public int getStatus() {
        return status;
    }

    @JSONField(name = "M10")
    public void setStatus(int status) {
        this.status = status;
    }

    @JSONField(name = "M11")
    public String getTemplateId() {
        return templateId;
    }

    @JSONField(name = "M11")
    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }


    /**
     * Keys M12 to M14 continue the numbering; a new property needs the next unused key on both its
     * getter and its setter.
     */
    @JSONField(name = "M12")
    public String getRepeatMode() {
        return repeatMode;
    }

    @JSONField(name = "M12")
    public void setRepeatMode(String repeatMode) {
        this.repeatMode = repeatMode;
    }


    @JSONField(name = "M13")
    public String getNewDataMode() {
        return newDataMode;
    }

    @JSONField(name = "M13")
    public void setNewDataMode(String newDataMode) {
        this.newDataMode = newDataMode;
    }


    @JSONField(name = "M14")
    public String getApiFullName() {
        return apiFullName;
    }

    @JSONField(name = "M14")
    public void setApiFullName(String apiFullName) {
        this.apiFullName = apiFullName;
    }

}
