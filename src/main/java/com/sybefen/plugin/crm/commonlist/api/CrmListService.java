/*
 * Sends two asynchronous POST requests to the user-filter endpoints: one loads the filters for a
 * filter type, the other saves the chosen common filters. Each builds a parameter list keyed "M1"
 * and "M2" and passes the reply or failure to the caller's callback instead of returning a value.
 */
package com.sybefen.plugin.crm.commonlist.api;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.commonlist.beans.GetFiltersByTableNameResult;
import com.sybefen.plugin.crm.custom_filter.beans.CustomFilterType;

import java.util.List;

public class CrmListService {

    public static void loadFilters(final CustomFilterType customFilterType, final WebApiExecutionCallback<GetFiltersByTableNameResult> callback) {
        // The filter type is sent as its key() value, so customFilterType must not be null.
        final WebApiParameterList p = WebApiParameterList.create().with("M1", customFilterType.key());
        WebApiUtils.postAsync("FHE/EM1AEBL", "UserFilter/GetFiltersByTableName", p, callback);
    }


    public static void saveCommonFilter(final List<String> selectedFilterIds, final String filterType, final WebApiExecutionCallback<Object> callback) {
        final WebApiParameterList p = WebApiParameterList.create().with("M1", selectedFilterIds).with("M2", filterType);
        WebApiUtils.postAsync("FHE/EM1AEBL", "UserFilter/SaveCommonFilter", p, callback);
    }
}
