/*
 * Wraps the product list reply, whose only JSON key, M1, carries the ProductInfo entries.
 */
package com.sybefen.plugin.crm.trade.product.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class GetProductListResult
{
    /**
     * productList 商品列表.
     */
    @JsonProperty("M1")
    public List<ProductInfo> productList;

    public GetProductListResult()
    {
    }

    /**
     * Stores the received list as is, so an absent M1 leaves productList null rather than empty.
     */
    @JsonCreator
    public GetProductListResult(@JsonProperty("M1") List<ProductInfo> productList)
    {
        this.productList = productList;
    }
}
