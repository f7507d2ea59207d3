/*
 * Plain serializable record of one business-card scan made while adding a contact: how long it
 * took, when it ended, whether it succeeded and any error text. Fastjson reads and writes the four
 * values under the short keys M1 to M4 instead of the property names.
 */
package com.sybefen.plugin.crm.contact.mpcontrol;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

// 添加联系人时扫名片使用Event
public class EventMingPian implements Serializable {
    private long duration;
    private String endTime;
    private boolean success;
    private String error;

    /**
     * The getter and setter of each property carry the same key, so a value written under M1 is
     * read back into duration.
     */
    @JSONField(name = "M1")
    public long getDuration() {
        return duration;
    }

    @JSONField(name = "M1")
    public void setDuration(long duration) {
        this.duration = duration;
    }

    @JSONField(name = "M2")
    public String getEndTime() {
        return endTime;
    }

    @JSONField(name = "M2")
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @JSONField(name = "M3")
    public boolean getSuccess() {
        return success;
    }

    @JSONField(name = "M3")
    public void setSuccess(boolean success) {
        this.success = success;
    }

    @JSONField(name = "M4")
    public String getError() {
        return error;
    }

    @JSONField(name = "M4")
    public void setError(String error) {
        this.error = error;
    }
}
