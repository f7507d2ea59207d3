/*
 * Describes one trade on the home page, mapped from keys M1 to M8, with display copies of the
 * customer name and trade money. The creator constructor stores the raw values and derives those
 * two copies through FieldAuthUtils.getShowStr. As an IGetCardSummaryHelper each trade counts as
 * one and contributes its money parsed as a double.
 */
package com.sybefen.plugin.crm.crm_home.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.sybefen.plugin.crm.crm_home.datactrl.IGetCardSummaryHelper;
import com.sybefen.plugin.crm.utils.SafeStrUtils;

import java.io.Serializable;

public class HomePageTradeInfo implements IGetCardSummaryHelper, Serializable {

    /**
     * 客户ID
     */
    @JSONField(name = "M1")
    public String mCustomerID;

    /**
     * 客户的名称
     */
    @JSONField(name = "M2")
    public String mCustomerName;
    public String mShowCustomerName;

    /**
     * 交易ID
     */
    @JSONField(name = "M3")
    public String mTradeID;

    /**
     * 交易日期
     */
    @JSONField(name = "M4")
    public long mTradeTime;

    /**
     * 交易金额
     */
    @JSONField(name = "M5")
    public String mTradeMoney;
    /**
     * Set only by the creator constructor, from mTradeMoney; getSingleSum uses the raw string, not
     * this copy.
     */
    public String mShowTradeMoney;

    /**
     * 交易状态
     */
    @JSONField(name = "M6")
    public int mStatus;

    /**
     * 创建时间
     */
    @JSONField(name = "M7")
    public long mCreateTime;

    /**
     * 交易编号
     */
    @JSONField(name = "M8")
    public String mTradeCode;

    public HomePageTradeInfo() {

    }

    @JSONCreator
    public HomePageTradeInfo(@JSONField(name = "M1") String customerID,
                             @JSONField(name = "M2") String customerName,
                             @JSONField(name = "M3") String tradeID,
                             @JSONField(name = "M4") long tradeTime,
                             @JSONField(name = "M5") String tradeMoney,
                             @JSONField(name = "M6") int status,
                             @JSONField(name = "M7") long createTime,
                             @JSONField(name = "M8") String tradeCode) {
        this.mCustomerID = customerID;
        this.mCustomerName = customerName;
        this.mShowCustomerName = FieldAuthUtils.getShowStr(this.mCustomerName);
        this.mTradeID = tradeID;
        this.mTradeTime = tradeTime;
        this.mTradeMoney = tradeMoney;
        this.mShowTradeMoney = FieldAuthUtils.getShowStr(this.mTradeMoney);
        this.mStatus = status;
        this.mCreateTime = createTime;
        this.mTradeCode = tradeCode;
    }

    /**
     * One per trade, so summing over a list counts its trades.
     */
    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public double getSingleSum() {
        // Unlike the customer card, there is no empty check here: null and "" both go straight to
        // parseDoubleSafe, so their result is whatever that helper returns.
        return SafeStrUtils.parseDoubleSafe(mTradeMoney);
    }
}
