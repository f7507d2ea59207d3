/*
 * Decodes the home page summary: goal and total amounts as strings, customer, contact, visit and
 * opportunity counts, display flags and a server timestamp, each under keys M1 to M20. It
 * implements the list and comparison helper interfaces with fixed values (serial number 0 and no
 * list), as it is one summary rather than a card list.
 */
package com.sybefen.plugin.crm.crm_home.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.sybefen.plugin.crm.crm_home.datactrl.IComparisHelper;
import com.sybefen.plugin.crm.crm_home.datactrl.IGetListHelper;

import java.io.Serializable;
import java.util.List;

public class GetHomePageInfoResult implements IComparisHelper, IGetListHelper, Serializable {
    /**
     * M1 to M5 stay strings, so the values are shown as received, with no numeric parsing here.
     */
    @JSONField(name = "M1")
    public String mSaleGoal;

    @JSONField(name = "M2")
    public String mTotleOpportunity;

    @JSONField(name = "M3")
    public String mTotleTrade;

    @JSONField(name = "M4")
    public String mTotlePayment;

    @JSONField(name = "M5")
    public String mCompletedPercent;

    //客户总数
    @JSONField(name = "M6")
    public int mCustomerCount;

    /**
     * M7 to M11 are plain int counts.
     */
    @JSONField(name = "M7")
    public int mContactCount;

    @JSONField(name = "M8")
    public int mFeedRelationCount;

    @JSONField(name = "M9")
    public int mVisitCustomerCount;

    @JSONField(name = "M10")
    public int mVisitCount;
    @JSONField(name = "M11")
    public int mNewSaleActionStageCount;

    /**
     * M12 to M14, M16, M19 and M20 are display flags that GetHomePermissionsResult also carries,
     * under the keys M1 to M6.
     */
    @JSONField(name = "M12")
    public boolean mShowSalesCluePool;
    @JSONField(name = "M13")
    public boolean mShowHighSeas;
    @JSONField(name = "M14")
    public boolean mShowLowers;
    /**
     * The goal year arrives as a string, unlike the int year in ContentInfo.
     */
    @JSONField(name = "M15")
    public String mSaleGoalYear;
    @JSONField(name = "M16")
    public boolean mShowObserverCircle;

    /**
     * An int count, unlike the string total in M2.
     */
    @JSONField(name = "M17")
    public int mNewOpportunityCount;
    //服务器时间戳
    @JSONField(name = "M18")
    public long mServerTime;

    @JSONField(name = "M19")
    public boolean mIsOponCustomerFind;
    @JSONField(name = "M20")
    public boolean mIsShowDataBoard;

    public GetHomePageInfoResult() {

    }

    /**
     * fastjson builds the object through this constructor, matching each of the 20 arguments by
     * its M-key and copying it unchanged into the matching field.
     */
    @JSONCreator
    public GetHomePageInfoResult(@JSONField(name = "M1") String saleGoal,
                                 @JSONField(name = "M2") String totleOpportunity,
                                 @JSONField(name = "M3") String totleTrade,
                                 @JSONField(name = "M4") String totlePayment,
                                 @JSONField(name = "M5") String completedPercent,
                                 @JSONField(name = "M6") int customerCount,
                                 @JSONField(name = "M7") int contactCount,
                                 @JSONField(name = "M8") int feedRelationCount,
                                 @JSONField(name = "M9") int visitCustomerCount,
                                 @JSONField(name = "M10") int visitCount,
                                 @JSONField(name = "M11") int newSaleActionStageCount,
                                 @JSONField(name = "M12") boolean showSalesCluePool,
                                 @JSONField(name = "M13") boolean showHighSeas,
                                 @JSONField(name = "M14") boolean showLowers,
                                 @JSONField(name = "M15") String saleGoalYear,
                                 @JSONField(name = "M16") boolean showObserverCircle,
                                 @JSONField(name = "M17") int newOpportunityCount,
                                 @JSONField(name = "M18") long serverTime,
                                 @JSONField(name = "M19") boolean isOponCustomerFind,
                                 @JSONField(name = "M20") boolean isShowDataBoard) {
        mSaleGoal = saleGoal;
        mTotleOpportunity = totleOpportunity;
        mTotleTrade = totleTrade;
        mTotlePayment = totlePayment;
        mCompletedPercent = completedPercent;
        mCustomerCount = customerCount;
        mContactCount = contactCount;
        mFeedRelationCount = feedRelationCount;
        mVisitCustomerCount = visitCustomerCount;
        mVisitCount = visitCount;
        mNewSaleActionStageCount = newSaleActionStageCount;
        mShowSalesCluePool = showSalesCluePool;
        mShowHighSeas = showHighSeas;
        mShowLowers = showLowers;
        mSaleGoalYear = saleGoalYear;
        mShowObserverCircle = showObserverCircle;
        mNewOpportunityCount = newOpportunityCount;
        mServerTime = serverTime;
        mIsOponCustomerFind = isOponCustomerFind;
        mIsShowDataBoard = isShowDataBoard;
    }

    /**
     * Fixed at 0; no order from the response is used.
     */
    @Override
    public int getSerialNumber() {
        return 0;
    }

    /**
     * Returns null because the summary holds no card list, so callers of getList must handle null.
     */
    @Override
    public List getList() {
        return null;
    }
}
