/*
 * Wraps the refund endpoints of the remote CRM web API as static calls. Each method packs its
 * arguments into a WebApiParameterList under the keys M1 to M4, in argument order, and passes it
 * to WebApiUtils.postAsync. Every call uses the same service path plus its own action name. The
 * typed callback receives the matching result bean. No state is kept between calls, so they can be
 * made in any order.
 */
package com.sybefen.plugin.crm.refund.api;

import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.refund.beans.AddTradeRefundResult;
import com.sybefen.plugin.crm.refund.beans.GetMyTradeRefundListResult;
import com.sybefen.plugin.crm.refund.beans.GetTradeRefundByIDResult;
import com.sybefen.plugin.crm.refund.beans.SetTradeRefundStatusResult;
import com.sybefen.plugin.crm.refund.beans.UpdateTradeRefundResult;

import java.util.List;

public class TradeRefundService {
    public static void getMyTradeRefundList(CommonQueryInfo commonQueryInfo, int pageSize,
                                            long tradeRefundStatus, String node, WebApiExecutionCallback<GetMyTradeRefundListResult> callBack) {
        // The query filter, page size, status filter and node go out as M1 to M4. The reply
        // arrives as GetMyTradeRefundListResult, whose M1 holds the list of refunds.
        WebApiParameterList param = WebApiParameterList.create().with("M1", commonQueryInfo).with("M2", pageSize)

                .with("M3", tradeRefundStatus).with("M4", node);
        WebApiUtils.postAsync("FHE/EM1ACRM", "TradeRefund/GetMyTradeRefundList", param, callBack);
    }

    public static void addTradeRefund(List<UserDefineFieldDataInfo> userDefineFieldDataList, WebApiExecutionCallback<AddTradeRefundResult> callBack) {
        // A new refund is sent only as its custom field values. The server's new ID and message
        // come back in AddTradeRefundResult.
        WebApiParameterList param = WebApiParameterList.create().with("M1", userDefineFieldDataList);
        WebApiUtils.postAsync("FHE/EM1ACRM", "TradeRefund/AddTradeRefund", param, callBack);
    }

    public static void updateTradeRefund(String tradeRefundID, List<UserDefineFieldDataInfo> userDefineFieldDataList, WebApiExecutionCallback<UpdateTradeRefundResult> callBack) {
        // M1 names the refund to change, and M2 carries its field values.
        WebApiParameterList param = WebApiParameterList.create().with("M1", tradeRefundID).with("M2", userDefineFieldDataList);
        WebApiUtils.postAsync("FHE/EM1ACRM", "TradeRefund/UpdateTradeRefund", param, callBack);
    }

    public static void getTradeRefundByID(String tradeRefundID, WebApiExecutionCallback<GetTradeRefundByIDResult> callBack) {
        WebApiParameterList param = WebApiParameterList.create().with("M1", tradeRefundID);
        WebApiUtils.postAsync("FHE/EM1ACRM", "TradeRefund/GetTradeRefundByID", param, callBack);
    }

    public static void setTradeRefundStatus(String tradeRefundID, int tradeRefundStatusType, long payBackType, String cashier, WebApiExecutionCallback<SetTradeRefundStatusResult> callBack) {
        // Only the refund ID comes back in SetTradeRefundStatusResult, so call getTradeRefundByID
        // to see the changed record.
        WebApiParameterList param = WebApiParameterList.create().with("M1", tradeRefundID).with("M2", tradeRefundStatusType).with("M3", payBackType).with("M4", cashier);
        WebApiUtils.postAsync("FHE/EM1ACRM", "TradeRefund/SetTradeRefundStatus", param, callBack);
    }


}
