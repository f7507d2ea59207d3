/*
 * Holds the reply to a status change, which carries only the affected bill's ID under key M1.
 * fastjson reads it through the annotated constructor.
 */
package com.sybefen.plugin.crm.bill.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class SetTradeBillStatusResult {

    /**
     * 单据id
     */
    @JSONField(name = "M1")
    public String tradeBillID;

    public SetTradeBillStatusResult() {
    }

    @JSONCreator
    public SetTradeBillStatusResult(@JSONField(name = "M1") String tradeBillID) {
        this.tradeBillID = tradeBillID;
    }
}
