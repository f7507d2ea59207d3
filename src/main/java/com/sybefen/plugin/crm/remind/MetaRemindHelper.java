/*
 * Saves a reminder picked by the user against a user-defined object record, identified by its data
 * id and api name, and reports the outcome by toast. It follows the same steps as
 * CrmRemindHelper.saveRemind but calls addCrmRemaindForUserDefinedObject with objectDataId and
 * apiName instead of an object type.
 */
package com.sybefen.plugin.crm.remind;

import android.content.Intent;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.ILoadingView;
import com.mibetra.fs.pluginapi.feed.beans.RemindRawData;
import com.sybefen.plugin.crm.basic_setting.api.CrmCommonService;
import com.sybefen.plugin.crm.remind.beans.AddCrmRemaindResult;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

public class MetaRemindHelper {
    /**
     * 保存自定对象的提醒结果
     */
    public static void saveMetaRemind(final ILoadingView loadingView, Intent data, String objectDataId, String apiName) {
        // With no "remind_data" extra, no request is sent and no loading is shown.
        RemindRawData remindData = (RemindRawData) data.getSerializableExtra("remind_data");
        if (remindData != null) {
            loadingView.showLoading();
            CrmCommonService.addCrmRemaindForUserDefinedObject(remindData.mDate.getTime(), remindData.mContent, remindData.mEmps, objectDataId, apiName, new WebApiExecutionCallbackWrapper<AddCrmRemaindResult>(AddCrmRemaindResult.class) {
                @Override
                public void showToast(String errorMessage) {
                    loadingView.dismissLoading();
                    ToastUtils.show(errorMessage);
                }

                @Override
                public void handleResult(AddCrmRemaindResult result) {
                    loadingView.dismissLoading();
                    // A null result or a false response gives the error toast; either callback
                    // dismisses the loading view first.
                    if (result != null && result.response) {
                        ToastUtils.show("保存提醒成功");
                    } else {
                        ToastUtils.show("保存提醒出错");
                    }
                }
            });
        } else {
            // 没有返回结果
            ToastUtils.show("没有有效的提醒数据!");
        }
    }
}
