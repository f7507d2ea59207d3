// Stand-in for the host app's OpportunityInfo: the plug-in's older copy (com.sybefen.plugin.crm.opportunity.beans.OpportunityInfo) with what the host's version adds.
package com.mibetra.fs.pluginapi.crm.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;

import java.io.Serializable;

/**
 * Wire keys M1 to M19 map by position to the creator arguments below. Renumbering a key changes
 * which field it fills.
 */
public class OpportunityInfo implements Serializable, ICrmBizDesc {
    public OpportunityInfo() {
    }

    /**
     * Missing numeric keys become 0, and missing string keys become null.
     */
    @JsonCreator
    public OpportunityInfo(@JsonProperty("M1") String mOpportunityID,
                           @JsonProperty("M2") String mName,
                           @JsonProperty("M3") String mExpectedSalesAmount,
                           @JsonProperty("M4") long mExpectedDealTime,
                           @JsonProperty("M5") String mSalesStageID,
                           @JsonProperty("M6") int mCreatorID,
                           @JsonProperty("M7") long mCreateTime,
                           @JsonProperty("M8") int mUpdatorID,
                           @JsonProperty("M9") long mUpdateTime,
                           @JsonProperty("M10") String mCreatorName,
                           @JsonProperty("M11") String mCustomerID,
                           @JsonProperty("M12") String mUpdatorName,
                           @JsonProperty("M13") int mStatus,
                           @JsonProperty("M14") int mLoseType,
                           @JsonProperty("M15") String mLoseTypeName,
                           @JsonProperty("M16") String mCustomerName,
                           @JsonProperty("M17") int mBelongerID,
                           @JsonProperty("M18") String mBelongerName,
                           @JsonProperty("M19") int mOwnerID
    ) {
        this.mOpportunityID = mOpportunityID;
        this.mName = mName;
        this.mExpectedSalesAmount = mExpectedSalesAmount;
        this.mExpectedDealTime = mExpectedDealTime;
        this.mSalesStageID = mSalesStageID;
        this.mCreatorID = mCreatorID;
        this.mCreateTime = mCreateTime;
        this.mUpdatorID = mUpdatorID;
        this.mUpdateTime = mUpdateTime;
        this.mCreatorName = mCreatorName;
        this.mCustomerID = mCustomerID;
        this.mUpdatorName = mUpdatorName;
        this.mStatus = mStatus;
        this.mLoseType = mLoseType;
        this.mLoseTypeName = mLoseTypeName;
        this.mCustomerName = mCustomerName;
        this.mBelongerID = mBelongerID;
        this.mBelongerName = mBelongerName;
        this.mOwnerID = mOwnerID;
        this.mShowName = FieldAuthUtils.getShowStr(mName);
        this.mShowCustomerName = FieldAuthUtils.getShowStr(mCustomerName);
        this.mShowExpectedSalesAmount = FieldAuthUtils.getShowStr(mExpectedSalesAmount);
    }

    @JsonProperty("M1")
    public String mOpportunityID;
    @JsonProperty("M2")
    public String mName;
    @JsonProperty("M3")
    public String mExpectedSalesAmount;
    @JsonProperty("M4")
    public long mExpectedDealTime;
    @JsonProperty("M5")
    public String mSalesStageID;
    @JsonProperty("M6")
    public int mCreatorID;
    @JsonProperty("M7")
    public long mCreateTime;
    @JsonProperty("M8")
    public int mUpdatorID;
    @JsonProperty("M9")
    public long mUpdateTime;
    @JsonProperty("M10")
    public String mCreatorName;
    @JsonProperty("M11")
    public String mCustomerID;
    @JsonProperty("M12")
    public String mUpdatorName;
    /**
     * Passed to OpportunityStatus.getOpportunityStatus in the adapter for the status label.
     */
    @JsonProperty("M13")
    public int mStatus;
    @JsonProperty("M14")
    public int mLoseType;
    @JsonProperty("M15")
    public String mLoseTypeName;
    @JsonProperty("M16")
    public String mCustomerName;
    @JsonProperty("M17")
    public int mBelongerID;
    @JsonProperty("M18")
    public String mBelongerName;
    @JsonProperty("M19")
    public int mOwnerID;

    // What the host's version adds:
    public String mShowName;
    public String mShowCustomerName;
    public long mLastFollowTime;
    public com.mibetra.fs.pluginapi.contact.beans.AEmpShortEntity mCreator;
    public com.mibetra.fs.pluginapi.contact.beans.AEmpShortEntity mUpdator;
    public com.mibetra.fs.pluginapi.contact.beans.AEmpShortEntity mBelonger;
    public String mShowExpectedSalesAmount;
    public String mSaleActionID;
    public boolean mIsBindAfterSale;
    public String mAfterSaleActionStageID;
    public String mBeforeSaleActionStageID;
    public boolean mIsStartAfterSale;
    public int mAfterSaleStageStatus;
    public int mBeforeSaleActionStageOrder;
    public String mBeforeSaleActionStageName;
    public int mBeforeSaleActionStageCount;
    public int mAfterSaleActionStageOrder;
    public int mAfterSaleActionStageCount;
    public String mAfterSaleActionStageName;
    public String mSalesStageOrder;
    public String mSalesStageName;
    public String mAfterStageStayTime;
    public int mLeaderID;
    public int lockStatus;
    public boolean checkLocked() {
        return lockStatus == 1;
    }
    public String id() {
        return mOpportunityID == null ? null : String.valueOf(mOpportunityID);
    }
    public String customerId() {
        return mCustomerID == null ? null : String.valueOf(mCustomerID);
    }
    public String customerName() {
        return mCustomerName == null ? null : String.valueOf(mCustomerName);
    }
    public String mainField() {
        return mName == null ? null : String.valueOf(mName);
    }
    public com.mibetra.fs.pluginapi.crm.type.CoreObjType objType() {
        return com.mibetra.fs.pluginapi.crm.type.CoreObjType.Opportunity;
    }
}
