/*
 * Sends remote settings and enum queries. Each static method fixes an endpoint name, packs its
 * arguments into a WebApiParameterList under positional keys M1, M2, and hands the request with
 * the caller's callback to WebApiUtils. Results come back only through the callback, typed per
 * endpoint. No state is kept between calls. The enum lookups use a different service path from the
 * settings calls.
 */
package com.sybefen.plugin.crm.basic_setting.api;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.basic_setting.beans.GetCRMObserverCircleByIDResult;
import com.sybefen.plugin.crm.basic_setting.beans.GetCirclesByCircleOwnerIDResult;
import com.sybefen.plugin.crm.basic_setting.beans.GetConfigInfoListByKeysResult;
import com.sybefen.plugin.crm.basic_setting.beans.GetConfigValueResult;
import com.sybefen.plugin.crm.basic_setting.beans.GetCustomerFilingCheckerIDsResult;
import com.sybefen.plugin.crm.basic_setting.beans.GetLowerEmployeeByLeaderIDResult;
import com.sybefen.plugin.crm.basic_setting.beans.GetRecyclingRuleListByDataIDResult;
import com.sybefen.plugin.crm.custom_field.beans.GetEnumByNamesResult;

import java.util.ArrayList;
import java.util.List;

public class BasicSettingService {

    /**
     * Sends a single int key as M1, whereas getConfigInfoListByKeys sends a whole list of ints
     * under the same key.
     */
    public static void getConfigValue(int num, WebApiExecutionCallback<GetConfigValueResult> callback) {
        final String api = "BasicSetting/GetConfigValue";
        WebApiUtils.postAsync(
                "FHE/EM1ACRM",
                api, WebApiParameterList.create().with("M1",num ),
                callback);
    }




    public static void getConfigInfoListByKeys(List<Integer> list, WebApiExecutionCallback<GetConfigInfoListByKeysResult> callback) {
        final String api = "BasicSetting/GetConfigInfoListByKeys";
        WebApiUtils.postAsync(
                "FHE/EM1ACRM",
                api, WebApiParameterList.create().with("M1", list),
                callback);
    }

    /**
     * get 获取客户归档负责人信息
     *
     * @param callback
     */
    public static void getCustomerFilingCheckerIDs(
            WebApiExecutionCallback<GetCustomerFilingCheckerIDsResult> callback) {
        final String api = "BasicSetting/GetCustomerFilingCheckerIDs";
        // This endpoint takes no input, so null is passed where the other methods pass a parameter
        // list.
        WebApiUtils.postAsync("FHE/EM1ACRM", api, null,
                callback);
    }

    /**
     * getLowerEmployeeByLeaderID 获取我的下属
     *
     * @param customerId
     * @param callback
     */
    public static void getLowerEmployeeByLeaderID(int customerId,
                                                  WebApiExecutionCallback<GetLowerEmployeeByLeaderIDResult> callback) {
        final String api = "BasicSetting/GetLowerEmployeeByLeaderID";
        // The value passed in customerId is sent unchanged as M1.
        WebApiUtils.postAsync("FHE/EM1ACRM", api,
                WebApiParameterList.create().with("M1",customerId ), callback);
    }

    public static void getCRMObserverCircleByID(int id, WebApiExecutionCallback<GetCRMObserverCircleByIDResult> callback) {
        final String api = "BasicSetting/GetCRMObserverCircleByID";
        WebApiUtils.postAsync("FHE/EM1ACRM", api,
                WebApiParameterList.create().with("M1",id ), callback);
    }

    public static void getRecyclingRuleListByDataID(String id,boolean isIncludingShare, WebApiExecutionCallback<GetRecyclingRuleListByDataIDResult> callback) {
        final String api = "BasicSetting/GetRecyclingRuleListByDataID";
        // The id string goes as M1 and the flag as M2; with() returns the list, so the calls chain
        // in key order.
        WebApiUtils.postAsync("FHE/EM1ACRM", api,
                WebApiParameterList.create().with("M1",id ).with("M2",isIncludingShare ), callback);
    }

    public static void getCirclesByCircleOwnerID(int employeeID, WebApiExecutionCallback<GetCirclesByCircleOwnerIDResult> callback) {
        final String api = "BasicSetting/GetCirclesByCircleOwnerID";
        WebApiUtils.postAsync("FHE/EM1ACRM", api,
                WebApiParameterList.create().with("M1",employeeID ), callback);
    }
    public static void getEnumByNames(String groupName, WebApiExecutionCallback<GetEnumByNamesResult> callback) {

        // Enum lookups post to the FHE/EM1AEBL path, not the FHE/EM1ACRM path used by the settings
        // methods above.
        final String api = "EnumInfo/GetEnumByNames";
        // The endpoint takes a list of names, so the single groupName is wrapped in a one-element
        // list, e.g. "Status" is sent as ["Status"].
        List<String> list = new ArrayList<>();
        list.add(groupName);
        WebApiUtils.postAsync("FHE/EM1AEBL", api, WebApiParameterList.create().with("M1",list),
                callback);
    }
    public static void getEnumByNamesSync(String groupName, WebApiExecutionCallback<GetEnumByNamesResult> callback) {
        final String api = "EnumInfo/GetEnumByNames";
        List<String> list = new ArrayList<>();
        list.add(groupName);
        // Same endpoint, key and one-element list as getEnumByNames, but the request goes through
        // WebApiUtils.post instead of postAsync.
        WebApiUtils.post("FHE/EM1AEBL", api, WebApiParameterList.create().with("M1",list),
                callback);
    }
}
