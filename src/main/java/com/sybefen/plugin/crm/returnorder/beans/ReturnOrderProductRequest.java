/*
 * Describes one product line sent when a return order is edited: an int editFlag plus the product
 * line id, product id, amount, discount and price as strings, under keys "M1" to "M6". Unlike
 * ReturnOrderProductInfo, it carries no computed totals and no product details.
 */
package com.sybefen.plugin.crm.returnorder.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class ReturnOrderProductRequest {

    public ReturnOrderProductRequest() {

    }

    @JSONCreator
    public ReturnOrderProductRequest(@JSONField(name = "M1") int editFlag,
                                     @JSONField(name = "M2") String returnOrderProductID,
                                     @JSONField(name = "M3") String productID,
                                     @JSONField(name = "M4") String amount,
                                     @JSONField(name = "M5") String discount,
                                     @JSONField(name = "M6") String price) {
        this.editFlag = editFlag;
        this.returnOrderProductID = returnOrderProductID;
        this.productID = productID;
        this.amount = amount;
        this.discount = discount;
        this.price = price;
    }

    /**
     * This class does not check the value; the no-arg constructor leaves it 0.
     */
    @JSONField(name = "M1")
    public int editFlag;
    @JSONField(name = "M2")
    public String returnOrderProductID;
    @JSONField(name = "M3")
    public String productID;
    @JSONField(name = "M4")
    public String amount;
    @JSONField(name = "M5")
    public String discount;
    @JSONField(name = "M6")
    public String price;
}
