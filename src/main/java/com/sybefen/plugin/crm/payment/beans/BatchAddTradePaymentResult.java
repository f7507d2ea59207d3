/*
 * Carries the single message returned after a batch of payments is added, mapped from the JSON key
 * M1.
 */
package com.sybefen.plugin.crm.payment.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class BatchAddTradePaymentResult {

    @JSONField(name = "M1")
    public String msg;

    public BatchAddTradePaymentResult(){

    }



    /**
     * Deserialization goes through this constructor, and M1 is the only key it reads.
     */
    @JSONCreator
    public BatchAddTradePaymentResult(@JSONField(name = "M1")
                               String msg) {
        this.msg = msg;
    }
}
