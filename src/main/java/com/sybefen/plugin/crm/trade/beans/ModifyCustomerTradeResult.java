/*
 * Returns a trade after an edit, read from key M1 into one CustomerTradeInfo. The reference is
 * stored as received and is null when M1 is missing.
 */
package com.sybefen.plugin.crm.trade.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

//编辑商机
public class ModifyCustomerTradeResult implements Serializable {
    @JsonProperty("M1")
    public CustomerTradeInfo mTradeInfo;

    public ModifyCustomerTradeResult() {
    }

    @JsonCreator
    public ModifyCustomerTradeResult(@JsonProperty("M1") CustomerTradeInfo tradeInfo) {
        this.mTradeInfo = tradeInfo;
    }
}
