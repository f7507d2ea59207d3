/*
 * Wraps two asynchronous server calls on the "Config" group for business-card recognition. One
 * marks the feature as used and the other asks for the remaining recognition count. Both send an
 * empty parameter list and report only through the caller's callback, so neither blocks or returns
 * anything.
 */
package com.sybefen.plugin.crm.contact.biz_scancard;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.contact.biz_scancard.beans.BusinessCardUsedInfoResponse;

public class BizCardUtils {


    /**
     * 请求更新是否使用名片识别
     *
     * @param callback 请求回调
     */
    public static final void setBusinessCardUsedConfigValue(WebApiExecutionCallback<Void> callback) {
        // No parameters are sent, and the callback gets no payload because it is typed Void.
        WebApiUtils.postAsync("Config", "SetBusinessCardUsedConfigValue",
                WebApiParameterList.create(), callback);
    }

    /**
     * 请求名片识别剩余次数
     *
     * @param callback 请求回调
     */
    public static final void getBusinessCardSurplusCount(final WebApiExecutionCallback<BusinessCardUsedInfoResponse> callback) {
        WebApiUtils.postAsync("Config", "GetBusinessCardSurplusCount",
                WebApiParameterList.create(), callback);
    }
}
