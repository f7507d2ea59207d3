/*
 * Has the same shape as the product list result, reading key M1 into productList. The list stays
 * null with the no-argument constructor.
 */
package com.sybefen.plugin.crm.product.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.ProductInfo;

import java.util.List;

public class GetSimpleProductListResult {
    @JSONField(name = "M1")
    public List<ProductInfo> productList; //产品列表

    public GetSimpleProductListResult() {
    }

    @JSONCreator
    public GetSimpleProductListResult(@JSONField(name = "M1") List<ProductInfo> productList) {
        this.productList = productList;
    }
}
