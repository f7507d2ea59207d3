/*
 * One product line on a trade, read from keys M1 to M6. Amount and discount are strings, and the
 * nested ProductShortInfo supplies the unit price. The creator derives mTotal from these three
 * values through ProductUtil.calculateTotal. mTotal has no JSON key of its own, so it is only
 * filled through that creator path.
 */
package com.sybefen.plugin.crm.trade.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.sybefen.plugin.crm.NoProguard;
import com.sybefen.plugin.crm.trade.product.ProductUtil;

import java.io.Serializable;

public class TradeProductInfo implements Serializable {
    /**
     * 商机产品ID
     */
    @JsonProperty("M1")
    public String mTradeProductID;

    /**
     * 商机ID
     */
    @JsonProperty("M2")
    public String mCustomerTradeID;

    /**
     * 商品ID
     */
    @JsonProperty("M3")
    public String mProductID;

    /**
     * 数量
     */
    @JsonProperty("M4")
    public String mAmount;

    /**
     * 折扣 M5
     */
    @JsonProperty("M5")
    public String mDiscount;

    /**
     * 产品的简短信息 M6
     */
    @JsonProperty("M6")
    public ProductShortInfo mProduct;

    /**
     * 总计
     */
    @NoProguard
    public String mTotal;

    /**
     * The no-argument constructor skips the calculation, so mTotal stays null until it is set by
     * hand.
     */
    public TradeProductInfo() {
    }

    @JsonCreator
    public TradeProductInfo(@JsonProperty("M1") String tradeProductID,
                            @JsonProperty("M2") String customerTradeID,
                            @JsonProperty("M3") String productID,
                            @JsonProperty("M4") String amount,
                            @JsonProperty("M5") String discount,
                            @JsonProperty("M6") ProductShortInfo product) {
        this.mTradeProductID = tradeProductID;
        this.mCustomerTradeID = customerTradeID;
        this.mProductID = productID;
        this.mAmount = amount;
        this.mDiscount = discount;
        this.mProduct = product;
        // When mProduct is null, an empty price string is passed instead of dereferencing null.
        // mTotal is computed only here. Later changes to mAmount, mDiscount or the product price
        // do not update it.
        this.mTotal = ProductUtil.calculateTotal(amount, discount, (mProduct != null ? mProduct.mPrice : ""));
    }
}
