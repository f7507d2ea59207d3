/*
 * Holds the response of adding a trade bill: the new bill read from key M1, set by Jackson through
 * the creator constructor.
 */
package com.sybefen.plugin.crm.trade.bill.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class AddTradeBillResult {
    @JsonProperty("M1")
    public TradeBillInfo tradeBill;
    public AddTradeBillResult() {
    }

    @JsonCreator
    public AddTradeBillResult(
            @JsonProperty("M1") TradeBillInfo tradeBill
    ) {
        this.tradeBill = tradeBill;
    }
}
