/*
 * Posts asynchronous requests to a single customer-account service endpoint and picks the
 * operation by a method name string. The enable check sends no parameters, while the two lookups
 * send only the customer ID under "customerId". Each result goes to the given callback wrapper,
 * typed to that call's result bean.
 */
package com.sybefen.plugin.crm.metadata.customeraccount;

import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.metadata.customeraccount.beans.CustomerAccountEnableResult;
import com.sybefen.plugin.crm.metadata.customeraccount.beans.CustomerAccountInfoResult;
import com.sybefen.plugin.crm.metadata.orderproduct.beans.OrderDisplayCustomerAccountResult;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

public class CustomerAccountService {

    private static final String API_NAME = "FHE/EM1ANCRM/API/v1/object/customer_account/service";

    public static void isCustomerAccountEnable(WebApiExecutionCallbackWrapper<CustomerAccountEnableResult> webApiExecutionCallbackWrapper) {
        WebApiUtils.postAsync(API_NAME, "is_customer_account_enable", WebApiParameterList.create(), webApiExecutionCallbackWrapper);
    }

    /**
     * Returns account and credit information in the order-display result type, while
     * getByCustomerId uses CustomerAccountInfoResult.
     */
    public static void getCustomerAccountAndCreditInfo(String customerId, WebApiExecutionCallbackWrapper<OrderDisplayCustomerAccountResult> webApiExecutionCallbackWrapper) {
        WebApiUtils.postAsync(API_NAME, "get_customer_account_and_credit_info", WebApiParameterList.create().with("customerId", customerId), webApiExecutionCallbackWrapper);
    }

    public static void getByCustomerId(String customerId, WebApiExecutionCallbackWrapper<CustomerAccountInfoResult> webApiExecutionCallbackWrapper) {
        WebApiUtils.postAsync(API_NAME, "get_by_customer_id", WebApiParameterList.create().with("customerId", customerId), webApiExecutionCallbackWrapper);
    }
}
