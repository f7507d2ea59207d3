/*
 * Starts an asynchronous POST for the CRM sync info, passing null as the request argument and
 * handing the typed result to the caller's callback.
 */
package com.sybefen.plugin.crm.sync.api;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.sync.beans.GetCRMSyncInfoResult;

public class SyncService {
    public static void fetchSyncInfo(WebApiExecutionCallback<GetCRMSyncInfoResult> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "CRMCommon/GetCRMSyncInfo", null, callback);
    }
}
