/*
 * Describes one product as fastjson reads it: its name, id, sales price, status and unit.
 */
package com.sybefen.plugin.crm.metadata.orderproduct.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class MetaDataProductInfo implements Serializable {
    private static final long serialVersionUID = 4197684816299222577L;
    @JSONField(name = "name")
    public String mProductName;
    @JSONField(name = "product_id")
    public String mProductId;
    /**
     * The price is a primitive double, so an absent sales_price leaves 0.0 rather than null.
     */
    @JSONField(name = "sales_price")
    public double mPrice;
    @JSONField(name = "product_status")
    public int mStatus;
    @JSONField(name = "unit")
    public String mUnit;

    public MetaDataProductInfo() {
    }

    /**
     * fastjson uses this annotated constructor rather than the empty one, and each argument is
     * matched to a JSON key by its annotation.
     */
    @JSONCreator
    public MetaDataProductInfo(@JSONField(name = "name") String productName,
                               @JSONField(name = "product_id") String productId,
                               @JSONField(name = "sales_price") double price,
                               @JSONField(name = "status") int status,
                               @JSONField(name = "unit") String unit) {
        mProductName = productName;
        mProductId = productId;
        mPrice = price;
        mStatus = status;
        mUnit = unit;
    }
}
