/*
 * Converts a list of user-defined field values into an ObjectData keyed by Java field names.
 * transferCustomFields fetches the object's net-to-Java field mapping from the server while a
 * loading view is shown. It then uses convertToObjectData, which looks up each field through
 * findJavaFieldName. The result or an error message goes to a TransferCallBack. The loading view
 * is dismissed on both paths.
 */
package com.sybefen.plugin.crm.metadata;

import android.text.TextUtils;

import com.mibetra.fs.metadata.ILoadingView;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.basic_setting.api.CrmCommonService;
import com.sybefen.plugin.crm.basic_setting.beans.GetObjectJavaNetFiledMappingResult;
import com.sybefen.plugin.crm.basic_setting.beans.JavaNetFiledMappingInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MetaUDFDTransferProcessor {
    private static final String TAG = MetaUDFDTransferProcessor.class.getSimpleName().toString();

    public interface TransferCallBack {
        void transferSuccess(ObjectData objectData);

        void transferFail(String error);
    }

    /**
     * Returns the Java name of the first mapping whose net name equals netFieldName. It returns
     * null for an empty name, a null list or no match.
     */
    public static String findJavaFieldName(String netFieldName, List<JavaNetFiledMappingInfo> list) {
        if (!TextUtils.isEmpty(netFieldName) && list != null) {
            for (JavaNetFiledMappingInfo temFiledMapping : list) {
                if (TextUtils.equals(netFieldName, temFiledMapping.getNetFieldName())) {
                    return temFiledMapping.getJavaFieldName();
                }
            }
        }
        return null;
    }

    public static ObjectData convertToObjectData(List<UserDefineFieldDataInfo> sourceInfos, List<JavaNetFiledMappingInfo> targetFieldMapping) {

        // A null source gives null rather than an empty ObjectData.
        if (sourceInfos == null) {
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        for (UserDefineFieldDataInfo temInfo : sourceInfos) {
            // A field without a mapping gets a null name and goes into the map under the null key,
            // so several such fields leave only the last value.
            String javaFieldName = findJavaFieldName(temInfo.mFieldname, targetFieldMapping);
            // A later field with the same Java name overwrites the earlier value.
            map.put(javaFieldName, temInfo.mFieldvalue.mValue);

        }
        return new ObjectData(map);

    }

    public static void transferCustomFields(final ILoadingView loadingView, CoreObjType coreObjType, final List<UserDefineFieldDataInfo> sourceFieldDatas, final TransferCallBack callBack) {
        // Returns silently for a null type or callback, before any loading is shown. loadingView
        // itself must be non-null.
        if (coreObjType == null || callBack == null) {
            return;
        }
        //查映射关系
        loadingView.showLoading();
        CrmCommonService.getObjectJavaNetFiledMapping(coreObjType.apiName, new WebApiExecutionCallbackWrapper<GetObjectJavaNetFiledMappingResult>(GetObjectJavaNetFiledMappingResult.class) {
            @Override
            public void handleResult(GetObjectJavaNetFiledMappingResult result) {
                loadingView.dismissLoading();
                // The mapping wrapper must be present. A null mapping list inside it is still
                // passed on, and findJavaFieldName then maps every field to null.
                if (result != null && result.getObjectFieldMapping() != null) {
                    callBack.transferSuccess(convertToObjectData(sourceFieldDatas, result.getObjectFieldMapping().getFieldMappingList()));
                } else {
                    callBack.transferFail("response is null");
                }
            }

            @Override
            public void showToast(String s) {
                // Errors from the request arrive through showToast. The message is both toasted
                // and handed to transferFail.
                super.showToast(s);
                loadingView.dismissLoading();
                callBack.transferFail(s);
            }
        });
    }
}
