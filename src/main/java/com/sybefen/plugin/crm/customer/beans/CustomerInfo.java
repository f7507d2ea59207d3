/*
 * Jackson-mapped record of one customer, with every field bound to a short numbered JSON key from
 * M1 to M46 rather than to its Java name. Instances come either from the @JsonCreator constructor,
 * which receives all 46 keys, or from the empty constructor followed by direct writes to the
 * public fields. Being Serializable, an instance can be put into an Intent extra, which is how the
 * local customer search returns its pick.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.mibetra.fs.pluginapi.contact.beans.AEmpShortEntity;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Java serialization writes the whole object graph. The three AEmpShortEntity fields must
 * therefore be Serializable as well before an Intent extra holding this object can be written.
 */
public class CustomerInfo implements Serializable {

    /**
     * The JSON key, not the field name, is the contract. Renaming a field is harmless, while
     * changing an M number stops that value from binding.
     */
    @JsonProperty(value = "M1")
    public int eI;

    @JsonProperty(value = "M2")
    public String mCustomerID;

    /**
     * The local search calls contains on this value for every cached entry, so entries placed in
     * that cache need a non-null name.
     */
    @JsonProperty(value = "M3")
    public String mName;

    @JsonProperty(value = "M4")
    public String mNameSpell;

    @JsonProperty(value = "M5")
    public String mCustomerNo;

    @JsonProperty(value = "M6")
    public String mAddress;

    @JsonProperty(value = "M7")
    public String mTel;

    @JsonProperty(value = "M8")
    public String mLevel;

    @JsonProperty(value = "M9")
    public String mIndustry;

    @JsonProperty(value = "M10")
    public String mSource;

    @JsonProperty(value = "M11")
    public String mRemark;

    @JsonProperty(value = "M12")
    public int mOwnerID;

    @JsonProperty(value = "M13")
    public AEmpShortEntity mOwner;

    @JsonProperty(value = "M14")
    public String mHighSeasID;

    @JsonProperty(value = "M15")
    public String mHighSeasName;

    /**
     * Times here and below are plain longs, and nothing in this class converts or validates them.
     */
    @JsonProperty(value = "M16")
    public long mClaimTime;

    @JsonProperty(value = "M17")
    public long mExpireTime;

    @JsonProperty(value = "M18")
    public long mJoinHighSeasTime; // 加入公海的时间

    @JsonProperty(value = "M19")
    public int mStatus;

    @JsonProperty(value = "M20")
    public int mResaleCount; // 被分配的次数

    @JsonProperty(value = "M21")
    public int mCreatorID;

    @JsonProperty(value = "M22")
    public String mCreatorName;

    @JsonProperty(value = "M23")
    public long mCreateTime;

    @JsonProperty(value = "M24")
    public int mUpdatorID;

    @JsonProperty(value = "M25")
    public String mUpdatorName;

    @JsonProperty(value = "M26")
    public long mUpdateTime;

    @JsonProperty(value = "M27")
    public int mDealStatus;

    @JsonProperty(value = "M28")
    public String mRemainingTime; // 剩余时间

    @JsonProperty(value = "M29")
    public String mCompletionRate; // 完成度

    @JsonProperty(value = "M30")
    public AEmpShortEntity mCreator;

    @JsonProperty(value = "M31")
    public AEmpShortEntity mUpdator;

    @JsonProperty(value = "M32")
    public int mFilingCheckerID;

    @JsonProperty(value = "M33")
    public String mFilingCheckerName;

    @JsonProperty(value = "M34")
    public String mIndustryName;

    @JsonProperty(value = "M35")
    public int mLeaderID;

    @JsonProperty(value = "M36")
    public String mSaleActionID;

    @JsonProperty(value = "M37")
    public boolean mIsUnRead;

    @JsonProperty(value = "M38")
    public String mCurrentStage;

    @JsonProperty(value = "M39")
    public String mStatusLabel;

    /**
     * Money amounts from M40 on are kept as text exactly as deserialized, and nothing here parses
     * them into numbers.
     */
    @JsonProperty(value = "M40")
    public String mOpportunityTotalMoney;
    @JsonProperty(value = "M41")
    public String mTradeTotalMoney; // 累计成交金额
    @JsonProperty(value = "M42")
    public long mDealTime; // 最近成交时间
    @JsonProperty(value = "M43")
    public String lastTradeMoney;
    @JsonProperty(value = "M44")
    public String foreCastMoney;
    @JsonProperty(value = "M45")
    public long mLastFollowTime; // 最近跟进时间
    @JsonProperty(value = "M46")
    public long mIsShowChooseCustomer; // 选择客户时是否显示

    /**
     * Leaves every field at its Java default (0, false or null) for code that fills the public
     * fields itself.
     */
    public CustomerInfo() {
    }

