/*
 * Returns a trade after a status change, read from key M1 into one CustomerTradeInfo. The
 * reference is null when M1 is absent.
 */
package com.sybefen.plugin.crm.trade.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

//商机状态设置
public class SetTradeStatusResult implements Serializable {
    @JsonProperty("M1")
    public CustomerTradeInfo mTradeInfo;

    public SetTradeStatusResult() {
    }

    @JsonCreator
    public SetTradeStatusResult(@JsonProperty("M1") CustomerTradeInfo tradeInfo) {
        this.mTradeInfo = tradeInfo;
    }
}
