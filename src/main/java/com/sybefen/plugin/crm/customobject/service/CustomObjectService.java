/*
 * Posts the reference-object request asynchronously and hands the parsed result to the caller's
 * callback.
 */
package com.sybefen.plugin.crm.customobject.service;

import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.customobject.bean.GetRefObjResult;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

public class CustomObjectService {

    /**
     * 异步加载关联对象
     */
    public static void loadRefObjects(String objectApiName, String relatedObjApiName, int layoutType, int layout_id, boolean isRuleDetail, boolean includeDetail, boolean isSort, WebApiExecutionCallbackWrapper<GetRefObjResult> callback) {
        // The seven arguments are sent under keys M1 to M7 in parameter order, so reordering them
        // changes what the server receives. Nothing is returned here, and the outcome reaches the
        // caller only through callback, which is typed to GetRefObjResult.
        WebApiUtils.postAsync("FHE/EM1ACRMUdobj", "defObjApi/refObject",
                WebApiParameterList.create().with("M1", objectApiName )
                        .with("M2", relatedObjApiName)
                        .with("M3", layoutType)
                        .with("M4", layout_id)
                        .with("M5", isRuleDetail)
                        .with("M6", includeDetail)
                        .with("M7", isSort), callback);
    }
}
