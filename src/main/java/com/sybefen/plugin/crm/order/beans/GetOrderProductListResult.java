/*
 * Product list reply with only M1, the TradeProductInfo rows, and M2, the hasReturnOrder flag.
 * GetOrderProductList542Result uses the same two keys and adds custom field keys M3 and M4.
 */
package com.sybefen.plugin.crm.order.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetOrderProductListResult implements Serializable {
    @JSONField(name = "M1")
    public List<TradeProductInfo> orderProducts;
    @JSONField(name = "M2")
    public boolean hasReturnOrder;

    @JSONCreator
    public GetOrderProductListResult(@JSONField(name = "M1") List<TradeProductInfo> orderProducts,
                                     @JSONField(name = "M2") boolean hasReturnOrder) {
        this.orderProducts = orderProducts;
        this.hasReturnOrder = hasReturnOrder;
    }

    public GetOrderProductListResult() {
    }
}
