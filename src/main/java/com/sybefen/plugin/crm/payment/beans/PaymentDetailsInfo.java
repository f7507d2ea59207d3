/*
 * Holds the details of one payment order as five strings, mapped to the JSON keys M1 through M5,
 * and is Serializable so it can be passed as a serialized object.
 */
package com.sybefen.plugin.crm.payment.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 回款订单详细信息
 */

public class PaymentDetailsInfo implements Serializable {
    @JSONField(name = "M1")
    public String orderNo;//订单号
    /**
     * The amount and the transaction time are kept as text exactly as received, so callers must
     * parse them before doing arithmetic or date comparisons.
     */
    @JSONField(name = "M2")
    public String amount;//金额
    @JSONField(name = "M3")
    public String payType;//支付方式
    @JSONField(name = "M4")
    public String transTime;//交易时间
    @JSONField(name = "M5")
    public String detailUrl;//明细入口 url

    /**
     * This is the only constructor, so fastjson must use it, and each field comes from its
     * matching key.
     */
    @JSONCreator
    public PaymentDetailsInfo(@JSONField(name = "M1") String orderNo, @JSONField(name = "M2") String amount, @JSONField(name = "M3") String payType, @JSONField(name = "M4") String transTime, @JSONField(name = "M5") String detailUrl) {
        this.orderNo = orderNo;
        this.amount = amount;
        this.payType = payType;
        this.transTime = transTime;
        this.detailUrl = detailUrl;
    }
}
