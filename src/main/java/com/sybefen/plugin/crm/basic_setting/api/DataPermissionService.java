/*
 * Asks the remote data permission endpoint how colleagues share data with the current user. The
 * list of target employee ids is sent as M1, and the result arrives only through the callback.
 */
package com.sybefen.plugin.crm.basic_setting.api;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.basic_setting.beans.GetSharedOrganizationSharedToMeResult;

import java.util.List;

/**
 * 数据权限相关的接口
 */
public class DataPermissionService {

    /**
     * 获取同事对我的数据分享情况。
     *
     * @param targetEmployeeID 被分享人
     * @param callback
     */
    public static void getSharedOrganizationSharedToMe(List<Integer> targetEmployeeID,
                                                       WebApiExecutionCallback<GetSharedOrganizationSharedToMeResult> callback) {
        final String api = "DataPermission/GetSharedOrganizationSharedToMe";
        // The id list is passed through as given, with no check for null or empty input.
        WebApiUtils.postAsync(
                "FHE/EM1ACRM",
                api, WebApiParameterList.create().with("M1", targetEmployeeID),
                callback);
    }

}
