/*
 * Holds a list of visit summaries that fastjson reads from and writes to the wire key M1.
 */
package com.sybefen.plugin.crm.visit.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetVisitInfosByDayResult implements Serializable {
    @JSONField(name = "M1")
    public List<VisitSimpleInfo> visitInfos;

    public GetVisitInfosByDayResult() {
    }

    /**
     * fastjson uses this constructor when decoding and passes the M1 value; the no-argument
     * constructor leaves the list null until it is assigned.
     */
    @JSONCreator
    public GetVisitInfosByDayResult(@JSONField(name = "M1") List<VisitSimpleInfo> visitInfos) {
        this.visitInfos = visitInfos;
    }
}
