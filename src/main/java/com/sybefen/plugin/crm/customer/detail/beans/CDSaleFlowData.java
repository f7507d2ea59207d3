/*
 * Card data for the sales flow card, holding flow type and name, current and total stage, current
 * stage text, completion flag and deal status. The constructor sets only the base fields; setData
 * fills all seven added ones.
 */
package com.sybefen.plugin.crm.customer.detail.beans;

import com.sybefen.plugin.crm.authority.customer.CustomerAuthData;
import com.sybefen.plugin.crm.customer.beans.CustomerDealStat;

import java.util.List;

public class CDSaleFlowData extends BaseDetailCardData {

    /**
     * 销售流程类型
     */
    public String mSaleFlowType;
    /**
     * 当前阶段
     */
    public int mCurrentStage;
    /**
     * 总阶段
     */
    public int mTotalStage;
    /**
     * 当前阶段信息
     */
    public String mCurrentStageInfo;
    /**
     * 销售流程名
     */
    public String mSaleFlowName;
    /**
     * 是否完成
     */
    public int mIsComplete;
    /**
     * 交易状态
     */
    public CustomerDealStat mDealStatus;

    public CDSaleFlowData(String customerID, List<CustomerAuthData> authData) {
        super(customerID, authData);
    }

    /**
     * Current and total stage are stored independently, for example stage 2 of 5; nothing here
     * checks that current stays within total.
     */
    public void setData(String saleFlowType,
                        int currentStage,
                        int totalStage,
                        String currentStageInfo,
                        String saleFlowName,
                        int isComplete,
                        CustomerDealStat dealStatus) {
        mSaleFlowType = saleFlowType;
        mCurrentStage = currentStage;
        mTotalStage = totalStage;
        mCurrentStageInfo = currentStageInfo;
        mSaleFlowName = saleFlowName;
        // Completion is kept as an int, not a boolean, and stored unchanged.
        mIsComplete = isComplete;
        mDealStatus = dealStatus;
    }
}
