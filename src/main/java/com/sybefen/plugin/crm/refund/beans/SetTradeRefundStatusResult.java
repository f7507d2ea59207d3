/*
 * Holds the reply to a status change: only the affected refund's ID under M1, which fastjson
 * passes to the annotated constructor.
 */
package com.sybefen.plugin.crm.refund.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class SetTradeRefundStatusResult {


    @JSONField(name = "M1")
    public String tradeRefundID;


    @JSONCreator
    public SetTradeRefundStatusResult(@JSONField(name = "M1") String tradeRefundID) {
        this.tradeRefundID = tradeRefundID;
    }

    public SetTradeRefundStatusResult() {
    }
}
