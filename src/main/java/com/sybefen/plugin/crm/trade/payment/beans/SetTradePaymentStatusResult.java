/*
 * Maps the set-status response: Jackson builds it through the annotated constructor, which puts
 * the payment record from key M1 into tradePayment.
 */
package com.sybefen.plugin.crm.trade.payment.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class SetTradePaymentStatusResult {
    @JsonProperty("M1")
    public TradePaymentInfo tradePayment;

    public SetTradePaymentStatusResult() {

    }

    @JsonCreator
    public SetTradePaymentStatusResult(@JsonProperty("M1") TradePaymentInfo tradePayment) {
        this.tradePayment = tradePayment;
    }
}
