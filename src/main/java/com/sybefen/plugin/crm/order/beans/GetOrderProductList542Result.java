/*
 * Reply of OrderService.getOrderProductList542. M1 holds the order's product rows as
 * TradeProductInfo, M2 a hasReturnOrder flag, M3 the custom field definitions and M4 a list of
 * UserDefineFieldDataListInfo. M4 uses the same type that addCustomerOrder and modifyCustomerOrder
 * send for products.
 */
package com.sybefen.plugin.crm.order.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataListInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.io.Serializable;
import java.util.List;

public class GetOrderProductList542Result implements Serializable {
    @JSONField(name = "M1")
    public List<TradeProductInfo> orderProducts;
    @JSONField(name = "M2")
    public boolean hasReturnOrder;
    @JSONField(name = "M3")
    public List<UserDefinedFieldInfo> userDefinedFields;
    @JSONField(name = "M4")
    public List<UserDefineFieldDataListInfo> userDefineFieldDataLists;

    /**
     * Each keyed value is copied unchanged, so a missing M3 or M4 leaves that list null.
     */
    @JSONCreator
    public GetOrderProductList542Result(@JSONField(name = "M1")List<TradeProductInfo> orderProducts,
                                        @JSONField(name = "M2")boolean hasReturnOrder,
                                        @JSONField(name = "M3")List<UserDefinedFieldInfo> userDefinedFields,
                                        @JSONField(name = "M4")List<UserDefineFieldDataListInfo> userDefineFieldDataLists){
        this.orderProducts = orderProducts;
        this.hasReturnOrder = hasReturnOrder;
        this.userDefinedFields = userDefinedFields;
        this.userDefineFieldDataLists = userDefineFieldDataLists;
    }

    public GetOrderProductList542Result() {
    }
}
