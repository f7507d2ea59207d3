/*
 * Summarizes sign activity for a set of visits: the visit list, the total, sign and sign-error
 * counts, and an error rate. The fields are private and the fastjson keys M1 to M5 sit on getter
 * and setter pairs, so JSON goes through the accessors. Decoding uses the implicit no-argument
 * constructor and then the setters.
 */
package com.sybefen.plugin.crm.visit.beans;

import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.VisitInfo;

import java.io.Serializable;
import java.util.List;

public class GetVisitSignSummaryResult implements Serializable {

    private List<VisitInfo> visitInfos;

    private int totalCount;

    private int signCount;

    private int signErrorCount;

    private double signErrorRate;

    /**
     * The getter and setter carry the same key, so the field reads and writes under M1 in both
     * directions; renaming only one side would split the mapping.
     */
    @JSONField(name = "M1")
    public List<VisitInfo> getVisitInfos() {
        return visitInfos;
    }

    @JSONField(name = "M1")
    public void setVisitInfos(List<VisitInfo> visitInfos) {
        this.visitInfos = visitInfos;
    }

    @JSONField(name = "M2")
    public int getTotalCount() {
        return totalCount;
    }

    @JSONField(name = "M2")
    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @JSONField(name = "M3")
    public int getSignCount() {
        return signCount;
    }

    @JSONField(name = "M3")
    public void setSignCount(int signCount) {
        this.signCount = signCount;
    }

    @JSONField(name = "M4")
    public int getSignErrorCount() {
        return signErrorCount;
    }

    @JSONField(name = "M4")
    public void setSignErrorCount(int signErrorCount) {
        this.signErrorCount = signErrorCount;
    }

    /**
     * Stored as given, because nothing here derives the rate from signErrorCount and totalCount,
     * so setting one does not update the others.
     */
    @JSONField(name = "M5")
    public double getSignErrorRate() {
        return signErrorRate;
    }

    @JSONField(name = "M5")
    public void setSignErrorRate(double signErrorRate) {
        this.signErrorRate = signErrorRate;
    }
}
