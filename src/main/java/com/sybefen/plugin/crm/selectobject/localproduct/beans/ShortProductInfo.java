/*
 * Holds a compact product record mapped to JSON by fastjson, with the short wire keys M1 to M8
 * bound to the named fields. Parsing goes through the annotated constructor, which copies each
 * argument into its field unchanged; the no-argument constructor leaves every field at its
 * default.
 */
package com.sybefen.plugin.crm.selectobject.localproduct.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ShortProductInfo implements Serializable {

    @JSONField(name = "M1")
    public String id;//ID
    @JSONField(name = "M2")
    public String name;//产品名称
    @JSONField(name = "M3")
    public String unit;//计价单位
    /**
     * The price is kept as a String exactly as received, so no number parsing or rounding happens
     * in this class.
     */
    @JSONField(name = "M4")
    public String price;//标准价
    @JSONField(name = "M5")
    public String category;//产品类别
    /**
     * Stored as a plain int; this class does not check or interpret the value.
     */
    @JSONField(name = "M6")
    public int status;//产品状态
    @JSONField(name = "M7")
    public long updateTime;//更新时间
    @JSONField(name = "M8")
    public String specs;//规格

    @JSONCreator
    public ShortProductInfo(
            @JSONField(name = "M1") String id,
            @JSONField(name = "M2") String name,
            @JSONField(name = "M3") String unit,
            @JSONField(name = "M4") String price,
            @JSONField(name = "M5") String category,
            @JSONField(name = "M6") int status,
            @JSONField(name = "M7") long updateTime,
            @JSONField(name = "M8") String specs) {
        this.id = id;
        this.name = name;
        this.unit = unit;
        this.price = price;
        this.category = category;
        this.status = status;
        this.updateTime = updateTime;
        this.specs = specs;
    }

    public ShortProductInfo() {
    }
}
