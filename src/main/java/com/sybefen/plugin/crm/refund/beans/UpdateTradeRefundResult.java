/*
 * Holds the reply to an update: only the updated refund's ID under M1, filled by fastjson through
 * the annotated constructor.
 */
package com.sybefen.plugin.crm.refund.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class UpdateTradeRefundResult {

    @JSONField(name = "M1")
    public String tradeRefundID;

    @JSONCreator
    public UpdateTradeRefundResult(@JSONField(name = "M1") String tradeRefundID) {
        this.tradeRefundID = tradeRefundID;
    }

    public UpdateTradeRefundResult() {
    }
}
