/*
 * Short product record read from keys M1 to M4. Every field, including the price, is kept as a
 * string exactly as received. TradeProductInfo holds one of these records and reads its price when
 * it computes a line total.
 */
package com.sybefen.plugin.crm.trade.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ProductShortInfo implements Serializable {
    @JsonProperty("M1")
    public String mProductID;
    @JsonProperty("M2")
    public String mName;//产品名称
    /**
     * The unit price stays as text and is passed as the price argument to
     * ProductUtil.calculateTotal in TradeProductInfo. Any change to its format reaches that
     * calculation.
     */
    @JsonProperty("M3")
    public String mPrice; //单价
    @JsonProperty("M4")
    public String mUnit;//产品单位

    public ProductShortInfo() {
    }

    @JsonCreator
    public ProductShortInfo(@JsonProperty("M1") String productID,
                            @JsonProperty("M2") String name,
                            @JsonProperty("M3") String price,
                            @JsonProperty("M4") String unit) {
        this.mProductID = productID;
        this.mName = name;
        this.mPrice = price;
        this.mUnit = unit;
    }
}
