/*
 * Builds the paging request for one customer's approval records and sends it asynchronously to the
 * GetApproveDetailInfosByCustomerID action of the Feed service, which reports back through the
 * caller's callback.
 */
package com.sybefen.plugin.crm.expense.api;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.expense.beans.GetApproveDetailResponse;

public class ExpenseService {

    /**
     * pageNumber counts from 1, as the fragment sends 1 on refresh.
     */
    public static void fetchApproveDetails(String customerId, int pageSize, int pageNumber, WebApiExecutionCallback<GetApproveDetailResponse> callback) {
        WebApiParameterList param = WebApiParameterList.create()
                .with("customerID", customerId)
                .with("pageSize", pageSize)
                .with("pageNumber", pageNumber);
        WebApiUtils.getAsync("Feed",
                "GetApproveDetailInfosByCustomerID",
                param, callback);
    }
}
