/*
 * Wraps CRM reminder endpoints as static calls. Each call sends one asynchronous POST through
 * WebApiUtils.postAsync and returns at once, and the result reaches the passed callback, which is
 * typed by its result bean. Each method builds a WebApiParameterList keyed by its own parameter
 * names; queryJobList also adds fixed values. Eight methods post to the FHE/EM1ACRM controller
 * with different actions, while queryJobList alone targets FHE/EM1HJobCenter. Six methods share
 * the int, long, boolean parameter shape.
 */
package com.sybefen.plugin.crm.remind.api;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.remind.beans.GetRemindRecordListResult;
import com.sybefen.plugin.crm.remind.beans.GetSaleActionStageUpperStatusResult;
import com.sybefen.plugin.crm.remind.beans.GetToConfirmTradeBillListResult;
import com.sybefen.plugin.crm.remind.beans.GetToConfirmTradePaymentListResult;
import com.sybefen.plugin.crm.remind.beans.GetToConfirmTradeRefundListResult;
import com.sybefen.plugin.crm.remind.beans.GetTobeConfirmReturnOrderListResult;
import com.sybefen.plugin.crm.remind.beans.GetTobeDeliveryCutomerOrderListResult;
import com.sybefen.plugin.crm.remind.beans.GetUpperConfirmOrderListResult;
import com.sybefen.plugin.crm.remind.beans.JobListResult;

public class RemindService {
    /**
     * 提醒列表
     */
    public static void getRemindRecordList(int M1, long M2, WebApiExecutionCallback<GetRemindRecordListResult> callBack) {
        // Sends only M1 and M2; there is no boolean M3 as in the confirmation lists below.
        WebApiUtils.postAsync("FHE/EM1ACRM", "RemindRecord/GetRemindRecordList", WebApiParameterList.create()
                .with("M1", M1).with("M2", M2), callBack);
    }

    /**
     * 商机阶段是否有升阶段
     */
    public static void getSaleActionStageUpperStatus(int M1, long M2, int M3, WebApiExecutionCallback<GetSaleActionStageUpperStatusResult> callBack) {
        // Here M3 is an int, not the boolean that the list calls take.
        WebApiUtils.postAsync("FHE/EM1ACRM", "SaleAction/GetSaleActionStageUpperStatus", WebApiParameterList.create()
                .with("M1", M1).with("M2", M2).with("M3", M3), callBack);
    }

    //提醒-待确定退货单列表
    public static void getTobeConfirmReturnOrderList(int M1, long M2, boolean M3, WebApiExecutionCallback<GetTobeConfirmReturnOrderListResult> callBack) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "ReturnOrder/GetTobeConfirmReturnOrderList", WebApiParameterList.create()
                .with("M1", M1).with("M2", M2).with("M3", M3), callBack);
    }

    //提醒-待上阶段审核的订单列表
    public static void getUpperConfirmOrderList(int M1, long M2, boolean M3, WebApiExecutionCallback<GetUpperConfirmOrderListResult> callBack) {
        // Shares the CustomerOrder action prefix with getTobeDeliveryCustomerOrderList, so only
        // the action name tells the two requests apart.
        WebApiUtils.postAsync("FHE/EM1ACRM", "CustomerOrder/GetUpperConfirmOrderList", WebApiParameterList.create()
                .with("M1", M1).with("M2", M2).with("M3", M3), callBack);
    }

    //提醒-待确认回款列表
    public static void getToConfirmTradePaymentList(int M1, long M2, boolean M3, WebApiExecutionCallback<GetToConfirmTradePaymentListResult> callBack) {
        // The payment, refund and bill lists differ only in action path and result type. Their
        // three arguments are forwarded unchanged.
        WebApiUtils.postAsync("FHE/EM1ACRM", "TradePayment/GetToConfirmTradePaymentList", WebApiParameterList.create()
                .with("M1", M1).with("M2", M2).with("M3", M3), callBack);
    }

    //提醒-待确认退款列表
    public static void getToConfirmTradeRefundList(int M1, long M2, boolean M3, WebApiExecutionCallback<GetToConfirmTradeRefundListResult> callBack) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "TradeRefund/GetToConfirmTradeRefundList", WebApiParameterList.create()
                .with("M1", M1).with("M2", M2).with("M3", M3), callBack);
    }

    //提醒-待确认开票列表
    public static void getToConfirmTradeBillList(int M1, long M2, boolean M3, WebApiExecutionCallback<GetToConfirmTradeBillListResult> callBack) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "TradeBill/GetToConfirmTradeBillList", WebApiParameterList.create()
                .with("M1", M1).with("M2", M2).with("M3", M3), callBack);
    }

    //提醒-待发货订单列表
    public static void getTobeDeliveryCustomerOrderList(int M1, long M2, boolean M3, WebApiExecutionCallback<GetTobeDeliveryCutomerOrderListResult> callBack) {
        // The action string is sent exactly as written, so its spelling, which differs from the
        // method name, is part of the request path.
        WebApiUtils.postAsync("FHE/EM1ACRM", "CustomerOrder/GetTobeDeliveryCutomerOrderList", WebApiParameterList.create()
                .with("M1", M1).with("M2", M2).with("M3", M3), callBack);
    }

    /**
     * （任务中心）提醒-任务列表
     */
    public static void queryJobList(int M3, int M4, WebApiExecutionCallback<JobListResult> callBack) {
        // Besides the caller's M3 and M4, every call sets M7 to true and M8 to "crm".
        WebApiUtils.postAsync("FHE/EM1HJobCenter", "inputJobCenter/queryJobList", WebApiParameterList.create()
                .with("M3", M3).with("M4", M4).with("M7", true).with("M8", "crm"), callBack);
    }
}
