/*
 * Holds the string read from JSON key paymentUrl.
 */
package com.mibetra.fs.metadata.beans;

import com.alibaba.fastjson.annotation.JSONField;

public class GetPaymentUrlResult{

    @JSONField(name="paymentUrl")
    public String url;

}
