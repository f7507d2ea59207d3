/*
 * Holds the response of setting a trade bill status, which carries only the bill under key M1,
 * filled by Jackson through the creator constructor.
 */
package com.sybefen.plugin.crm.trade.bill.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class SetTradeBillStatusResult {
    @JsonProperty("M1")
    public TradeBillInfo tradeBill;

    public SetTradeBillStatusResult() {
    }

    @JsonCreator
    public SetTradeBillStatusResult(
            @JsonProperty("M1") TradeBillInfo tradeBill) {
        this.tradeBill = tradeBill;
    }
}
