/*
 * Wraps the products of a trade, read from key M1 as TradeProductInfo items. Each item's annotated
 * creator computes its total as the item is read, so the list arrives with mTotal already filled
 * in.
 */
package com.sybefen.plugin.crm.trade.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

//根据商机ID获取产品列表
public class GetTradeProductListResult implements Serializable {
    @JsonProperty("M1")
    public List<TradeProductInfo> mTradeProducts;

    public GetTradeProductListResult() {
    }

    @JsonCreator
    public GetTradeProductListResult(@JsonProperty("M1") List<TradeProductInfo> tradeProducts) {
        this.mTradeProducts = tradeProducts;
    }
}
