/*
 * Fetches the user-defined field definitions for one owner type from the web API and saves them
 * into the custom field cache. The optional callback is then told the outcome. The flow runs from
 * updateCustomField through completed and handleResult into saveCustomFields. When the cache
 * replace succeeds, saveCustomFields also updates the sync record in SFASyncInfoManager with the
 * returned latest version.
 */
package com.sybefen.plugin.crm.custom_field;

import com.alibaba.fastjson.TypeReference;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.DataManager;
import com.sybefen.plugin.crm.custom_field.api.CustomFieldService;
import com.sybefen.plugin.crm.custom_field.beans.GetUserDefinedFieldListByOwnerTypeResult;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.sync.SFASyncInfoManager;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;

import java.util.Date;
import java.util.List;

public class CustomFieldHelper {
    public static final String TAG = CustomFieldHelper.class.getSimpleName().toString();

    /**
     * onSuccess receives the fetched items as returned, which may be null or empty. onFailed
     * receives a message string.
     */
    public interface UpdateCustomFieldCallback {
        void onSuccess(List<UserDefinedFieldInfo> result);

        void onFailed(String reason);
    }

    /**
     * Returns as soon as the request is issued, and the result arrives later through the anonymous
     * callback. fieldOwnerType must be non-null, because id() is called immediately. callback may
     * be null.
     */
    public static void updateCustomField(final FieldOwnerType fieldOwnerType,
                                         final UpdateCustomFieldCallback callback) {
        CrmLog.i(TAG, fieldOwnerType.id() + " updateCustomField begin");
        CustomFieldService.getUserDefinedFieldListByOwnerType(fieldOwnerType,
                new WebApiExecutionCallback<GetUserDefinedFieldListByOwnerTypeResult>() {
                    @Override
                    public void completed(Date time, GetUserDefinedFieldListByOwnerTypeResult result) {
                        handleResult(time, result);
                    }

                    // Two ways of declaring the expected response type to the HTTP layer: a plain
                    // class and a generic TypeReference wrapping WebApiResponse.
                    @Override
                    public Class<GetUserDefinedFieldListByOwnerTypeResult> getTypeReferenceFHE() {
                        return GetUserDefinedFieldListByOwnerTypeResult.class;
                    }

                    public TypeReference<WebApiResponse<GetUserDefinedFieldListByOwnerTypeResult>> getTypeReference() {
                        return new TypeReference<WebApiResponse<GetUserDefinedFieldListByOwnerTypeResult>>() {

                        };
                    }


                    // A non-null result with no items is only logged as an error. It is still
                    // saved and still reported through onSuccess. A null result is reported
                    // through onFailed with a fixed generic message, and the cache is left
                    // unchanged.
                    public void handleResult(Date time, GetUserDefinedFieldListByOwnerTypeResult result) {
                        if (result != null) {
                            if (result.mItems == null || result.mItems.size() < 1) {
                                CrmLog.e(TAG, fieldOwnerType.id() + " updateCustomField succeed but items is null");
                            }
                            CrmLog.i(TAG, fieldOwnerType.id() + " updateCustomField succeed latest version is" + result.mLatestVersion);
                            // The save runs before onSuccess, and its boolean result is ignored,
                            // so onSuccess fires even if the cache was not replaced.
                            saveCustomFields(fieldOwnerType, result.mItems, result.mLatestVersion);

                            if (callback != null) {
                                callback.onSuccess(result.mItems);
                            }
                        } else {
                            CrmLog.i(TAG, fieldOwnerType.id() + " updateCustomField succeed but response is null");
                            if (callback != null) {
                                callback.onFailed("未知错误");
                            }
                        }
                    }

                    @Override
                    public void failed(WebApiFailureType type, int httpStatusCode, String message) {
                        // The base handling runs first, then the failure is logged and the server
                        // message is passed to the caller.
                        super.failed(type, httpStatusCode, message);
                        CrmLog.i(TAG, fieldOwnerType.id() + " updateCustomField failed, " + message);
                        if (callback != null) {
                            callback.onFailed(message);
                        }
                    }
                });

    }

    /**
     * Replaces the whole cached list for the owner type. Only when replaceDataList returns true
     * does it call setFieldNeedSync with false and latestVersion. A failed replace therefore
     * leaves the sync record untouched, and the same boolean is returned to the caller.
     */
    public static boolean saveCustomFields(FieldOwnerType fieldOwnerType,
                                           List<UserDefinedFieldInfo> result, long latestVersion) {
        boolean replaced = DataManager.getInstance().getCustomFieldDataManager()
                .replaceDataList(fieldOwnerType, result);
        if (replaced) {
            SFASyncInfoManager.setFieldNeedSync(fieldOwnerType, false, latestVersion);
        }
        return replaced;
    }

}
