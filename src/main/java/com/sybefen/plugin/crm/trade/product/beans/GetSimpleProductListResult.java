/*
 * Wraps the simple product list reply, which has the same shape as GetProductListResult: one
 * ProductInfo list under key M1. Only the class type tells the two replies apart.
 */
package com.sybefen.plugin.crm.trade.product.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GetSimpleProductListResult
{
    /**
     * productList 商品列表.
     */
    @JsonProperty("M1")
    public List<ProductInfo> productList;

    public GetSimpleProductListResult()
    {
    }

    /**
     * An absent M1 leaves productList null, so callers must check it before iterating.
     */
    @JsonCreator
    public GetSimpleProductListResult(@JsonProperty("M1") List<ProductInfo> productList)
    {
        this.productList = productList;
    }
}
