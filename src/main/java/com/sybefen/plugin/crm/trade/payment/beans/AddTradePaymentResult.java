/*
 * Maps the add-payment response: Jackson builds it through the annotated constructor, which places
 * the payment record under M1 into tradePayment.
 */
package com.sybefen.plugin.crm.trade.payment.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class AddTradePaymentResult {
    @JsonProperty("M1")
    public TradePaymentInfo tradePayment;

    public AddTradePaymentResult() {

    }

    @JsonCreator
    public AddTradePaymentResult(@JsonProperty("M1") TradePaymentInfo tradePayment) {
        this.tradePayment = tradePayment;
    }
}
