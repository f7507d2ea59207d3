/*
 * Wraps four asynchronous web calls for saved user filters. Each method builds a parameter list
 * and posts it to the same service path with its own action name. It returns at once, and the
 * typed result arrives later through the callback. The three read calls send only the filter
 * type's key under M1. A null type therefore throws NullPointerException before any request is
 * made.
 */
package com.sybefen.plugin.crm.filter.api;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.filter.beans.CustomFilterType;
import com.sybefen.plugin.crm.filter.beans.GetFilterItemsByTableNameResult;
import com.sybefen.plugin.crm.filter.beans.GetFiltersByTableNameResult;
import com.sybefen.plugin.crm.filter.beans.GetUserFilterMainByTableNameResult;

import java.util.List;

public class CrmFilterService {
    /**
     * 功能描述:GetFiltersByTableName
     */
    public static void getFiltersByTableName(CustomFilterType type, WebApiExecutionCallback<GetFiltersByTableNameResult> callback) {
        WebApiParameterList list = WebApiParameterList.create();
        list.with("M1", type.key());
        WebApiUtils.postAsync("FHE/EM1AEBL", "UserFilter/GetFiltersByTableName", list, callback);
    }

    public static void getUserFilterMainByTableName(CustomFilterType type, WebApiExecutionCallback<GetUserFilterMainByTableNameResult> callback) {
        WebApiParameterList list = WebApiParameterList.create();
        list.with("M1", type.key());
        WebApiUtils.postAsync("FHE/EM1AEBL", "UserFilter/GetUserFilterMainByTableName", list, callback);
    }

    /**
     * 功能描述:保存常用筛选项
     */
    public static void saveCommonFilter(List<String> filterItemIds, String filterMainId, WebApiExecutionCallback<GetFiltersByTableNameResult> callback) {
        WebApiParameterList list = WebApiParameterList.create();
        // Sends the item id list under M1 and the main filter id under M2. Its callback uses the
        // same result type as getFiltersByTableName.
        list.with("M1", filterItemIds).with("M2", filterMainId);
        WebApiUtils.postAsync("FHE/EM1AEBL", "UserFilter/SaveCommonFilter", list, callback);
    }

    /**
     * 功能描述:GetFilterItemsByTableName
     */
    public static void getFilterItemsByTableName(CustomFilterType type, WebApiExecutionCallback<GetFilterItemsByTableNameResult> callback) {
        WebApiParameterList list = WebApiParameterList.create();
        list.with("M1", type.key());
        WebApiUtils.postAsync("FHE/EM1AEBL", "UserFilter/GetFilterItemsByTableName", list, callback);
    }
}
