/*
 * Request record for editing a product line on a trade, written to keys M1 to M5. It has an
 * integer edit flag, the trade product and product IDs, and amount and discount as strings. Values
 * are stored exactly as given, with no validation.
 */
package com.sybefen.plugin.crm.trade.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

//商机产品编辑
public class TradeProductRequest implements Serializable {

    /**
     * 编辑标记
     */
    @JsonProperty("M1")
    public int mEditFlag;//M1

    /**
     * 商机产品ID
     */
    @JsonProperty("M2")
    public String mTradeProductID;//M2

    /**
     * The product ID is sent under M3, the same key that TradeProductInfo reads its product ID
     * from.
     */
    @JsonProperty("M3")
    public String mProductID;//M3

    /**
     * 数量
     */
    @JsonProperty("M4")
    public String mAmount;//M4

    /**
     * 折扣
     */
    @JsonProperty("M5")
    public String mDiscount;//M5

    public TradeProductRequest() {
    }

    /**
     * Amount and discount stay strings, in the same form that TradeProductInfo passes to the total
     * calculation.
     */
    @JsonCreator
    public TradeProductRequest(@JsonProperty("M1") int editFlag,
                               @JsonProperty("M2") String tradeProductID,
                               @JsonProperty("M3") String productID,
                               @JsonProperty("M4") String amount,
                               @JsonProperty("M5") String discount) {
        this.mEditFlag = editFlag;
        this.mTradeProductID = tradeProductID;
        this.mProductID = productID;
        this.mAmount = amount;
        this.mDiscount = discount;
    }
}