    /**
     * Jackson binds each parameter by its M key, not by position, so the M20-first order changes
     * nothing for parsing. Java code calling this constructor directly, though, must pass all 46
     * values in exactly this order. A key added later only as an annotated field is still filled
     * by Jackson after construction, without touching this list.
     */
    @JsonCreator
    public CustomerInfo(@JsonProperty(value = "M20") int mResaleCount,
                        @JsonProperty(value = "M21") int mCreatorID,
                        @JsonProperty(value = "M22") String mCreatorName,
                        @JsonProperty(value = "M23") long mCreateTime,
                        @JsonProperty(value = "M24") int mUpdatorID,
                        @JsonProperty(value = "M25") String mUpdatorName,
                        @JsonProperty(value = "M26") long mUpdateTime,
                        @JsonProperty(value = "M27") int mDealStatus,
                        @JsonProperty(value = "M28") String mRemainingTime,
                        @JsonProperty(value = "M29") String mCompletionRate,
                        @JsonProperty(value = "M30") AEmpShortEntity mCreator,
                        @JsonProperty(value = "M31") AEmpShortEntity mUpdator,
                        @JsonProperty(value = "M32") int mFilingCheckerID,
                        @JsonProperty(value = "M33") String mFilingCheckerName,
                        @JsonProperty(value = "M34") String mIndustryName,
                        @JsonProperty(value = "M35") int mLeaderID,
                        @JsonProperty(value = "M36") String mSaleActionID,
                        @JsonProperty(value = "M37") boolean mIsUnRead,
                        @JsonProperty(value = "M38") String mCurrentStage,
                        @JsonProperty(value = "M39") String mStatusLabel,
                        @JsonProperty(value = "M40") String mOpportunityTotalMoney,
                        @JsonProperty(value = "M41") String mTradeTotalMoney,
                        @JsonProperty(value = "M42") long mDealTime,
                        @JsonProperty(value = "M43") String lastTradeMoney,
                        @JsonProperty(value = "M44") String foreCastMoney,
                        @JsonProperty(value = "M45") long mLastFollowTime,
                        @JsonProperty(value = "M46") long mIsShowChooseCustomer,

                        @JsonProperty(value = "M1") int eI,
                        @JsonProperty(value = "M2") String mCustomerID,
                        @JsonProperty(value = "M3") String mName,
                        @JsonProperty(value = "M4") String mNameSpell,
                        @JsonProperty(value = "M5") String mCustomerNo,
                        @JsonProperty(value = "M6") String mAddress,
                        @JsonProperty(value = "M7") String mTel,
                        @JsonProperty(value = "M8") String mLevel,
                        @JsonProperty(value = "M9") String mIndustry,
                        @JsonProperty(value = "M10") String mSource,
                        @JsonProperty(value = "M11") String mRemark,
                        @JsonProperty(value = "M12") int mOwnerID,
                        @JsonProperty(value = "M13") AEmpShortEntity mOwner,
                        @JsonProperty(value = "M14") String mHighSeasID,
                        @JsonProperty(value = "M15") String mHighSeasName,
                        @JsonProperty(value = "M16") long mClaimTime,
                        @JsonProperty(value = "M17") long mExpireTime,
                        @JsonProperty(value = "M18") long mJoinHighSeasTime,
                        @JsonProperty(value = "M19") int mStatus) {
        // Each parameter is copied into the field of the same name. The assignments are
        // independent, so their order is free, but every parameter needs one or its value is lost.
        this.mResaleCount = mResaleCount;
        this.mCreatorID = mCreatorID;
        this.mCreatorName = mCreatorName;
        this.mCreateTime = mCreateTime;
        this.mUpdatorID = mUpdatorID;
        this.mUpdatorName = mUpdatorName;
        this.mUpdateTime = mUpdateTime;
        this.mDealStatus = mDealStatus;
        this.mRemainingTime = mRemainingTime;
        this.mCompletionRate = mCompletionRate;
        this.mCreator = mCreator;
        this.mUpdator = mUpdator;
        this.mFilingCheckerID = mFilingCheckerID;
        this.mFilingCheckerName = mFilingCheckerName;
        this.mIndustryName = mIndustryName;
        this.mLeaderID = mLeaderID;
        this.mSaleActionID = mSaleActionID;
        this.mIsUnRead = mIsUnRead;
        this.mCurrentStage = mCurrentStage;
        this.mStatusLabel = mStatusLabel;
        this.mOpportunityTotalMoney = mOpportunityTotalMoney;
        this.mTradeTotalMoney = mTradeTotalMoney;
        this.mDealTime = mDealTime;
        this.lastTradeMoney = lastTradeMoney;
        this.foreCastMoney = foreCastMoney;

        // Second group, keys M1 to M19, matching the parameters that follow the blank line in the
        // signature.
        this.eI = eI;
        this.mCustomerID = mCustomerID;
        this.mName = mName;
        this.mNameSpell = mNameSpell;
        this.mCustomerNo = mCustomerNo;
        this.mAddress = mAddress;
        this.mTel = mTel;
        this.mLevel = mLevel;
        this.mIndustry = mIndustry;
        this.mSource = mSource;
        this.mRemark = mRemark;
        this.mOwnerID = mOwnerID;
        this.mOwner = mOwner;
        this.mHighSeasID = mHighSeasID;
        this.mHighSeasName = mHighSeasName;
        this.mClaimTime = mClaimTime;
        this.mExpireTime = mExpireTime;
        this.mJoinHighSeasTime = mJoinHighSeasTime;
        this.mStatus = mStatus;
        // M45 and M46 are assigned here at the end rather than after M44 above. Moving them is
        // harmless, but dropping them would leave both fields at 0 after parsing.
        this.mLastFollowTime = mLastFollowTime;
        this.mIsShowChooseCustomer = mIsShowChooseCustomer;
    }
}
