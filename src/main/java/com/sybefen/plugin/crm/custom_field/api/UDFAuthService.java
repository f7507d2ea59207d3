/*
 * Requests the field privileges of all objects for one employee by passing empId as parameter M2
 * to the "FHE/EM1ACRMUdobj" service.
 */
package com.sybefen.plugin.crm.custom_field.api;

import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.custom_field.beans.GetAllObjUDFAuthResult;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

public class UDFAuthService {

    public static void getAllObjUDFAuth(long empId, WebApiExecutionCallbackWrapper<GetAllObjUDFAuthResult> cb) {
        String path = "roleShareApi/getObjectsFieldPrivilege";
        WebApiParameterList params = WebApiParameterList.create().with("M2", empId);
        // Uses WebApiUtils.post rather than the postAsync used for the field-definition requests.
        WebApiUtils.post("FHE/EM1ACRMUdobj", path, params, cb);
    }
}
