/*
 * Carries the reply to a status change: the refund record under JSON key M1, delivered to the
 * setTradeRefundStatus callback.
 */
package com.sybefen.plugin.crm.trade.refund.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 设置退款状态返回结果
 */
public class SetTradeRefundStatusResult {
    /**
     * tradeRefund 退款信息
     */
    @JsonProperty("M1")
    public TradeRefundInfo tradeRefund;

    public SetTradeRefundStatusResult() {
    }

    @JsonCreator
    public SetTradeRefundStatusResult(
            @JsonProperty("M1") TradeRefundInfo tradeRefund) {
        this.tradeRefund = tradeRefund;
    }
}
