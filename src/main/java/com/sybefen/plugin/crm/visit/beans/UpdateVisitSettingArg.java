/*
 * Request argument for changing a visit schedule, with a repeat mode, a time window, repeat dates
 * and an affectAll flag held in public fields.
 */
package com.sybefen.plugin.crm.visit.beans;

import com.alibaba.fastjson.annotation.JSONCreator;

import java.io.Serializable;

public class UpdateVisitSettingArg implements Serializable {
    /**
     * Defaults to VisitRuleMode.NULL's key, which is 1, rather than to 0, which
     * VisitRuleMode.getMode would map to null.
     */
    public int mode = VisitRuleMode.NULL.key;
    public long startTime;
    public long endTime;
    public String repeatDate;
    public boolean affectAll;

    public UpdateVisitSettingArg() {
    }

    @JSONCreator
    public UpdateVisitSettingArg(int mode, long startTime, long endTime, String repeatDate, boolean affectAll) {
        this.mode = mode;
        this.startTime = startTime;
        this.endTime = endTime;
        this.repeatDate = repeatDate;
        this.affectAll = affectAll;
    }
}
