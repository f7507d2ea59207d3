/*
 * Response holding the full product category list, which fastjson reads from the short key M1.
 */
package com.sybefen.plugin.crm.product.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class GetAllProductCategoryResult {
    @JSONField(name = "M1")
    public List<ProductEnumDetailInfo> productCategoryInfo;

    public GetAllProductCategoryResult() {
    }

    /**
     * fastjson builds the object through this constructor, so the parameter key must match the
     * field key.
     */
    @JSONCreator
    public GetAllProductCategoryResult(@JSONField(name = "M1") List<ProductEnumDetailInfo> productCategoryInfo) {
        this.productCategoryInfo = productCategoryInfo;
    }
}
