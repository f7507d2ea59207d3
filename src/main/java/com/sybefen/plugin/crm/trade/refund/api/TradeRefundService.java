/*
 * Sends refund requests to the server. Each static method puts its arguments into a
 * WebApiParameterList under keys M1 to M3. It then hands that list, the fixed prefix FHE/EM1ACRM,
 * an action path under TradeRefund/ and the caller's callback to WebApiUtils.postAsync. The
 * methods return nothing, so any result reaches the caller only through the callback, typed by the
 * matching result bean.
 */
package com.sybefen.plugin.crm.trade.refund.api;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.trade.refund.beans.AddTradeRefundResult;
import com.sybefen.plugin.crm.trade.refund.beans.GetTradeRefundByIDResult;
import com.sybefen.plugin.crm.trade.refund.beans.SetTradeRefundStatusResult;
import com.sybefen.plugin.crm.trade.refund.beans.UpdateTradeRefundResult;

import java.util.List;

public class TradeRefundService {

    /**
     * The keys follow the parameter order: M1 is the order ID, M2 the refund amount as a string,
     * and M3 the custom field values.
     */
    public static void addTradeRefund(String customerTradeID, String refundMoney, List<UserDefineFieldDataInfo> userDefineFieldDatas,
            WebApiExecutionCallback<AddTradeRefundResult> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "TradeRefund/AddTradeRefund", WebApiParameterList
                .create().with("M1", customerTradeID).with("M2", refundMoney).with("M3", userDefineFieldDatas), callback);
    }

    public static void updateTradeRefund(String tradeRefundID, List<UserDefineFieldDataInfo> userDefineFieldDatas,
            WebApiExecutionCallback<UpdateTradeRefundResult> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "TradeRefund/UpdateTradeRefund", WebApiParameterList
                .create().with("M1", tradeRefundID).with("M2", userDefineFieldDatas), callback);
    }

    /**
     * The callback is typed Object, so no result bean is bound to this reply.
     */
    public static void deleteTradeRefund(String tradeRefundID, WebApiExecutionCallback<Object> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "TradeRefund/DeleteTradeRefund", WebApiParameterList
                .create().with("M1", tradeRefundID), callback);
    }

    public static void getTradeRefundByID(String tradeRefundID, WebApiExecutionCallback<GetTradeRefundByIDResult> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "TradeRefund/GetTradeRefundByID", WebApiParameterList
                .create().with("M1", tradeRefundID), callback);
    }

    /**
     * Only the refund ID goes out, under M1; no status value is sent with it.
     */
    public static void setTradeRefundStatus(String tradeRefundID, WebApiExecutionCallback<SetTradeRefundStatusResult> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "TradeRefund/SetTradeRefundStatus", WebApiParameterList
                .create().with("M1", tradeRefundID), callback);
    }

}
