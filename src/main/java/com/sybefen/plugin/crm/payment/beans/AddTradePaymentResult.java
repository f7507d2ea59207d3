/*
 * Holds the reply to an add-payment request, which fastjson reads from the JSON keys M1 and M2
 * into the new payment id and a message.
 */
package com.sybefen.plugin.crm.payment.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class AddTradePaymentResult {

    //回款id
    @JSONField(name = "M1")
    public String tradePaymentId;

    @JSONField(name = "M2")
    public String msg;

    public AddTradePaymentResult(){

    }



    /**
     * fastjson builds instances through this constructor, matching each parameter to the JSON key
     * in its annotation, not to the field name.
     */
    @JSONCreator
    public AddTradePaymentResult(@JSONField(name = "M1")
                                     String tradePaymentId,
                                 @JSONField(name = "M2")
                                     String msg) {
        this.tradePaymentId = tradePaymentId;
        this.msg = msg;
    }
}
