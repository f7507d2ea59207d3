/*
 * Holds the day's trade, payment and refund totals that fastjson decodes from keys M1 to M19. Each
 * of the three groups has a total, a confirmed part and an unconfirmed part, each given as a money
 * string plus an int count. M19 is the card order, which getSerialNumber returns through
 * IComparisHelper. The bean stores the figures as received and does not check that the confirmed
 * and unconfirmed parts add up to the total.
 */
package com.sybefen.plugin.crm.crm_home.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.sybefen.plugin.crm.crm_home.datactrl.IComparisHelper;

import java.io.Serializable;

//今日交易企业卡,-今日回款企业卡
public class GetTradeInfoResult implements IComparisHelper,Serializable{

    /**
     * Trade group, keys M1 to M6: the total, confirmed and unconfirmed money and count pairs.
     */
    @JSONField(name= "M1")
    public String mTradeTotleMoney;
    @JSONField(name= "M2")
    public int mTradeTotleCount;
    @JSONField(name= "M3")
    public String mTradeConfirmMoney;
    @JSONField(name= "M4")
    public int mTradeConfirmCount;
    @JSONField(name= "M5")
    public String mTradeUnConfirmMoney;
    @JSONField(name= "M6")
    public int mTradeUnConfirmCount;

    /**
     * Payment group, keys M7 to M12, laid out the same way as the trade group.
     */
    @JSONField(name= "M7")
    public String mPaymentTotleMoney;
    @JSONField(name= "M8")
    public int mPaymentTotleCount;
    @JSONField(name= "M9")
    public String mPaymentConfirmMoney;
    @JSONField(name= "M10")
    public int mPaymentConfirmCount;
    @JSONField(name= "M11")
    public String mPaymentUnConfirmMoney;
    @JSONField(name= "M12")
    public int mPaymentUnConfirmCount;

    /**
     * Refund group, keys M13 to M18, in the same total, confirmed, unconfirmed order.
     */
    @JSONField(name= "M13")
    public String mRefundTotleMoney;
    @JSONField(name= "M14")
    public int mRefundTotleCount;
    @JSONField(name= "M15")
    public String mRefundConfirmMoney;
    @JSONField(name= "M16")
    public int mRefundConfirmCount;
    @JSONField(name= "M17")
    public String mRefundUnConfirmMoney;
    @JSONField(name= "M18")
    public int mRefundUnConfirmCount;

    /**
     * Card order from M19. It is the only field a method here exposes.
     */
    @JSONField(name= "M19")
    public int mCardOrder;

    public GetTradeInfoResult() {
    }

    /**
     * Each of the 19 parameters is bound to its M key, so the keys must stay the same as the field
     * annotations. An extra key that is not matched here is not set through this constructor.
     */
    @JSONCreator
    public GetTradeInfoResult(@JSONField(name= "M1")String tradeTotleMoney, @JSONField(name= "M2")int tradeTotleCount,
                              @JSONField(name= "M3")String tradeConfirmMoney, @JSONField(name= "M4")int tradeConfirmCount,
                              @JSONField(name= "M5")String tradeUnConfirmMoney, @JSONField(name= "M6")int tradeUnConfirmCount,
                              @JSONField(name= "M7")String paymentTotleMoney, @JSONField(name= "M8")int paymentTotleCount,
                              @JSONField(name= "M9")String paymentConfirmMoney, @JSONField(name= "M10")int paymentConfirmCount,
                              @JSONField(name= "M11")String paymentUnConfirmMoney, @JSONField(name= "M12")int paymentUnConfirmCount,
                              @JSONField(name= "M13")String refundTotleMoney, @JSONField(name= "M14")int refundTotleCount,
                              @JSONField(name= "M15")String refundConfirmMoney, @JSONField(name= "M16")int refundConfirmCount,
                              @JSONField(name= "M17")String refundUnConfirmMoney, @JSONField(name= "M18")int refundUnConfirmCount,
                              @JSONField(name= "M19")int cardOrder) {
        mTradeTotleMoney = tradeTotleMoney;
        mTradeTotleCount = tradeTotleCount;
        mTradeConfirmMoney = tradeConfirmMoney;
        mTradeConfirmCount = tradeConfirmCount;
        mTradeUnConfirmMoney = tradeUnConfirmMoney;
        mTradeUnConfirmCount = tradeUnConfirmCount;
        mPaymentTotleMoney = paymentTotleMoney;
        mPaymentTotleCount = paymentTotleCount;
        mPaymentConfirmMoney = paymentConfirmMoney;
        mPaymentConfirmCount = paymentConfirmCount;
        mPaymentUnConfirmMoney = paymentUnConfirmMoney;
        mPaymentUnConfirmCount = paymentUnConfirmCount;
        mRefundTotleMoney = refundTotleMoney;
        mRefundTotleCount = refundTotleCount;
        mRefundConfirmMoney = refundConfirmMoney;
        mRefundConfirmCount = refundConfirmCount;
        mRefundUnConfirmMoney = refundUnConfirmMoney;
        mRefundUnConfirmCount = refundUnConfirmCount;
        mCardOrder = cardOrder;
    }

    /**
     * Returns the M19 card order directly.
     */
    @Override
    public int getSerialNumber() {
        return mCardOrder;
    }
}
