/*
 * Holds the reply for a single product lookup, read by Jackson from JSON keys M1 to M3: the
 * product itself, the custom field definitions and the custom field values. Both lists are kept
 * exactly as received, and nothing here pairs a value with its definition.
 */
package com.sybefen.plugin.crm.trade.product.beans;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

import java.util.List;

public class GetProductByIDResult
{
    /**
     * product 商品信息.
     */
    @JsonProperty("M1")
    public ProductInfo product;
    /**
     * userDefinedFields 自定义字段列表.
     */
    @JsonProperty("M2")
    public List<UserDefinedFieldInfo> userDefinedFields;
    /**
     * userDefineFieldDatas 自定义字段值列表.
     */
    @JsonProperty("M3")
    public List<UserDefineFieldDataInfo> userDefineFieldDatas;

    public GetProductByIDResult()
    {
    }

    /**
     * Jackson builds instances through this creator, and a key missing from the JSON arrives here
     * as null.
     */
    @JsonCreator
    public GetProductByIDResult(@JsonProperty("M1") ProductInfo product,@JsonProperty("M2") List<UserDefinedFieldInfo> userDefinedFields,@JsonProperty("M3") List<UserDefineFieldDataInfo> userDefineFieldDatas)
    {
        this.product = product;
        this.userDefinedFields = userDefinedFields;
        this.userDefineFieldDatas = userDefineFieldDatas;
    }
}
