/*
 * Sends asynchronous POST requests to the AccountObj action endpoint, using the action "Add" or
 * "Edit". The caller's argument map goes under the parameter "M1". The reply is handed to the
 * callback wrapper, typed as GetAddCustomerResult or GetUpdateCustomerResult.
 */
package com.sybefen.plugin.crm.metadata.customer.api;

import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.metadata.customer.beans.GetAddCustomerResult;
import com.sybefen.plugin.crm.metadata.customer.beans.GetUpdateCustomerResult;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import java.util.Map;

public class CustomerMetaService {
    private static final String TAG = CustomerMetaService.class.getSimpleName().toString();

    public static void addCustomer(Map<String, Object> commArgs, WebApiExecutionCallbackWrapper<GetAddCustomerResult> callbackWrapper) {
        // Both methods share this path and parameter layout. They differ only in the action name
        // and in the result type the callback expects.
        WebApiUtils.postAsync("FHE/EM1ANCRM/API/v1/object/AccountObj/action", "Add",
            WebApiParameterList.create().with("M1", commArgs),
            callbackWrapper);
    }

    public static void editCustomer(Map<String, Object> commArgs, WebApiExecutionCallbackWrapper<GetUpdateCustomerResult> callbackWrapper) {
        WebApiUtils.postAsync("FHE/EM1ANCRM/API/v1/object/AccountObj/action", "Edit",
            WebApiParameterList.create().with("M1", commArgs),
            callbackWrapper);
    }


}
