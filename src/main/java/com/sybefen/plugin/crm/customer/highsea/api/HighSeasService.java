/*
 * Static helpers that post asynchronous requests to the "FHE/EM1ACRM" controller, one action each.
 * Results come back through the given callback. Parameters go by position under M1, M2 and so on.
 */
package com.sybefen.plugin.crm.customer.highsea.api;

import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.customer.beans.GetHighSeasByIDsResult;
import com.sybefen.plugin.crm.customer.beans.GetHighSeasLogResult;
import com.sybefen.plugin.crm.customer.beans.GetMyHighSeasResult;

import java.util.List;

public class HighSeasService {

    public static void getMyHighSeas(WebApiExecutionCallback<GetMyHighSeasResult> callback) {
        // Passes no parameter list, so no parameters are sent.
        WebApiUtils.postAsync("FHE/EM1ACRM", "HighSeas/GetMyHighSeas", null, callback);
    }

    public static void getHighSeasLog(String id, int page, long time, CommonQueryInfo info,
                                      WebApiExecutionCallback<GetHighSeasLogResult> callback) {
        // M1 is the sea ID, M2 the page number, M3 a time value and M4 the common query info.
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", id)
                .with("M2", page)
                .with("M3", time)
                .with("M4", info);
        WebApiUtils.postAsync("FHE/EM1ACRM", "HighSeas/GetHighSeasLog", parameterList, callback);
    }

    public static void getHighSeasByIDs(List<String> ids, WebApiExecutionCallback<GetHighSeasByIDsResult> callback) {
        // The whole ID list is sent as one M1 parameter.
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", ids);
        WebApiUtils.postAsync("FHE/EM1ACRM", "HighSeas/GetHighSeasByIDs", parameterList, callback);
    }
}
