/*
 * Jackson-mapped summary of one customer, bound to keys M1 to M22 with its own numbering, plus two
 * lists of user-defined field beans. The @JsonCreator constructor takes its parameters in key
 * order and copies each into the matching public field, while the empty constructor leaves them
 * all at defaults. Its M keys do not line up with CustomerInfo's, where M1 is eI and the customer
 * ID is M2, so JSON for one cannot be read as the other.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.mibetra.fs.pluginapi.contact.beans.AEmpShortEntity;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable, so it can travel in an Intent or Bundle, provided the nested AEmpShortEntity
 * values and the objects in both lists are Serializable too.
 */
public class CustomerOverviewInfo implements Serializable {
    @JsonProperty(value = "M1")
    public String mCustomerID;
    @JsonProperty(value = "M2")
    public String mName;
    @JsonProperty(value = "M3")
    public String mCustomerNo;
    @JsonProperty(value = "M4")
    public int mDealStatus;
    @JsonProperty(value = "M5")
    public String mLevel;
    @JsonProperty(value = "M6")
    public String mHighSeasName;
    @JsonProperty(value = "M7")
    public long mClaimTime;
    @JsonProperty(value = "M8")
    public String mSource;
    @JsonProperty(value = "M9")
    public String mIndustry;
    @JsonProperty(value = "M10")
    public String mTel;
    @JsonProperty(value = "M11")
    public long mLastFollowTime;

    @JsonProperty(value = "M12")
    public String mRemainingTime; // 剩余时间
    @JsonProperty(value = "M13")
    public int mStatus;

    @JsonProperty(value = "M14")
    public String mAddress;
    /**
     * Creator and filing checker arrive as whole employee entities here, whereas CustomerInfo
     * holds the filing checker only as an ID and a name.
     */
    @JsonProperty(value = "M15")
    public AEmpShortEntity mCreator;
    @JsonProperty(value = "M16")
    public AEmpShortEntity mFilingChecker;
    @JsonProperty(value = "M17")
    public int mLeaderID;
    @JsonProperty(value = "M18")
    public long mCreateTime;
    @JsonProperty(value = "M19")
    public String mHighSeasID;
    @JsonProperty(value = "M20")
    public long mExpireTime;
    /**
     * The two lists use different bean types from the custom_field package. Nothing here replaces
     * a null list with an empty one, so readers must check before iterating.
     */
    @JsonProperty(value = "M21")
    public List<UserDefinedFieldInfo> mUserDefinedFields;
    @JsonProperty(value = "M22")
    public List<UserDefineFieldDataInfo> mUserDefineFieldDatas;



    /**
     * Parameter order follows the key numbers M1 to M22, matching the field order, so positional
     * Java callers and the annotations agree.
     */
    @JsonCreator
    public CustomerOverviewInfo(@JsonProperty(value = "M1") String mCustomerID,
                                @JsonProperty(value = "M2") String mName,
                                @JsonProperty(value = "M3") String mCustomerNo,
                                @JsonProperty(value = "M4") int mDealStatus,
                                @JsonProperty(value = "M5") String mLevel,
                                @JsonProperty(value = "M6") String mHighSeasName,
                                @JsonProperty(value = "M7") long mClaimTime,
                                @JsonProperty(value = "M8") String mSource,
                                @JsonProperty(value = "M9") String mIndustry,
                                @JsonProperty(value = "M10") String mTel,
                                @JsonProperty(value = "M11") long mLastFollowTime,
                                @JsonProperty(value = "M12") String mRemainingTime,
                                @JsonProperty(value = "M13") int mStatus,
                                @JsonProperty(value = "M14") String mAddress,
                                @JsonProperty(value = "M15") AEmpShortEntity mCreator,
                                @JsonProperty(value = "M16") AEmpShortEntity mFilingChecker,
                                @JsonProperty(value = "M17") int mLeaderID,
                                @JsonProperty(value = "M18") long mCreateTime,
                                @JsonProperty(value = "M19") String mHighSeasID,
                                @JsonProperty(value = "M20") long mExpireTime,
                                @JsonProperty(value = "M21") List<UserDefinedFieldInfo> mUserDefinedFields,
                                @JsonProperty(value = "M22") List<UserDefineFieldDataInfo> mUserDefineFieldDatas) {
        // Straight copies with no checks. The lists are kept as the same references, so later
        // changes to them show through this object.
        this.mCustomerID = mCustomerID;
        this.mName = mName;
        this.mCustomerNo = mCustomerNo;
        this.mDealStatus = mDealStatus;
        this.mLevel = mLevel;
        this.mHighSeasName = mHighSeasName;
        this.mClaimTime = mClaimTime;
        this.mSource = mSource;
        this.mIndustry = mIndustry;
        this.mTel = mTel;
        this.mLastFollowTime = mLastFollowTime;
        this.mRemainingTime = mRemainingTime;
        this.mStatus = mStatus;
        this.mAddress = mAddress;
        this.mCreator = mCreator;
        this.mFilingChecker = mFilingChecker;
        this.mLeaderID = mLeaderID;
        this.mCreateTime = mCreateTime;
        this.mHighSeasID = mHighSeasID;
        this.mExpireTime = mExpireTime;
        this.mUserDefinedFields = mUserDefinedFields;
        this.mUserDefineFieldDatas = mUserDefineFieldDatas;
    }

    /**
     * Empty instance with every field at its default, for code that fills the public fields
     * directly.
     */
    public CustomerOverviewInfo() {
    }

}
