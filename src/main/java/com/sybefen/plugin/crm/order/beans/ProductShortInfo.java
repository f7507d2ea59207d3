/*
 * Holds a product's short record read from JSON keys M1 to M5, where name, price and unit each
 * have a raw copy and a display copy. The display copies come from FieldAuthUtils.getShowStr and
 * are filled only by the annotated constructor. The no-argument constructor leaves every field at
 * its default.
 */
package com.sybefen.plugin.crm.order.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;

import java.io.Serializable;

/**
 * 产品简单信息
 */
public class ProductShortInfo implements Serializable {
    @JSONField(name = "M1")
    public String mProductID;  //商品ID
    @JSONField(name = "M2")
    public String mName; //名称
    public String mShowName; //名称,带脱敏
    @JSONField(name = "M3")
    public String mPrice; //价格
    public String mShowPrice; //价格，带脱敏
    @JSONField(name = "M4")
    public String mUnit; //单位
    public String mShowUnit; //单位，带脱敏
    @JSONField(name = "M5")
    public int mState; //状态

    public ProductShortInfo() {
    }

    /**
     * fastjson binds each parameter by its M key, not by its position or name, and derives the
     * three Show fields here from the values passed in.
     */
    @JSONCreator
    public ProductShortInfo(@JSONField(name = "M1") String productID,
                            @JSONField(name = "M2") String name,
                            @JSONField(name = "M3") String price,
                            @JSONField(name = "M4") String unit,
                            @JSONField(name = "M5") int state) {
        this.mProductID = productID;
        this.mName = name;
        this.mShowName = FieldAuthUtils.getShowStr(name);
        this.mPrice = price;
        this.mShowPrice = FieldAuthUtils.getShowStr(price);
        this.mUnit = unit;
        this.mShowUnit = FieldAuthUtils.getShowStr(unit);
        this.mState = state;
    }
}
