/*
 * Maps an HS add-customer response. It has the id, message and duplicate flag of AddCustomerResult
 * but no name, and its keys shift: the message is M2 and the flag is M3. A missing M3 leaves the
 * flag false.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class AddHSCustomerResult implements Serializable {

    @JSONField(name = "M1")
    public String mCustomerID;
    @JSONField(name = "M2")
    public String mMessage;
    @JSONField(name = "M3")
    public boolean mIsDuplicate;

    public AddHSCustomerResult() {
        super();
    }

    @JSONCreator
    public AddHSCustomerResult(@JSONField(name = "M1") String customerID,
                               @JSONField(name = "M2") String message,
                               @JSONField(name = "M3") boolean isDuplicate) {
        super();
        mCustomerID = customerID;
        mMessage = message;
        mIsDuplicate = isDuplicate;
    }
}
