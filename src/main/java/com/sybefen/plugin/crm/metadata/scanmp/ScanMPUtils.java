/*
 * Asks the server whether the current user may add customers or contacts and reports the answer
 * through a callback. checkAddRight requests the function-right list for the given object type. On
 * error the message is shown as a toast and passed to onFail; on success the returned auth list is
 * searched for the matching add right. Both paths skip the callback when it is null.
 */
package com.sybefen.plugin.crm.metadata.scanmp;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.basic_setting.api.CrmCommonService;
import com.sybefen.plugin.crm.basic_setting.beans.GetFunctionRightListForListResult;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

public class ScanMPUtils {
    private static final String TAG = ScanMPUtils.class.getSimpleName().toString();

    /**
     * onSuccess carries whether the add right was found; onFail carries the error message that was
     * also shown as a toast.
     */
    public interface GetAddRightCallBack {
        void onSuccess(boolean hasAddRight);

        void onFail(String errorMsg);
    }


    public static void checkAddRight(final ServiceObjectType serviceObjectType, final GetAddRightCallBack callBack) {
       CrmCommonService.getFunctionRightListForList(serviceObjectType, new WebApiExecutionCallbackWrapper<GetFunctionRightListForListResult>(GetFunctionRightListForListResult.class) {
            @Override
            public void showToast(String errorMsg) {
                ToastUtils.show(errorMsg);
                if (callBack != null) {
                    callBack.onFail(errorMsg);
                }
            }

            @Override
            public void handleResult(GetFunctionRightListForListResult result) {
                // Starts as false, so a null result or any object type other than Customer or
                // Contact reports no add right.
                boolean hasAddRight = false;
                if (result != null) {
                    if (serviceObjectType == ServiceObjectType.Customer) {
                        hasAddRight = false;
                        // Only entries passing goodData count, and the first Customer_Add entry
                        // ends the search.
                        for (AllAuthData authData : result.mAuthList) {
                            if (authData.goodData()) {
                                if (authData.mAuthType == AllAuthEnum.Customer_Add) {
                                    hasAddRight = true;
                                    break;
                                }
                            }
                        }
                    } else if (serviceObjectType == ServiceObjectType.Contact) {
                        hasAddRight = false;
                        // The same scan for contacts, matching Contact_Add instead.
                        for (AllAuthData authData : result.mAuthList) {
                            if (authData.goodData()) {
                                if (authData.mAuthType == AllAuthEnum.Contact_Add) {
                                    hasAddRight = true;
                                    break;
                                }
                            }
                        }
                    }
                }
                // Success is reported even when nothing matched; false then means no usable
                // matching entry was in the list.
                if (callBack != null) {
                    callBack.onSuccess(hasAddRight);
                }
            }
        });
    }
}
