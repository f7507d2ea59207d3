/*
 * Stores the sales summary figures that fastjson reads from keys M1 to M7. Every amount and the
 * completion percentage stay strings as received, and the values are not converted or computed.
 * Unlike the card results, the serial number it reports through IComparisHelper is fixed rather
 * than taken from the response.
 */
package com.sybefen.plugin.crm.crm_home.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.sybefen.plugin.crm.crm_home.datactrl.IComparisHelper;

import java.io.Serializable;

//销售信息
public class GetSaleInfoResult implements IComparisHelper,Serializable {
    //总销售目标
    @JSONField(name = "M1")
    public String mSaleGoal;
    //总机会
    @JSONField(name = "M2")
    public String mTotleOpportunity;
    //总交易额
    @JSONField(name = "M3")
    public String mTotleTrade;
    //总回款额
    @JSONField(name = "M4")
    public String mTotlePayment;
    //总完成率
    @JSONField(name = "M5")
    public String mCompletedPercent;

    /**
     * A year string for the sale goal, read from M6.
     */
    @JSONField(name = "M6")
    public String mSaleGoalYear;

    /**
     * A long read from M7. If the key is absent, it keeps the default of zero.
     */
    @JSONField(name = "M7")
    public long mServerTime;

    public GetSaleInfoResult() {
    }

    @JSONCreator
    public GetSaleInfoResult(@JSONField(name = "M1")String saleGoal, @JSONField(name = "M2")String totleOpportunity,
                             @JSONField(name = "M3")String totleTrade, @JSONField(name = "M4")String totlePayment,
                             @JSONField(name = "M5")String completedPercent, @JSONField(name = "M6")String saleGoalYear, @JSONField(name = "M7")long serverTime) {
        mSaleGoal = saleGoal;
        mTotleOpportunity = totleOpportunity;
        mTotleTrade = totleTrade;
        mTotlePayment = totlePayment;
        mCompletedPercent = completedPercent;
        mSaleGoalYear = saleGoalYear;
        mServerTime = serverTime;
    }

    /**
     * Always returns -1, whatever the response contains, because there is no card order field to
     * report.
     */
    @Override
    public int getSerialNumber() {
        return -1;
    }

}
