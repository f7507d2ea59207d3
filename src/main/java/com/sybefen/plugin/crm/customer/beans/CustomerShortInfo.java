/*
 * Summarizes one customer: id, name, owner, timestamps, status codes, money totals kept as
 * strings, contact details and a high-seas id, all keyed M1 to M20 for fastjson. Both constructors
 * end by calling fakeEmpNotNull, so an instance built through either of them has a non-null
 * mOwner. Money and rate values arrive as strings and are stored unparsed.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.contact.beans.AEmpShortEntity;

import java.io.Serializable;

public class CustomerShortInfo implements Serializable {

    @JSONField(name = "M1")
    public String mCustomerID;
    @JSONField(name = "M2")
    public String mName;
    /**
     * Not null when either constructor returns, because both replace a null with an empty
     * AEmpShortEntity.
     */
    @JSONField(name = "M3")
    public AEmpShortEntity mOwner;
    @JSONField(name = "M4")
    public long mUpdateTime;
    @JSONField(name = "M5")
    public int mDealStatus;
    @JSONField(name = "M6")
    public String mRemainingTime;
    @JSONField(name = "M7")
    public int mFilingCheckerID;
    @JSONField(name = "M8")
    public String mFilingCheckerName;
    @JSONField(name = "M9")
    public int mStatus;
    @JSONField(name = "M10")
    public int mCreatorID;
    /**
     * The amounts under M11 to M14 and the rate under M18 are strings, so any arithmetic needs
     * parsing first, and each may be null when its key is absent.
     */
    @JSONField(name = "M11")
    public String mForeCastMoney;
    @JSONField(name = "M12")
    public String mTradeTotalMoney;
    @JSONField(name = "M13")
    public String mPaymentTotalMoney;
    @JSONField(name = "M14")
    public String mRefundTotalMoney;
    @JSONField(name = "M15")
    public long mExpireTime;
    @JSONField(name = "M16")
    public String mTel;
    @JSONField(name = "M17")
    public int mLeaderID;
    @JSONField(name = "M18")
    public String mCompletionRate;

    @JSONField(name = "M19")
    public String mHighSeasID;
    @JSONField(name = "M20")
    public String mAddress;

    public CustomerShortInfo() {
        // Even a blank instance gets a placeholder owner, so code reading mOwner's fields does not
        // hit a null.
        fakeEmpNotNull();
    }
    /**
     * Parameter keys must match the field keys above, or an object written out and read back would
     * put values into different fields.
     */
    @JSONCreator
    public CustomerShortInfo(@JSONField(name = "M1") String customerID,
                             @JSONField(name = "M2") String name,
                             @JSONField(name = "M3") AEmpShortEntity owner,
                             @JSONField(name = "M4") long updateTime,
                             @JSONField(name = "M5") int dealStatus,
                             @JSONField(name = "M6") String remainingTime,
                             @JSONField(name = "M7") int filingCheckerID,
                             @JSONField(name = "M8") String filingCheckerName,
                             @JSONField(name = "M9") int status,
                             @JSONField(name = "M10") int creatorID,
                             @JSONField(name = "M11") String foreCastMoney,
                             @JSONField(name = "M12") String tradeTotalMoney,
                             @JSONField(name = "M13") String paymentTotalMoney,
                             @JSONField(name = "M14") String refundTotalMoney,
                             @JSONField(name = "M15") long expireTime,
                             @JSONField(name = "M16") String tel,
                             @JSONField(name = "M17") int leaderID,
                             @JSONField(name = "M18") String completionRate,
                             @JSONField(name = "M19") String highSeasID,
                             @JSONField(name = "M20") String address
    ) {
        mCustomerID = customerID;
        mName = name;
        mOwner = owner;
        mUpdateTime = updateTime;
        mDealStatus = dealStatus;
        mRemainingTime = remainingTime;
        mFilingCheckerID = filingCheckerID;
        mFilingCheckerName = filingCheckerName;
        mStatus = status;
        mCreatorID = creatorID;
        mForeCastMoney = foreCastMoney;
        mTradeTotalMoney = tradeTotalMoney;
        mPaymentTotalMoney = paymentTotalMoney;
        mRefundTotalMoney = refundTotalMoney;
        mExpireTime = expireTime;
        mTel = tel;
        mLeaderID = leaderID;
        mCompletionRate = completionRate;
        mHighSeasID = highSeasID;
        mAddress = address;

        // Runs last so it sees the owner value just assigned; a null or absent M3 becomes an empty
        // AEmpShortEntity.
        fakeEmpNotNull();
    }

    /**
     * Replaces a null owner with a default AEmpShortEntity and leaves an existing one untouched.
     */
    private void fakeEmpNotNull() {
        if (mOwner == null) {
            mOwner = new AEmpShortEntity();
        }
    }


}
