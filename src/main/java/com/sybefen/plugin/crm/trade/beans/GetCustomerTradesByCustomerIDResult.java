/*
 * Wraps the trade cards returned for one customer under key M1. The list reference is stored as
 * received, without copying, and stays null when M1 is absent.
 */
package com.sybefen.plugin.crm.trade.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

//根据客户ID获取该客户下商机列表
public class GetCustomerTradesByCustomerIDResult implements Serializable {
    @JsonProperty("M1")
    public List<CustomerTradeCardInfo> mTradeCards;

    public GetCustomerTradesByCustomerIDResult() {
    }

    @JsonCreator
    public GetCustomerTradesByCustomerIDResult(@JsonProperty("M1") List<CustomerTradeCardInfo> tradeCards) {
        this.mTradeCards = tradeCards;
    }
}
