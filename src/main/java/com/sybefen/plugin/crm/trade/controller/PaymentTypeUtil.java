/*
 * Loads payment type tags by asking CustomerTradeService for custom tag type 3 and reports
 * progress through an IGetPMType listener. onStart runs synchronously before the request is made;
 * the later response is routed to onSuccess or onError.
 */
package com.sybefen.plugin.crm.trade.controller;

import android.content.Context;

import com.mibetra.fs.pluginapi.crm.beans.CustomTagInfo;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.plugin.crm.trade.api.CustomerTradeService;
import com.sybefen.plugin.crm.trade.beans.GetCustomTagListResult;

import java.util.Date;
import java.util.List;

public class PaymentTypeUtil {
    public static void loadPaymentTypes(final Context context, final IGetPMType callback) {
        // With a null context or callback the method returns at once and no listener method runs.
        if (context == null || callback == null) {
            return;
        }

        if (callback != null) {
            callback.onStart();
        }

        // 3: tag type of the payment types
        CustomerTradeService.getCustomTagList(3, new WebApiExecutionCallback<GetCustomTagListResult>() {
            @Override
            public void completed(Date actionTime, GetCustomTagListResult result) {
                if (callback != null) {
                    if (result != null) {
                        callback.onSuccess(result.customTagList);
                    } else {
                        callback.onError("\u6570\u636e\u89e3\u6790\u9519\u8bef");
                    }
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpStatusCode, String errorMessage) {
                if (callback != null) {
                    callback.onError(errorMessage);
                }
            }

            // TypeReference keeps the full generic WebApiResponse type, which a plain Class would
            // lose to erasure.
            public TypeReference<WebApiResponse<GetCustomTagListResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetCustomTagListResult>>() {
                };
            }

            public Class<GetCustomTagListResult> getTypeReferenceFHE() {
                return GetCustomTagListResult.class;
            }
        });
    }

    public interface IGetPMType {
        void onStart();

        void onSuccess(List<CustomTagInfo> types);

        void onError(String msg);
    }
}
