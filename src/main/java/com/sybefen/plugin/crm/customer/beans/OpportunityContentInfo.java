/*
 * Carries two sales amounts as strings, this month's expected and the future expected, under JSON
 * keys M1 and M2.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class OpportunityContentInfo implements Serializable {
    @JSONField(name = "M1")
    public String mMonthExpectedSalesAmount;
    @JSONField(name = "M2")
    public String mFutureExpectedSalesAmount;

    /**
     * fastjson builds instances here, binding each parameter to its key by annotation name; the
     * no-argument constructor leaves both fields null.
     */
    @JSONCreator
    public OpportunityContentInfo(@JSONField(name = "M1") String iMonthExpectedSalesAmount, @JSONField(name = "M2") String iFutureExpectedSalesAmount) {
        mMonthExpectedSalesAmount = iMonthExpectedSalesAmount;
        mFutureExpectedSalesAmount = iFutureExpectedSalesAmount;
    }

    public OpportunityContentInfo() {
    }
}
