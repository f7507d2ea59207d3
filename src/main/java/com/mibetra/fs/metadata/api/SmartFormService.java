/*
 * Loads the smart forms available to an employee and builds a form card for one record, both
 * against the fixed smartform endpoint. When the network is unavailable, each public loader sends
 * the network-unavailable message to onError and sends nothing. Otherwise it calls a private
 * request helper with an anonymous WebApiExecutionCallback that turns the web result into the
 * caller's small callback interface. A null result, or for the list a null item list, is turned
 * into a failure, so callers get either a value or an error string.
 */
package com.mibetra.fs.metadata.api;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.metadata.beans.FindAvailableSmartFormListResult;
import com.mibetra.fs.metadata.beans.SmartFormListItemInfo;
import com.mibetra.fs.metadata.beans.SmartFormVO;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.fshttp.web.http.WebApiUtils;

import java.util.Date;
import java.util.List;
import java.util.Map;

public class SmartFormService {

    private SmartFormService() {
    }

    /**
     * Posts only the employee id, under M1, built with createWith.
     */
    private static void findAvailableFormList(String cycrmEmployeeId, WebApiExecutionCallback<FindAvailableSmartFormListResult> callback) {
        WebApiParameterList para = WebApiParameterList.createWith("M1", cycrmEmployeeId);
        WebApiUtils.postFHEAsync("FHE/EM1ACRMSMARTFORM/smartform/", "findAvailableFormList", para, callback);
    }

    /**
     * baseParam is optional: when it is null the M4 key is left out, while cardType is always sent
     * as M5.
     */
    private static void generateFormCard(final String dataId, final String cycrmEmployeeId, String objectApi, Map<String, Object> baseParam, int cardType, WebApiExecutionCallback<SmartFormVO> callback) {
        final WebApiParameterList param = WebApiParameterList.create();
        param.with("M1", dataId).with("M2", cycrmEmployeeId).with("M3", objectApi);
        if (baseParam != null) {
            param.with("M4", baseParam);
        }
        param.with("M5", cardType);
        WebApiUtils.postFHEAsync("FHE/EM1ACRMSMARTFORM/smartform/", "generateFormCard", param, callback);
    }

    public static void loadSmartFormList(String cycrmEmployeeId, final SmartFormListCallBack callBack) {
        // Checked before any request, so an offline call ends at once with onError and no request
        // is built.
        if (MetaDataUtils.isNetworkUnavailable()) {
            callBack.onError(MetaDataUtils.getNetworkUnavailableMessage());
            return;
        }
        findAvailableFormList(cycrmEmployeeId, new WebApiExecutionCallback<FindAvailableSmartFormListResult>() {
            //region base method for web api callback
            @Override
            public void completed(Date completedTime, FindAvailableSmartFormListResult data) {
                onResult(completedTime, data);
            }

            // These two methods give the web-api layer the generic response type and the plain
            // result class for decoding the reply.
            public TypeReference<WebApiResponse<FindAvailableSmartFormListResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<FindAvailableSmartFormListResult>>() {
                };
            }

            @Override
            public Class<FindAvailableSmartFormListResult> getTypeReferenceFHE() {
                return FindAvailableSmartFormListResult.class;
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpCode, String description) {
                callBack.onError(description);
            }

            //endregion

            public void onResult(Date completedTime, FindAvailableSmartFormListResult result) {
                //判断返回结果里的结构是否有效
                if (result != null && result.getSmartFormListItemInfoList() != null) {
                    callBack.onFormList(result.getSmartFormListItemInfoList());
                } else {
                    // Reuses failed with type Failure and code 0, so an empty reply reaches
                    // onError with the text "result is null".
                    failed(WebApiFailureType.Failure, 0, "result is null");
                }
            }


        });
    }

    /**
     * cardType is an Integer unboxed into generateFormCard's int parameter, so a null value throws
     * NullPointerException once past the network check.
     */
    public static void loadFormCard(String cycrmEmployeeId, final String dataId, String objectApi, Map<String, Object> baseParam, Integer cardType, final GenerateFormCardCallBack callBack) {
        if (MetaDataUtils.isNetworkUnavailable()) {
            callBack.onError(MetaDataUtils.getNetworkUnavailableMessage());
            return;
        }
        generateFormCard(cycrmEmployeeId, dataId, objectApi, baseParam, cardType, new WebApiExecutionCallback<SmartFormVO>() {
            //region base methods for webapi
            @Override
            public void completed(Date completedTime, SmartFormVO data) {
                onResult(completedTime, data);
            }

            public TypeReference<WebApiResponse<SmartFormVO>> getTypeReference() {
                return new TypeReference<WebApiResponse<SmartFormVO>>() {
                };
            }

            @Override
            public Class<SmartFormVO> getTypeReferenceFHE() {
                return SmartFormVO.class;
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpCode, String description) {
                callBack.onError(description);
            }

            //endregion
            public void onResult(Date completedTime, SmartFormVO result) {
                // Unlike the list case, only the result itself is checked; its fields are passed
                // on as they are.
                if (result != null) {
                    callBack.onFormCard(result);
                } else {
                    failed(WebApiFailureType.Failure, 0, "result is null");
                }
            }
        });
    }

    /**
     * Receives the form list on success, or a description through onError on the offline,
     * server-failure and empty-result paths.
     */
    public interface SmartFormListCallBack {
        public void onFormList(List<SmartFormListItemInfo> smartFormListItemInfoList);

        public void onError(String description);
    }

    /**
     * Card counterpart of SmartFormListCallBack; onError gets network, server and empty-result
     * messages alike.
     */
    public interface GenerateFormCardCallBack {
        public void onFormCard(SmartFormVO smartFormVO);

        public void onError(String description);

    }
}
