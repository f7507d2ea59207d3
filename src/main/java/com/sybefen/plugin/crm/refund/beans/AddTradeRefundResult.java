/*
 * Holds the reply to adding a refund: the new record's ID (M1) and a message (M2). fastjson fills
 * it through the annotated constructor.
 */
package com.sybefen.plugin.crm.refund.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class AddTradeRefundResult {

    @JSONField(name = "M1")
    public String tradeRefundID;

    @JSONField(name = "M2")
    public String msg;

    @JSONCreator
    public AddTradeRefundResult(@JSONField(name = "M1") String tradeRefundID, @JSONField(name = "M2") String msg) {
        this.tradeRefundID = tradeRefundID;
        this.msg = msg;
    }

    public AddTradeRefundResult() {
    }
}
