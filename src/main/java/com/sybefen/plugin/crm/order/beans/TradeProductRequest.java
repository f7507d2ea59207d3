/*
 * Describes one product line change sent with an order request, under JSON keys M1 to M6. The edit
 * flag in M1 states what kind of change the line is. The other fields identify the line and carry
 * the new quantity, discount and unit price as strings.
 */
package com.sybefen.plugin.crm.order.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 交易产品请求实体
 *
 */
public class TradeProductRequest implements Serializable {

    public TradeProductRequest() {
    }

    /**
     * The class checks nothing, so any int outside 0, -1 and -2 is kept as given.
     */
    @JSONField(name = "M1")
    public int mEditFlag; //0=添加,-1=修改,-2=删除
    @JSONField(name = "M2")
    public String mTradeProductID; //TradePorduct表ID，数据库自增长
    @JSONField(name = "M3")
    public String mProductID; //商品ID
    @JSONField(name = "M4")
    public String mAmount; //数量
    @JSONField(name = "M5")
    public String mDiscount; //折扣
    /**
     * Unlike its siblings this field has no m prefix, but it still serializes under the key M6.
     */
    @JSONField(name = "M6")
    public String price; //当前品的销售单价(各产品单价) 根据产品定价计算小计

    /**
     * The parameters bind by M key, and editFlag is a primitive, so a missing M1 becomes 0, which
     * marks an add.
     */
    @JSONCreator
    public TradeProductRequest(@JSONField(name = "M1") int editFlag,
                               @JSONField(name = "M2") String tradeProductID,
                               @JSONField(name = "M3") String productID,
                               @JSONField(name = "M4") String amount,
                               @JSONField(name = "M5") String discount,
                               @JSONField(name = "M6") String price) {
        this.mEditFlag = editFlag;
        this.mTradeProductID = tradeProductID;
        this.mProductID = productID;
        this.mAmount = amount;
        this.mDiscount = discount;
        this.price = price;
    }
}
