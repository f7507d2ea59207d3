/*
 * Wraps the trade payment web API. Each static method posts asynchronously to one fixed service
 * path, sends its arguments as parameters named M1 to M4 in argument order, and hands the typed
 * result to the caller's callback. No method waits for the response or keeps state, so callers act
 * on results only inside the callback.
 */
package com.sybefen.plugin.crm.payment.api;

import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.payment.beans.AddTradePaymentResult;
import com.sybefen.plugin.crm.payment.beans.GetMyTradePaymentListResult;
import com.sybefen.plugin.crm.payment.beans.GetPaymentUrlResult;
import com.sybefen.plugin.crm.payment.beans.GetTradePaymentByIDResult;
import com.sybefen.plugin.crm.payment.beans.SetTradePaymentStatusResult;
import com.sybefen.plugin.crm.payment.beans.UpdateTradePaymentResult;

import java.util.List;

public class TradePaymentService {

    /**
     * Parameter positions differ between calls. The field list goes as M1 here but as M2 in
     * updateTradePayment, where M1 is the payment ID.
     */
    public static void addTradePayment(List<UserDefineFieldDataInfo> fieldDataList, String m2Value, String m3Value, WebApiExecutionCallback<AddTradePaymentResult> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "TradePayment/AddTradePayment", WebApiParameterList.create().with("M1", fieldDataList).with("M2", m2Value).with("M3", m3Value), callback);
    }

    public static void updateTradePayment(String tradePaymentId, List<UserDefineFieldDataInfo> fieldDataList, String m3Value, String m4Value, WebApiExecutionCallback<UpdateTradePaymentResult> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "TradePayment/UpdateTradePayment", WebApiParameterList.create().with("M1", tradePaymentId).with("M2", fieldDataList).with("M3", m3Value).with("M4", m4Value), callback);
    }

    public static void getTradePaymentById(String tradePaymentId, WebApiExecutionCallback<GetTradePaymentByIDResult> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "TradePayment/GetTradePaymentByID", WebApiParameterList.create().with("M1", tradePaymentId), callback);
    }

    /**
     * status is sent as a plain int in M2, and m3Value as a long in M3.
     */
    public static void setTradePaymentStatus(String tradePaymentId, int status, long m3Value, String m4Value, WebApiExecutionCallback<SetTradePaymentStatusResult> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "TradePayment/SetTradePaymentStatus", WebApiParameterList.create().with("M1", tradePaymentId).with("M2", status).with("M3", m3Value).with("M4", m4Value), callback);
    }

    /**
     * queryInfo is sent whole as M1, and the other three values follow as M2 to M4.
     */
    public static void getMyTradePaymentList(CommonQueryInfo queryInfo, int m2Value, long m3Value, String m4Value, WebApiExecutionCallback<GetMyTradePaymentListResult> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "TradePayment/GetMyTradePaymentList", WebApiParameterList.create().with("M1", queryInfo).with("M2", m2Value).with("M3", m3Value).with("M4", m4Value), callback);
    }

    /**
     * Uses the same service path as the other calls, but targets CRMCommon instead of
     * TradePayment, with a single M1 parameter.
     */
    public static void getPaymentUrl(String m1Value, WebApiExecutionCallback<GetPaymentUrlResult> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "CRMCommon/GetPaymentUrl", WebApiParameterList.create().with("M1", m1Value), callback);
    }
}
