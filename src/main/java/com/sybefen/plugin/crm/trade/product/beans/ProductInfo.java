/*
 * Carries one product as Jackson reads it from JSON keys M1 to M11, both as a single product and
 * inside product lists. Price stays a String, so this class does no numeric parsing or rounding;
 * status and creator ID are ints and the two times are longs.
 */
package com.sybefen.plugin.crm.trade.product.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ProductInfo
{
    /**
     * productID 商品ID.
     */
    @JsonProperty("M1")
    public String productID;
    /**
     * name 商品名称.
     */
    @JsonProperty("M2")
    public String name;
    /**
     * unit 商品单位.
     */
    @JsonProperty("M3")
    public String unit;
    /**
     * productLine 产品线.
     */
    @JsonProperty("M4")
    public String productLine;
    /**
     * price 商品价格.
     */
    @JsonProperty("M5")
    public String price;
    /**
     * category 商品种类.
     */
    @JsonProperty("M6")
    public String category;
    /**
     * status 商品状态.
     */
    @JsonProperty("M7")
    public int status;
    /**
     * creatorID 创建人ID.
     */
    @JsonProperty("M8")
    public int creatorID;
    /**
     * creatorName 创建人名称.
     */
    @JsonProperty("M9")
    public  String creatorName;
    /**
     * createTime 商品创建时间.
     */
    @JsonProperty("M10")
    public long createTime;
    /**
     * updateTime 商品最后更新时间.
     */
    @JsonProperty("M11")
    public long updateTime;

    /**
     * Leaves every field at its Java default: null for strings and zero for numbers.
     */
    public ProductInfo()
    {
    }
    /**
     * Jackson fills each parameter from the key named in its annotation. Under Jackson's default
     * settings, a missing key reaches an int or long as 0 and a String as null, so a 0 status or
     * time cannot be told apart from an absent one.
     */
    @JsonCreator
    public ProductInfo(@JsonProperty("M1") String productID,@JsonProperty("M2") String name,@JsonProperty("M3") String unit,@JsonProperty("M4") String productLine,@JsonProperty("M5") String price,@JsonProperty("M6") String category,@JsonProperty("M7") int status,@JsonProperty("M8") int creatorID,@JsonProperty("M9") String creatorName,@JsonProperty("M10") long createTime,@JsonProperty("M11") long updateTime)
    {
        this.productID = productID;
        this.name = name;
        this.unit = unit;
        this.productLine = productLine;
        this.price = price;
        this.category = category;
        this.status = status;
        this.creatorID = creatorID;
        this.creatorName = creatorName;
        this.createTime = createTime;
        this.updateTime = updateTime;
    }

}
