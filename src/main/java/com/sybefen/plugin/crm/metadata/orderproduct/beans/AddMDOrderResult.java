/*
 * Holds the id and trade code returned once an order is added, which fastjson reads from the keys
 * _id and TradeCode.
 */
package com.sybefen.plugin.crm.metadata.orderproduct.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AddMDOrderResult implements Serializable {
    private static final long serialVersionUID = 518138421417698516L;

    @JSONField(name = "_id")
    public String mId;
    @JSONField(name = "TradeCode")
    public String mTradeCode;

    public AddMDOrderResult() {
    }

    /**
     * fastjson builds the object through this constructor and matches each argument to a JSON key
     * by its annotation.
     */
    @JSONCreator
    public AddMDOrderResult(@JSONField(name = "_id") String id, @JSONField(name = "TradeCode") String tradeCode) {
        mId = id;
        mTradeCode = tradeCode;
    }
}
