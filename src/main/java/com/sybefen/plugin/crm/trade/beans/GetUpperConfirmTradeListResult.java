/*
 * Wraps one list of trade cards under key M1 for the confirmation list response. The reference is
 * stored unchanged and stays null when the key is absent.
 */
package com.sybefen.plugin.crm.trade.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

//待我确认的商机列表-返回
public class GetUpperConfirmTradeListResult {


    @JsonProperty("M1")
    public List<CustomerTradeCardInfo> tradeCards;

    public GetUpperConfirmTradeListResult() {

    }

    @JsonCreator
    public GetUpperConfirmTradeListResult(@JsonProperty("M1") List<CustomerTradeCardInfo> tradeCards) {

        this.tradeCards = tradeCards;
    }
}
