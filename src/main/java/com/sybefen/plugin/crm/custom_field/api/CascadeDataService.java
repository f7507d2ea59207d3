/*
 * Fetches the area enumeration used by cascading address fields from the basic-settings service.
 */
package com.sybefen.plugin.crm.custom_field.api;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.plugin.crm.basic_setting.api.BasicSettingService;
import com.sybefen.plugin.crm.custom_field.beans.GetEnumByNamesResult;

/**
 * 级联数据相关
 */

public class CascadeDataService {
    /**
     * isAsync chooses between the asynchronous and synchronous forms of the same getEnumByNames
     * request for "EnumCRMArea"; either way the result is delivered to callback.
     */
    public static void queryCrmAreaEnum(WebApiExecutionCallback<GetEnumByNamesResult> callback, boolean isAsync) {
        if(isAsync){
            BasicSettingService.getEnumByNames("EnumCRMArea", callback);
        }else{
            BasicSettingService.getEnumByNamesSync("EnumCRMArea", callback);
        }
    }
}
