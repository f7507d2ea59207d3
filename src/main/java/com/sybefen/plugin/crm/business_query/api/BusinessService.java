/*
 * Two static wrappers that post asynchronously to the "FHE/EM1ACRM" service, each sending its one
 * argument under key M1. The reply reaches the callback as the result bean for that call.
 */
package com.sybefen.plugin.crm.business_query.api;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.business_query.bean.GetCustomerByBusinessQueryResult;
import com.sybefen.plugin.crm.business_query.bean.GetCustomerDetailInfoByBusinessQueryResult;

public class BusinessService {

    /**
     * Sends queryCondition as M1 to Customer/GetCustomerByBusinessQuery. The callback gets the
     * list of matches, one BusinessQueryInfo per hit.
     */
    public static void queryCustomers(String queryCondition, WebApiExecutionCallback<GetCustomerByBusinessQueryResult> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "Customer/GetCustomerByBusinessQuery", WebApiParameterList
                .create().with("M1", queryCondition), callback);
    }

    /**
     * Sends customerKey as M1. The reply carries the customer's detail rows as key, caption and
     * value entries.
     */
    public static void queryCustomerDetails(String customerKey, WebApiExecutionCallback<GetCustomerDetailInfoByBusinessQueryResult> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "Customer/GetCustomerDetailInfoByBusinessQuery", WebApiParameterList
                .create().with("M1", customerKey), callback);
    }
}
