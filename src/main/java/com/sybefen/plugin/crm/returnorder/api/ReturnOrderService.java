/*
 * Sends return-order requests to the "FHE/EM1ACRM" web API controller, one static method per
 * action. Each method posts asynchronously through WebApiUtils.postAsync, and the result type
 * reaches the caller only through the supplied callback. Arguments go out in declaration order
 * under the positional names M1, M2 and so on. Their order is therefore part of the request
 * contract, and changing a signature changes what the server receives.
 */
package com.sybefen.plugin.crm.returnorder.api;

import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.mibetra.fs.workflow.beans.WorkFlowInfo;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataListInfo;
import com.sybefen.plugin.crm.returnorder.beans.AddReturnOrderV542Result;
import com.sybefen.plugin.crm.returnorder.beans.GetReturnOrderByIDResult;
import com.sybefen.plugin.crm.returnorder.beans.GetReturnOrderListResult;
import com.sybefen.plugin.crm.returnorder.beans.GetReturnOrderProductListV542Result;
import com.sybefen.plugin.crm.returnorder.beans.ModifyReturnOrderV542Result;
import com.sybefen.plugin.crm.returnorder.beans.SetReturnOrderStatusResult;

import java.util.List;

public class ReturnOrderService {

    public static void addReturnOrder(List<UserDefineFieldDataInfo> m1, List<UserDefineFieldDataListInfo> m2, WorkFlowInfo m3, WebApiExecutionCallback<AddReturnOrderV542Result> m) {
        // Sends the two field-data lists and the workflow info as M1 to M3. The response is parsed
        // as AddReturnOrderV542Result.
        WebApiUtils.postAsync("FHE/EM1ACRM", "ReturnOrder/AddReturnOrderV542",
                WebApiParameterList.create().with("M1", m1).with("M2", m2).with("M3", m3), m);
    }

    /**
     * Sends four values as M1 to M4 and receives a GetReturnOrderListResult.
     */
    public static void getReturnOrderList(CommonQueryInfo m1, int m2, long m3, String m4, WebApiExecutionCallback<GetReturnOrderListResult> m) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "ReturnOrder/GetReturnOrderList",
                WebApiParameterList.create().with("M1", m1).with("M2", m2).with("M3", m3).with("M4", m4), m);
    }

    /**
     * Sends a String and an int as M1 and M2 to the V542 product-list action.
     */
    public static void getReturnOrderProductListV542(String m1, int m2, WebApiExecutionCallback<GetReturnOrderProductListV542Result> m) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "ReturnOrder/GetReturnOrderProductListV542",
                WebApiParameterList.create().with("M1", m1).with("M2", m2), m);
    }

    public static void modifyReturnOrder(String m1, List<UserDefineFieldDataInfo> m2, List<UserDefineFieldDataListInfo> m3, WorkFlowInfo m4, WebApiExecutionCallback<ModifyReturnOrderV542Result> m) {
        // Takes the same three kinds of values as addReturnOrder, but behind a leading String, so
        // they shift to M2 to M4.
        WebApiUtils.postAsync("FHE/EM1ACRM", "ReturnOrder/ModifyReturnOrderV542",
                WebApiParameterList.create().with("M1", m1).with("M2", m2).with("M3", m3).with("M4", m4), m);
    }

    public static void setReturnOrderStatus(String m1, int m2, long m3, String m4, WebApiExecutionCallback<SetReturnOrderStatusResult> m) {
        // Has the same parameter shape as getReturnOrderList except that M1 is a String.
        WebApiUtils.postAsync("FHE/EM1ACRM", "ReturnOrder/SetReturnOrderStatus",
                WebApiParameterList.create().with("M1", m1).with("M2", m2).with("M3", m3).with("M4", m4), m);
    }

    /**
     * 获取退货单
     */
    public static void getReturnOrderById(String returnOrderId, WebApiExecutionCallback<GetReturnOrderByIDResult> m) {
        // Sends the return order id as its only parameter, M1.
        WebApiUtils.postAsync("FHE/EM1ACRM", "ReturnOrder/GetReturnOrderByID",
                WebApiParameterList.create().with("M1", returnOrderId), m);
    }
}
