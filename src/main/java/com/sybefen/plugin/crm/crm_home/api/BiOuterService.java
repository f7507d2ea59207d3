/*
 * Requests a view URL from the BI data-board controller through the shared web API helper.
 */
package com.sybefen.plugin.crm.crm_home.api;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.crm_home.beans.GetViewUrlResult;

public class BiOuterService {

    /**
     * Posts an empty parameter list asynchronously; the result or failure arrives only through the
     * callback.
     */
    public static void fetchViewUrl(WebApiExecutionCallback<GetViewUrlResult> callback) {
        WebApiParameterList requestParams = WebApiParameterList.create();
        WebApiUtils.postAsync("FHE/EM1HBICRM", "dataBoardController/getViewUrl", requestParams, callback);
    }

}
