/*
 * Holds the boolean outcome of an order update, which fastjson reads from the key UpdateResult.
 */
package com.sybefen.plugin.crm.metadata.orderproduct.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class UpdateMDOrderResult implements Serializable {
    private static final long serialVersionUID = 3449644449023621596L;
    /**
     * The flag is primitive, so an absent key reads as false.
     */
    @JSONField(name = "UpdateResult")
    public boolean result;

    public UpdateMDOrderResult() {
    }

    @JSONCreator
    public UpdateMDOrderResult(@JSONField(name = "UpdateResult") boolean result) {
        this.result = result;
    }
}
