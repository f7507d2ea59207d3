/*
 * Describes one product line of a return order as fastjson maps it, with keys "M1" to "M11"
 * skipping "M6". Quantities and money values are plain strings, and no arithmetic is done here:
 * saleAmount, salePrice and subTotal are stored exactly as received. The "M7" value is kept as a
 * ProductShortInfo in the field named product.
 */
package com.sybefen.plugin.crm.returnorder.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.sybefen.plugin.crm.order.beans.ProductShortInfo;

import java.io.Serializable;

public class ReturnOrderProductInfo implements Serializable {

    public ReturnOrderProductInfo() {

    }

    /**
     * No parameter or field uses key "M6", so nothing in this class reads a value sent under it.
     */
    @JSONCreator
    public ReturnOrderProductInfo(@JSONField(name = "M1") String returnOrderProductID,
                                  @JSONField(name = "M2") String returnOrderID,
                                  @JSONField(name = "M3") String productID,
                                  @JSONField(name = "M4") String amount,
                                  @JSONField(name = "M5") String discount,
                                  @JSONField(name = "M7") ProductShortInfo productShortInfo,
                                  @JSONField(name = "M8") String price,
                                  @JSONField(name = "M9") String saleAmount,
                                  @JSONField(name = "M10") String salePrice,
                                  @JSONField(name = "M11") String subTotal) {
        this.returnOrderProductID = returnOrderProductID;
        this.returnOrderID = returnOrderID;
        this.productID = productID;
        this.amount = amount;
        this.discount = discount;
        this.product = productShortInfo;
        this.price = price;
        this.saleAmount = saleAmount;
        this.salePrice = salePrice;
        this.subTotal = subTotal;
    }

    @JSONField(name = "M1")
    public String returnOrderProductID;
    @JSONField(name = "M2")
    public String returnOrderID;
    @JSONField(name = "M3")
    public String productID;
    /**
     * Taking amount as the quantity and discount as a factor, amount "2", price "10" and discount
     * "0.9" would give saleAmount 20, salePrice 9 and subTotal 18 by the formulas noted below.
     */
    @JSONField(name = "M4")
    public String amount;
    @JSONField(name = "M5")
    public String discount;
    @JSONField(name = "M7")
    public ProductShortInfo product;
    @JSONField(name = "M8")
    public String price;
    //退货金额，（数量*单价）
    @JSONField(name = "M9")
    public String saleAmount;
    //销售价，（单价*折扣）
    @JSONField(name = "M10")
    public String salePrice;
    //小计，（数量*单价*折扣）
    @JSONField(name = "M11")
    public String subTotal;
}
