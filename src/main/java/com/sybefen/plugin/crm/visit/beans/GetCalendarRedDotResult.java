/*
 * Holds the days, as Long values under key M1, that a calendar marks with a red dot; fastjson
 * fills it through the annotated constructor.
 */
package com.sybefen.plugin.crm.visit.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetCalendarRedDotResult implements Serializable {
    public GetCalendarRedDotResult() {
    }

    @JSONCreator
    public GetCalendarRedDotResult(@JSONField(name = "M1") List<Long> days) {
        this.days = days;
    }

    @JSONField(name = "M1")
    public List<Long> days;
}
