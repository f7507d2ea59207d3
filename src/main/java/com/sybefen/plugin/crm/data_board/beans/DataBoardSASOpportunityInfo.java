/*
 * Describes one sales opportunity for JSON mapping, with IDs, name, amount, times, creator and
 * updater, status and a loss type. It keeps its fields private and puts the M1 to M14 keys on
 * getter and setter pairs instead of on the fields. Unlike the other beans here, it has no
 * annotated constructor, so fastjson builds it with the no-arg constructor and then calls each
 * setter.
 */
package com.sybefen.plugin.crm.data_board.beans;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The key is chosen by the getter when writing and by the setter when reading, so both methods of
 * a pair must name the same key.
 */
public class DataBoardSASOpportunityInfo implements Serializable {
    /**
     * Without the annotated accessors these private fields would not be mapped to the M keys, so a
     * field added here needs a getter and a setter, each annotated with the same key.
     */
    private String opportunityID;
    private String name;
    /**
     * The expected amount is a String, so arithmetic on it first needs parsing.
     */
    private String expectedSalesAmount;
    /**
     * The times are long values, while the people are an int ID and a separate display name for
     * creator and for updater.
     */
    private long expectedDealTime;
    private int creatorID;
    private long createTime;
    private int updatorID;
    private long updateTime;
    private String creatorName;
    private String customerID;
    private String updatorName;
    private int status;
    private int loseType;
    private String loseTypeName;

    /**
     * fastjson needs this constructor to build the object before calling the setters.
     */
    public DataBoardSASOpportunityInfo() {
    }

    /**
     * The getter's key is used when the object is written to JSON, so an object read under M1 is
     * written out under M1 again.
     */
    @JSONField(name = "M1")
    public String getOpportunityID() {
        return opportunityID;
    }

    /**
     * The setter's key is used when parsing; if it differed from the getter's, data read under one
     * key would be written out under another.
     */
    @JSONField(name = "M1")
    public void setOpportunityID(final String opportunityID) {
        this.opportunityID = opportunityID;
    }

    @JSONField(name = "M2")
    public String getName() {
        return name;
    }

    @JSONField(name = "M2")
    public void setName(final String name) {
        this.name = name;
    }

    @JSONField(name = "M3")
    public String getExpectedSalesAmount() {
        return expectedSalesAmount;
    }

    @JSONField(name = "M3")
    public void setExpectedSalesAmount(final String expectedSalesAmount) {
        this.expectedSalesAmount = expectedSalesAmount;
    }

    @JSONField(name = "M4")
    public long getExpectedDealTime() {
        return expectedDealTime;
    }

    @JSONField(name = "M4")
    public void setExpectedDealTime(final long expectedDealTime) {
        this.expectedDealTime = expectedDealTime;
    }

    @JSONField(name = "M5")
    public int getCreatorID() {
        return creatorID;
    }

    @JSONField(name = "M5")
    public void setCreatorID(final int creatorID) {
        this.creatorID = creatorID;
    }

    @JSONField(name = "M6")
    public long getCreateTime() {
        return createTime;
    }

    @JSONField(name = "M6")
    public void setCreateTime(final long createTime) {
        this.createTime = createTime;
    }

    @JSONField(name = "M7")
    public int getUpdatorID() {
        return updatorID;
    }

    @JSONField(name = "M7")
    public void setUpdatorID(final int updatorID) {
        this.updatorID = updatorID;
    }

    @JSONField(name = "M8")
    public long getUpdateTime() {
        return updateTime;
    }

    @JSONField(name = "M8")
    public void setUpdateTime(final long updateTime) {
        this.updateTime = updateTime;
    }

    @JSONField(name = "M9")
    public String getCreatorName() {
        return creatorName;
    }

    @JSONField(name = "M9")
    public void setCreatorName(final String creatorName) {
        this.creatorName = creatorName;
    }

    @JSONField(name = "M10")
    public String getCustomerID() {
        return customerID;
    }

    @JSONField(name = "M10")
    public void setCustomerID(final String customerID) {
        this.customerID = customerID;
    }

    @JSONField(name = "M11")
    public String getUpdatorName() {
        return updatorName;
    }

    @JSONField(name = "M11")
    public void setUpdatorName(final String updatorName) {
        this.updatorName = updatorName;
    }

    /**
     * Status and loss type are int codes; the loss type also has a display name under M14.
     */
    @JSONField(name = "M12")
    public int getStatus() {
        return status;
    }

    @JSONField(name = "M12")
    public void setStatus(final int status) {
        this.status = status;
    }

    @JSONField(name = "M13")
    public int getLoseType() {
        return loseType;
    }

    @JSONField(name = "M13")
    public void setLoseType(final int loseType) {
        this.loseType = loseType;
    }

    @JSONField(name = "M14")
    public String getLoseTypeName() {
        return loseTypeName;
    }

    @JSONField(name = "M14")
    public void setLoseTypeName(final String loseTypeName) {
        this.loseTypeName = loseTypeName;
    }
}
