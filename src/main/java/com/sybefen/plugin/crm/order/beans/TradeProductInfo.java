/*
 * Holds one product line of a trade, read from JSON keys M1 to M9, with the product's short info
 * nested under M6. Quantity, discount and the three prices stay as strings exactly as received,
 * and this class does no parsing or totalling. mTotal and mTotalNoDiscount have no JSON key and
 * neither constructor assigns them.
 */
package com.sybefen.plugin.crm.order.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.NoProguard;

import java.io.Serializable;

/**
 * 交易产品实体
 *
 */
public class TradeProductInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps instances written with Java serialization readable by later
     * builds, as long as this value is unchanged.
     */
    private static final long serialVersionUID = -7302085902880375377L;

    /**
     * Neither constructor assigns this field, so it stays 0.0 unless something sets it directly.
     */
    @NoProguard
    public double mTotal;//实体类里未使用
    @NoProguard
    public double mTotalNoDiscount; //实体类里未使用
    @JSONField(name = "M1")
    public String mTradeProductID; //TradePorduct表ID，数据库自增长
    @JSONField(name = "M2")
    public String mCustomerTradeID; //TradeID
    @JSONField(name = "M3")
    public String mProductID; //商品ID
    @JSONField(name = "M4")
    public String mAmount; //数量
    @JSONField(name = "M5")
    public String mDiscount; //折扣
    /**
     * Keeps its own copies of the product's ID and unit price alongside mProductID and
     * mProductPrice, and nothing here keeps the two sets in step.
     */
    @JSONField(name = "M6")
    public ProductShortInfo mProduct; //商品信息
    @JSONField(name = "M7")
    public String mPrice; //单项总价
    @JSONField(name = "M8")
    public String mProductPrice; //商品单价
    @JSONField(name = "M9")
    public String mSubTotal; //实际总价


    public TradeProductInfo() {
    }

    /**
     * fastjson matches each argument to its annotated M key, so swapping two parameters of the
     * same type would silently swap values such as price and subtotal.
     */
    @JSONCreator
    public TradeProductInfo(@JSONField(name = "M1") String tradeProductID,
                            @JSONField(name = "M2") String customerTradeID,
                            @JSONField(name = "M3") String productID,
                            @JSONField(name = "M4") String amount,
                            @JSONField(name = "M5") String discount,
                            @JSONField(name = "M6") ProductShortInfo product,
                            @JSONField(name = "M7") String price,
                            @JSONField(name = "M8") String productPrice,
                            @JSONField(name = "M9") String subTotal) {
        this.mTradeProductID = tradeProductID;
        this.mCustomerTradeID = customerTradeID;
        this.mProductID = productID;
        this.mAmount = amount;
        this.mDiscount = discount;
        this.mProduct = product;
        this.mPrice = price;
        this.mProductPrice = productPrice;
        this.mSubTotal = subTotal;
    }

}
