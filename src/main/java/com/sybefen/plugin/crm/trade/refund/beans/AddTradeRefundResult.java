/*
 * Carries the reply to adding a refund: the refund record under JSON key M1, which the
 * addTradeRefund callback receives.
 */
package com.sybefen.plugin.crm.trade.refund.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 添加退款返回结果
 */
public class AddTradeRefundResult {
    /**
     * tradeRefund 退款信息
     */
    @JsonProperty("M1")
    public TradeRefundInfo tradeRefund;

    public AddTradeRefundResult() {
    }

    @JsonCreator
    public AddTradeRefundResult(
            @JsonProperty("M1") TradeRefundInfo tradeRefund) {
        this.tradeRefund = tradeRefund;
    }
}
