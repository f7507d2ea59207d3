/*
 * Describes one visit schedule setting with an ID, an executor, a repeat mode with dates and a
 * time window, keyed M1 to M6 for fastjson. It does not implement Serializable, so it cannot be
 * passed where a Serializable is required.
 */
package com.sybefen.plugin.crm.visit.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class GetVisitSettingResult {
    @JSONField(name = "M1")
    public String visitSettingId;
    @JSONField(name = "M2")
    public int executorId;
    /**
     * An int code; VisitRuleMode.getMode turns it into an enum and returns null for values outside
     * 1 to 4.
     */
    @JSONField(name = "M3")
    public int repeatMode;
    @JSONField(name = "M4")
    public String repeatDate;
    @JSONField(name = "M5")
    public long startTime;
    @JSONField(name = "M6")
    public long endTime;

    public GetVisitSettingResult() {

    }

    /**
     * fastjson matches these parameters by their M keys, so the parameter order does not have to
     * follow the JSON order.
     */
    @JSONCreator
    public GetVisitSettingResult(@JSONField(name = "M1") String visitSettingId, @JSONField(name = "M2") int executorId,
                                 @JSONField(name = "M3") int repeatMode, @JSONField(name = "M4") String repeatDate,
                                 @JSONField(name = "M5") long startTime, @JSONField(name = "M6") long endTime) {
        this.visitSettingId = visitSettingId;
        this.executorId = executorId;
        this.repeatMode = repeatMode;
        this.repeatDate = repeatDate;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
