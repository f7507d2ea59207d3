/*
 * Wraps one CustomerShortInfo under JSON key M1, filled by fastjson through the annotated
 * constructor; the empty constructor leaves it null.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SetCustomerFilingCheckerIDResult implements Serializable{
    @JSONField(name="M1")
    public CustomerShortInfo mShortInfo;

    @JSONCreator
    public SetCustomerFilingCheckerIDResult(@JSONField(name="M1") CustomerShortInfo iShortInfo) {
        mShortInfo = iShortInfo;
    }

    public SetCustomerFilingCheckerIDResult() {
    }
}
