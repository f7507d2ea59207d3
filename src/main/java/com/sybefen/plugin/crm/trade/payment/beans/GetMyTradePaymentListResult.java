/*
 * Holds one page of the payment list response: the records under M1, a list of integers named
 * lowers under M2, and two flags under M3 and M4.
 */
package com.sybefen.plugin.crm.trade.payment.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GetMyTradePaymentListResult {
    @JsonProperty("M1")
    public List<TradePaymentInfo> tradePayments;
    @JsonProperty("M2")
    public List<Integer> lowers;

    @JsonProperty("M3")
    public boolean showLowers;
    @JsonProperty("M4")
    public boolean showObserverCircle;


    public GetMyTradePaymentListResult() {

    }

    /**
     * Jackson deserializes through this constructor, so renaming a key means changing both the
     * field annotation and the parameter annotation.
     */
    @JsonCreator
    public GetMyTradePaymentListResult(@JsonProperty("M1") List<TradePaymentInfo> tradePayments, @JsonProperty("M2")List<Integer> lowers,
                                       @JsonProperty("M3") boolean showLowers, @JsonProperty("M4") boolean showObserverCircle) {
        this.tradePayments = tradePayments;
        this.lowers = lowers;
        this.showLowers = showLowers;
        this.showObserverCircle = showObserverCircle;
    }
}
