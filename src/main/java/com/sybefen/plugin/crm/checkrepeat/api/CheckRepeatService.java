/*
 * Static calls to the duplicate-search endpoints of the "FHE/EM1ACRM" service.
 * fetchCheckRepeatFields loads the fields that each object type can be checked on. The two search
 * methods send the object type, related types, check kind, field values and paging as M1 to M7 and
 * answer with a DuplicateSearchByTypeResult. They differ only in the endpoint and in M4: a list of
 * field data objects in one, a map encoded to a JSON string first in the other.
 */
package com.sybefen.plugin.crm.checkrepeat.api;

import com.mibetra.fs.common_utils.JsonHelper;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.checkrepeat.beans.CheckType;
import com.sybefen.plugin.crm.checkrepeat.beans.DuplicateSearchByTypeResult;
import com.sybefen.plugin.crm.checkrepeat.beans.GetCheckRepeatArg;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class CheckRepeatService {
    /**
     * The class's simple name, used as the CrmLog tag. Calling toString on a String returns the
     * same text.
     */
    private static final String LOG_TAG = CheckRepeatService.class.getSimpleName().toString();
    /**
     * 获取对象可以使用的查重字段
     */
    public static void fetchCheckRepeatFields(WebApiExecutionCallback<GetCheckRepeatArg> callback) {
        // Sends no parameter list. The reply lists, for each object type, the user-defined fields
        // it can be checked on.
        WebApiUtils.postAsync("FHE/EM1ACRM", "DuplicateSearch/GetToolDuplicateSearchFieldsForMobile", null, callback);
    }

    /**
     * checkType must be non-null because its value field is read while the parameters are built.
     * startNum and pageSize set the page, and isNeedAuthority is passed through unchanged as M7.
     */
    public static void searchDuplicates(ServiceObjectType objectType,
                                        List<ServiceObjectType> relatedObjectTypes,
                                        CheckType checkType,
                                        List<UserDefineFieldDataInfo> fieldDataInfos,
                                        int startNum,
                                        int pageSize,
                                        boolean isNeedAuthority,
                                        WebApiExecutionCallback<DuplicateSearchByTypeResult> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "DuplicateSearch/DuplicateSearchByType", WebApiParameterList
                .create()
                .with("M1", objectType)
                .with("M2", relatedObjectTypes)
                .with("M3", checkType.value)
                .with("M4", fieldDataInfos)
                .with("M5", startNum)
                .with("M6", pageSize)
                .with("M7", isNeedAuthority), callback);
    }

    /**
     * 按元数据字段查重，字段值以JSON字符串提交
     */
    public static void searchDuplicatesByMetadata(ServiceObjectType objectType,
                                        List<ServiceObjectType> relatedObjectTypes,
                                        CheckType checkType,
                                        Map<String,Object> fieldValues,
                                        int startNum,
                                        int pageSize,
                                        boolean isNeedAuthority,
                                        WebApiExecutionCallback<DuplicateSearchByTypeResult> callback) {
        // fieldValues is encoded before postAsync is reached. If that encoding throws IOException,
        // the exception is only logged: no request is sent and the callback is never invoked.
        try {
            WebApiUtils.postAsync("FHE/EM1ACRM", "DuplicateSearch/DuplicateSearchByTypeForMetadata", WebApiParameterList
                    .create()
                    .with("M1", objectType)
                    .with("M2", relatedObjectTypes)
                    .with("M3", checkType.value)
                    .with("M4", JsonHelper.toJsonString(fieldValues))
                    .with("M5", startNum)
                    .with("M6", pageSize)
                    .with("M7", isNeedAuthority), callback);
        }catch (IOException ex){
            CrmLog.e(LOG_TAG,ex.toString());
        }
    }
}
