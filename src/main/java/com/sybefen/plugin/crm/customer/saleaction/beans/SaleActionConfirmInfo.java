/*
 * Holds one sale-process stage confirmation record: customer, stage, status, update time, read
 * flag and creator. Jackson maps the JSON keys M1 to M9 onto the named fields. Being Serializable,
 * an instance can be placed in Intent extras or bundles.
 */
package com.sybefen.plugin.crm.customer.saleaction.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.sybefen.plugin.crm.customer.beans.EmpSimpleInfo;

import java.io.Serializable;

public class SaleActionConfirmInfo implements Serializable {
    /**
     * Each short JSON key maps to exactly one field, for example M3 to the stage ID and M9 to the
     * nested creator.
     */
    @JsonProperty("M1")
    public String mCustomerID;
    @JsonProperty("M2")
    public String mCustomerName;
    @JsonProperty("M3")
    public String mSaleActionStageID;
    @JsonProperty("M4")
    public String mSaleActionStageName;
    @JsonProperty("M5")
    public int mStatus;
    @JsonProperty("M6")
    public long mUpdateTime;
    @JsonProperty("M7")
    public boolean mIsUnRead;
    @JsonProperty("M8")
    public int mCreatorID;
    @JsonProperty("M9")
    public EmpSimpleInfo mCreator;

    /**
     * The empty constructor lets a record be created with defaults and filled through its public
     * fields.
     */
    public SaleActionConfirmInfo() {}

    /**
     * Jackson builds instances through this constructor. Each parameter carries the same key as
     * its field, so both construction paths give the same mapping.
     */
    @JsonCreator
    public SaleActionConfirmInfo(@JsonProperty("M1") String mCustomerID, @JsonProperty("M2") String mCustomerName, @JsonProperty("M3") String mSaleActionStageID, @JsonProperty("M4") String mSaleActionStageName, @JsonProperty("M5") int mStatus, @JsonProperty("M6") long mUpdateTime, @JsonProperty("M7") boolean mIsUnRead, @JsonProperty("M8") int mCreatorID, @JsonProperty("M9") EmpSimpleInfo mCreator) {
        this.mCustomerID = mCustomerID;
        this.mCustomerName = mCustomerName;
        this.mSaleActionStageID = mSaleActionStageID;
        this.mSaleActionStageName = mSaleActionStageName;
        this.mStatus = mStatus;
        this.mUpdateTime = mUpdateTime;
        this.mIsUnRead = mIsUnRead;
        this.mCreatorID = mCreatorID;
        this.mCreator = mCreator;
    }
}
