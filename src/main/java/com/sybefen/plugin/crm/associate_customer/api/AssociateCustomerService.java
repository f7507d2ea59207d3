/*
 * Wraps three CRM customer queries as static calls that each post asynchronously to the same
 * service path with a different action name and hand the parsed result to the caller's
 * WebApiExecutionCallback. Arguments go out under positional keys M1, M2 and so on in parameter
 * order, so swapping two arguments of the same type still compiles but changes the request.
 */
package com.sybefen.plugin.crm.associate_customer.api;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.associate_customer.beans.GetCustomerListByTypeResult;
import com.sybefen.plugin.crm.associate_customer.beans.GetFCustomersExResult;
import com.sybefen.plugin.crm.customer.beans.GetNearbyFCustomersExResult;

public class AssociateCustomerService {

    // 按类型获取客户列表
    public static void getCustomerListByType(int order, int status, long lastUpdateTime, String keywords,
                                             int beginPage, int pageSize, int m7,
                                             WebApiExecutionCallback<GetCustomerListByTypeResult> callback) {
        // Keys follow the parameter list: order M1, status M2, lastUpdateTime M3, keywords M4,
        // beginPage M5, then pageSize M6 and m7 M7 added to the same list before posting.
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", order)
                .with("M2", status)
                .with("M3", lastUpdateTime)
                .with("M4", keywords)
                .with("M5", beginPage);
                parameterList.with("M6", pageSize);
                parameterList.with("M7", m7);
        WebApiUtils.postAsync("FHE/EM1ACRM", "Customer/GetCustomerListByType", parameterList, callback);
    }

    // 获取附近客户
    public static void getNearbyCustomersEx(int status, int operate, int orderBy, String userLocation, String origin,
                                            WebApiExecutionCallback<GetNearbyFCustomersExResult> webApiExecutionCallback) {
        // userLocation and origin are sent as plain strings under M4 and M5; the reply is parsed
        // as GetNearbyFCustomersExResult.
        WebApiUtils.postAsync("FHE/EM1ACRM", "Customer/GetNearbyFCustomersEx",
                WebApiParameterList.create()
                        .with("M1", status)
                        .with("M2", operate)
                        .with("M3", orderBy)
                        .with("M4", userLocation)
                        .with("M5", origin),
                webApiExecutionCallback);
    }

    // 获取客户列表
    public static void getFCustomersEx(int status, int objPermission, int regimActive, String keywords,
                                       int userID, int pageCount, String m7, String filterJson,
                                       WebApiExecutionCallback<GetFCustomersExResult> webApiExecutionCallback) {
        // Eight keys M1 to M8 in parameter order; m7 is a string here, unlike the int m7 of
        // getCustomerListByType, and filterJson goes out as raw text.
        WebApiUtils.postAsync("FHE/EM1ACRM", "Customer/GetFCustomersEx",
                WebApiParameterList.create()
                        .with("M1", status)
                        .with("M2", objPermission)
                        .with("M3", regimActive)
                        .with("M4", keywords)
                        .with("M5", userID)
                        .with("M6", pageCount)
                        .with("M7", m7)
                        .with("M8", filterJson),
                webApiExecutionCallback);
    }


}
