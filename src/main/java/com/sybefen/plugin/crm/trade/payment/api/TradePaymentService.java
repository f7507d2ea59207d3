/*
 * Wraps the trade payment web calls. Each static method packs its arguments into a
 * WebApiParameterList under positional keys M1, M2 and so on, then posts it with
 * WebApiUtils.postAsync to the same service path with an action name such as
 * TradePayment/AddTradePayment. Nothing is returned directly; the outcome goes to the caller's
 * callback, whose type parameter names the bean the response maps to.
 */
package com.sybefen.plugin.crm.trade.payment.api;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_filter.beans.FilterConditionInfo;
import com.sybefen.plugin.crm.trade.payment.beans.AddTradePaymentResult;
import com.sybefen.plugin.crm.trade.payment.beans.GetMyTradePaymentListResult;
import com.sybefen.plugin.crm.trade.payment.beans.GetTradePaymentByIDResult;
import com.sybefen.plugin.crm.trade.payment.beans.SetTradePaymentStatusResult;
import com.sybefen.plugin.crm.trade.payment.beans.UpdateTradePaymentResult;

import java.util.List;

public class TradePaymentService {

    /**
     * 添加回款
     */
    public static void addTradePayment(String customerTradeID, String tradePaymentInfo,
                                       List<UserDefineFieldDataInfo> userDefineFieldDatas, WebApiExecutionCallback<AddTradePaymentResult> executionCallback) {
        // The payment itself travels as one already-serialized string in M2, with custom field
        // values as a list in M3 and the trade it belongs to in M1.
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", customerTradeID)
                .with("M2", tradePaymentInfo)
                .with("M3", userDefineFieldDatas);
        WebApiUtils.postAsync("FHE/EM1ACRM", "TradePayment/AddTradePayment", parameterList, executionCallback);
    }

    /**
     * 更新回款
     */
    public static void updateTradePayment(String tradePaymentID,
                                          List<UserDefineFieldDataInfo> userDefineFieldDatas, WebApiExecutionCallback<UpdateTradePaymentResult> executionCallback) {
        // Unlike the add call, no payment string is sent, only the payment ID and its custom field
        // values.
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", tradePaymentID)
                .with("M2", userDefineFieldDatas);
        WebApiUtils.postAsync("FHE/EM1ACRM", "TradePayment/UpdateTradePayment", parameterList, executionCallback);
    }

    /**
     * 删除回款
     */
    public static void deleteTradePayment(String tradePaymentID, WebApiExecutionCallback<Object> executionCallback) {
        // The callback is typed Object, so no result bean is named for a delete.
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", tradePaymentID);
        WebApiUtils.postAsync("FHE/EM1ACRM", "TradePayment/DeleteTradePayment", parameterList, executionCallback);
    }


    /**
     * 获取回款详情
     */
    public static void getTradePaymentByID(String tradePaymentID, WebApiExecutionCallback<GetTradePaymentByIDResult> executionCallback) {
        // The result type carries the payment, the custom field definitions and values, and the
        // converted permission list.
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", tradePaymentID);
        WebApiUtils.postAsync("FHE/EM1ACRM", "TradePayment/GetTradePaymentByID", parameterList, executionCallback);
    }

    /**
     * 设置回款状态
     */
    public static void setTradePaymentStatus(String tradePaymentID, WebApiExecutionCallback<SetTradePaymentStatusResult> executionCallback) {
        // Only the payment ID is sent; the request carries no target status value.
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", tradePaymentID);
        WebApiUtils.postAsync("FHE/EM1ACRM", "TradePayment/SetTradePaymentStatus", parameterList, executionCallback);
    }


    /**
     * 获取回款列表
     */
    public static void getMyTradePaymentList(String custmerTradeID, int planStatus, long paymentTime, List<FilterConditionInfo> filterConditions, String orderBy, int pageIndex, int pageSize, WebApiExecutionCallback<GetMyTradePaymentListResult> executionCallback) {
        // A null trade ID becomes an empty string, so M1 is always present. The filters, sort
        // order and paging values pass through unchanged and unchecked.
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", custmerTradeID == null ? "" : custmerTradeID)
                .with("M2", planStatus)
                .with("M3", paymentTime)
                .with("M4", filterConditions)
                .with("M5", orderBy)
                .with("M6", pageIndex)
                .with("M7", pageSize);
        WebApiUtils.postAsync("FHE/EM1ACRM", "TradePayment/GetMyTradePaymentList", parameterList, executionCallback);
    }


}
