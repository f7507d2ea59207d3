/*
 * Summary of customer visits: per-customer summary entries (M1) plus a total count, customer
 * count, finished count and finish rate (M2 to M5), all mapped through annotated accessors. The
 * figures are kept as sent, and nothing here checks finishCount against totalCount or recomputes
 * finishRate from them.
 */
package com.sybefen.plugin.crm.visit.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 拜访客户汇总
 *
 */
public class GetVisitCustomerSummaryResult implements Serializable {

    @JSONField(name = "M1")
    public List<VisitCustomerSummaryInfo> getVisitCustomerSummaryInfos() {
        return visitCustomerSummaryInfos;
    }

    @JSONField(name = "M1")
    public void setVisitCustomerSummaryInfos(List<VisitCustomerSummaryInfo> visitCustomerSummaryInfos) {
        this.visitCustomerSummaryInfos = visitCustomerSummaryInfos;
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
    public int getCustomerCount() {
        return customerCount;
    }

    @JSONField(name = "M3")
    public void setCustomerCount(int customerCount) {
        this.customerCount = customerCount;
    }

    @JSONField(name = "M4")
    public int getFinishCount() {
        return finishCount;
    }

    @JSONField(name = "M4")
    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    /**
     * Stored as received; this class does not fix whether it is a fraction or a percentage, so
     * confirm the sender's scale before formatting it.
     */
    @JSONField(name = "M5")
    public double getFinishRate() {
        return finishRate;
    }

    @JSONField(name = "M5")
    public void setFinishRate(double finishRate) {
        this.finishRate = finishRate;
    }


    private List<VisitCustomerSummaryInfo> visitCustomerSummaryInfos;
    private int totalCount;
    private int customerCount;
    private int finishCount;
    private double finishRate;

}
