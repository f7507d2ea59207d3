/*
 * Holds the payment URL the server returns under the JSON key M1, set either by fastjson through
 * the annotated constructor or directly.
 */
package com.sybefen.plugin.crm.payment.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

public class GetPaymentUrlResult {
    @JSONField(name = "M1")
    public String paymentUrl;

    public GetPaymentUrlResult() {
    }

    @JSONCreator
    public GetPaymentUrlResult(@JSONField(name = "M1") String paymentUrl) {
        this.paymentUrl = paymentUrl;
    }


}
