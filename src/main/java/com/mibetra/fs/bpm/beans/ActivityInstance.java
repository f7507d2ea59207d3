/*
 * Serializable record of one activity step, read and written by fastjson under keys M1 to M8 in
 * field declaration order. Each getter and its setter carry the same key, so a bean parsed from
 * JSON writes back under the same keys. start and end are plain strings, and duration is a
 * separate long.
 */
package com.mibetra.fs.bpm.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ActivityInstance implements Serializable{
    private int id;
    private String start;
    private String end;
    private String activityName;
    /**
     * Stored apart from start and end; nothing in this class derives it from them or checks that
     * it matches them.
     */
    private long duration;
    private String activityId;
    private boolean ended;
    private boolean open;

    @JSONField(name = "M1")
    public int getId() {
        return id;
    }
    @JSONField(name = "M1")
    public void setId(int id) {
        this.id = id;
    }

    @JSONField(name = "M2")
    public String getStart() {
        return start;
    }
    @JSONField(name = "M2")
    public void setStart(String start) {
        this.start = start;
    }

    @JSONField(name = "M3")
    public String getEnd() {
        return end;
    }
    @JSONField(name = "M3")
    public void setEnd(String end) {
        this.end = end;
    }

    @JSONField(name = "M4")
    public String getActivityName() {
        return activityName;
    }
    @JSONField(name = "M4")
    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    @JSONField(name = "M5")
    public long getDuration() {
        return duration;
    }
    @JSONField(name = "M5")
    public void setDuration(long duration) {
        this.duration = duration;
    }

    @JSONField(name = "M6")
    public String getActivityId() {
        return activityId;
    }
    @JSONField(name = "M6")
    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    /**
     * The annotation fixes the key to M7, whatever property name would otherwise be derived from
     * the is-prefixed getter.
     */
    @JSONField(name = "M7")
    public boolean isEnded() {
        return ended;
    }
    @JSONField(name = "M7")
    public void setEnded(boolean ended) {
        this.ended = ended;
    }

    @JSONField(name = "M8")
    public boolean isOpen() {
        return open;
    }
    @JSONField(name = "M8")
    public void setOpen(boolean open) {
        this.open = open;
    }
}
