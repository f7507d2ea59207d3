/*
 * Posts requests for custom-field definitions to the "FHE/EM1ACRM" service, either for one owner
 * type or for several at once, and delivers the results asynchronously to the given callback.
 */
package com.sybefen.plugin.crm.custom_field.api;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.custom_field.beans.GetAllUserDefinedFieldListResult;
import com.sybefen.plugin.crm.custom_field.beans.GetUserDefinedFieldListByOwnerTypeResult;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义字段
 */

public class CustomFieldService {
    /**
     * Sends the owner type's numeric id as parameter M1; ownerType must be non-null because id()
     * is called on it.
     */
    public static void getUserDefinedFieldListByOwnerType(FieldOwnerType ownerType, WebApiExecutionCallback<GetUserDefinedFieldListByOwnerTypeResult> callback) {
        String url = "UserDefinedField/GetUserDefinedFieldListByOwnerType";
        WebApiParameterList param = WebApiParameterList.create().with("M1", ownerType.id());
        WebApiUtils.postAsync("FHE/EM1ACRM", url, param, callback);
    }

    /**
     * Collects each owner type's id, in list order, into a list sent as M1. An empty list sends an
     * empty id list, and a null list throws before any request is made.
     */
    public static void getAllUserDefinedFieldList(List<FieldOwnerType> ownerTypeList, WebApiExecutionCallback<GetAllUserDefinedFieldListResult> callback) {
        String url = "UserDefinedField/GetAllUserDefinedFieldList";
        List<Integer> idList = new ArrayList<>();
        for (FieldOwnerType ownerType : ownerTypeList) {
            idList.add(ownerType.id());
        }
        WebApiParameterList param = WebApiParameterList.create().with("M1", idList);
        WebApiUtils.postAsync("FHE/EM1ACRM", url, param, callback);
    }
}
