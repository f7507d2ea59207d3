/*
 * Per-customer visit summary holding the customer's identity and address, a geo string, the latest
 * visit and finish times, and visit and finish counts. fastjson reads and writes the private
 * fields through getter and setter pairs, each pair sharing one key from M1 to M8. Decoding relies
 * on the implicit no-argument constructor plus the setters.
 */
package com.sybefen.plugin.crm.visit.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class VisitCustomerSummaryInfo implements Serializable {

    private String customerID;
    private String customerName;
    private String customerAddress;

    /**
     * The location is one string, unlike SimpleCustomerLocationInfo, which splits longitude and
     * latitude; any parsing of it happens outside this class.
     */
    private String geo;

    /**
     * The times are longs with no unit stated here, and an unset value stays zero.
     */
    private long lastVisitTime;

    private long lastFinishTime;

    /**
     * The counts are ints that default to zero; nothing here keeps finishCount at or below
     * visitCount.
     */
    private int visitCount;

    private int finishCount;

    @JSONField(name = "M1")
    public String getCustomerID() {
        return customerID;
    }

    @JSONField(name = "M1")
    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    @JSONField(name = "M2")
    public String getCustomerName() {
        return customerName;
    }

    @JSONField(name = "M2")
    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    @JSONField(name = "M3")
    public String getCustomerAddress() {
        return customerAddress;
    }

    @JSONField(name = "M3")
    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    @JSONField(name = "M4")
    public String getGeo() {
        return geo;
    }

    @JSONField(name = "M4")
    public void setGeo(String geo) {
        this.geo = geo;
    }

    @JSONField(name = "M5")
    public long getLastVisitTime() {
        return lastVisitTime;
    }

    @JSONField(name = "M5")
    public void setLastVisitTime(long lastVisitTime) {
        this.lastVisitTime = lastVisitTime;
    }

    @JSONField(name = "M6")
    public long getLastFinishTime() {
        return lastFinishTime;
    }

    @JSONField(name = "M6")
    public void setLastFinishTime(long lastFinishTime) {
        this.lastFinishTime = lastFinishTime;
    }

    @JSONField(name = "M7")
    public int getVisitCount() {
        return visitCount;
    }

    @JSONField(name = "M7")
    public void setVisitCount(int visitCount) {
        this.visitCount = visitCount;
    }

    @JSONField(name = "M8")
    public int getFinishCount() {
        return finishCount;
    }

    @JSONField(name = "M8")
    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }
}
