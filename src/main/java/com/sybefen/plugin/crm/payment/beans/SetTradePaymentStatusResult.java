/*
 * Wraps the trade payment returned after its status is changed, read from the JSON key M1.
 */
package com.sybefen.plugin.crm.payment.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;
import com.mibetra.fs.pluginapi.crm.beans.TradePaymentInfo;

public class SetTradePaymentStatusResult {
    @JSONField(name = "M1")
    public TradePaymentInfo tradePayment;

    public SetTradePaymentStatusResult(){

    }

    /**
     * fastjson uses this constructor, which stores the payment object by reference.
     */
    @JSONCreator
    public SetTradePaymentStatusResult(@JSONField(name = "M1")
                                            TradePaymentInfo tradePayment) {
        this.tradePayment = tradePayment;
    }
}
