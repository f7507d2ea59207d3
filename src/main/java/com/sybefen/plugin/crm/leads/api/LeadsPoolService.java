/*
 * Builds requests for the two lead-pool endpoints on the "FHE/EM1ACRM" service and posts each
 * asynchronously with WebApiUtils.postAsync. The response comes back through the typed callback
 * the caller passes in. No state is kept between calls.
 */
package com.sybefen.plugin.crm.leads.api;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.leads.beans.GetLeadsPoolListResult;
import com.sybefen.plugin.crm.leads.beans.GetSalesCluePoolShortInfoResult;

public class LeadsPoolService {

    public static void getLeadsPoolList(int pageSize, int ma2,WebApiExecutionCallback<GetLeadsPoolListResult> callback){
        WebApiParameterList params = WebApiParameterList.create();
        // The keys do not follow the parameter order: M1 carries ma2 and M2 carries pageSize.
        params.with("M1", ma2).with("M2", pageSize);
        String serviceName = "FHE/EM1ACRM";
        String apiName = "SalesCluePool/GetSalesCluePoolList";
        WebApiUtils.postAsync(serviceName, apiName, params, callback);

    }

    /**
     * Sends an empty parameter list, so the endpoint gets no paging or filter arguments.
     */
    public static void getSalesCluePoolShortInfo(WebApiExecutionCallback<GetSalesCluePoolShortInfoResult> callback) {
        WebApiParameterList params = WebApiParameterList.create();

        String serviceName = "FHE/EM1ACRM";
        String apiName = "SalesCluePool/GetSalesCluePoolShortInfo";
        WebApiUtils.postAsync(serviceName, apiName, params, callback);
    }
}
