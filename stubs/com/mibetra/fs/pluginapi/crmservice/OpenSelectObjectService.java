// Stand-in for the host app's CRM object-picker service: asks the server for the picker beans of
// records given by id, and names the filter key of each object type.
package com.mibetra.fs.pluginapi.crmservice;

import android.text.TextUtils;

import com.mibetra.fs.pluginapi.crm.beans.GetSelectObjectListResult;
import com.mibetra.fs.pluginapi.crm.beans.SimgleBizObjs2SOBParam;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;

import java.util.List;

public class OpenSelectObjectService {
    /** M1: the object type code; M2: the record ids. The answer lists the records as the picker shows them. */
    public static void translateSOBsAsync(SimgleBizObjs2SOBParam param, WebApiExecutionCallback<GetSelectObjectListResult> callback) {
        WebApiParameterList params = WebApiParameterList.create()
                .with("M1", param.mCoreObjType == null ? 0 : param.mCoreObjType.value)
                .with("M2", param.mIdList);
        WebApiUtils.postAsync("FHE/EM1ACRM", "CRMRelation/GetSelectObjectListByIDs", params, callback);
    }

    public static class Helper {
        /** The key the server filters a type's records by when no filter is chosen: the type's code. */
        public static int getFilterKeyByType(CoreObjType type) {
            return type == null ? 0 : type.value;
        }

        /** Several values of one filter condition, as the server reads them: joined with "|". */
        public static String arrayToString(List<String> values) {
            return values == null ? "" : TextUtils.join("|", values);
        }
    }
}
