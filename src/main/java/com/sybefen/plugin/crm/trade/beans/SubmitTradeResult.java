/*
 * Holds the trade returned after submission under key M1. With no no-argument constructor, Jackson
 * can only build this class through the annotated creator.
 */
package com.sybefen.plugin.crm.trade.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

//提交商机
public class SubmitTradeResult {
    @JsonProperty("M1")
    public CustomerTradeInfo mTradeInfo;

    @JsonCreator
    public SubmitTradeResult(@JsonProperty("M1") CustomerTradeInfo tradeInfo) {
        this.mTradeInfo = tradeInfo;
    }
}
