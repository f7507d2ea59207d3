/*
 * Maps an add-customer response. Keys M1, M3, M4 and M5 become the customer id, message, name and
 * duplicate flag, passed to the @JSONCreator constructor or set on the public fields after the
 * no-arg one. No field reads key M2.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AddCustomerResult implements Serializable {

    private static final long serialVersionUID = 7760628952617106112L;
    @JSONField(name = "M1")
    public String mCustomerID;
    @JSONField(name = "M3")
    public String mMessage;
    @JSONField(name = "M4")
    public String mCustomerName;
    /**
     * If the M5 key is absent, this primitive stays false, so a missing flag reads as not
     * duplicate.
     */
    @JSONField(name = "M5")
    public boolean mIsDuplicate;

    public AddCustomerResult() {
        super();
    }

    @JSONCreator
    public AddCustomerResult(@JSONField(name = "M1") String customerID,
                             @JSONField(name = "M3") String message,
                             @JSONField(name = "M4") String customerName,
                             @JSONField(name = "M5") boolean isDuplicate) {
        super();
        mCustomerID = customerID;
        mMessage = message;
        mCustomerName = customerName;
        mIsDuplicate = isDuplicate;
    }
}
