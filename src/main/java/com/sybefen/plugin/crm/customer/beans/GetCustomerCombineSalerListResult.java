/*
 * Wraps a list of CustomerCombineSalerInfo entries parsed from fastjson key M1.
 */
package com.sybefen.plugin.crm.customer.beans;

import com.alibaba.fastjson.annotation.JSONCreator;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class GetCustomerCombineSalerListResult implements Serializable {

     @JSONField(name = "M1")
    public List<CustomerCombineSalerInfo> mCustomerCombineSalers;

    public GetCustomerCombineSalerListResult() {
    }

        /**
         * Stores the incoming list directly; when the response has no M1, the field stays null
         * rather than becoming an empty list.
         */
        @JSONCreator
    public GetCustomerCombineSalerListResult(@JSONField(name = "M1") List<CustomerCombineSalerInfo> CustomerCombineSalerInfoList) {
        mCustomerCombineSalers = CustomerCombineSalerInfoList;
    }
}
