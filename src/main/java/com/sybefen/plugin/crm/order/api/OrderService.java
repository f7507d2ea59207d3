/*
 * Static helpers that send each order request asynchronously to the "FHE/EM1ACRM" service through
 * WebApiUtils.postAsync, with one "CustomerOrder/" endpoint per method. Each method packs its
 * arguments into a WebApiParameterList under the positional keys M1, M2 and so on, in argument
 * order. The callback is typed with the reply bean for that endpoint from the beans package. The
 * class has no fields, so calls share no state and may be made in any order. Each method returns
 * void, so the outcome reaches the caller only through the callback.
 */
package com.sybefen.plugin.crm.order.api;

import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.mibetra.fs.workflow.beans.WorkFlowInfo;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataListInfo;
import com.sybefen.plugin.crm.order.beans.AddCustomerOrder542Result;
import com.sybefen.plugin.crm.order.beans.ConfirmDeliveryResult;
import com.sybefen.plugin.crm.order.beans.ConfirmReceiveResult;
import com.sybefen.plugin.crm.order.beans.CustomerOrderDeliveryInfo;
import com.sybefen.plugin.crm.order.beans.GetCustomerOrderByIDResult;
import com.sybefen.plugin.crm.order.beans.GetCustomerOrderListResult;
import com.sybefen.plugin.crm.order.beans.GetOrderProductList542Result;
import com.sybefen.plugin.crm.order.beans.ModifyCustomerOrder542Result;
import com.sybefen.plugin.crm.order.beans.SetOrderStatusResult;

import java.util.List;

/**
 * 订单接口
 */
public class OrderService {

    /**
     * 获取订单列表
     *
     * @param commonQueryInfo
     * @param pageSize
     * @param lastSeqId
     * @param lastSearchQuery
     * @param callback
     */
    public static void getCustomerOrderList(CommonQueryInfo commonQueryInfo, int pageSize, long lastSeqId, String lastSearchQuery,
                                            WebApiExecutionCallback<GetCustomerOrderListResult> callback) {
        // Keys follow argument order: M1 is the query conditions, M2 the page size, M3 lastSeqId
        // and M4 lastSearchQuery. The endpoint reads values by these keys, so swapping two keys
        // changes what the request means even though it still compiles.
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", commonQueryInfo)
                .with("M2", pageSize)
                .with("M3", lastSeqId)
                .with("M4", lastSearchQuery);
        // The service name and the endpoint path together select the call, and
        // GetCustomerOrderListResult maps the reply's M1 to M4 back into its fields through
        // @JSONField.
        WebApiUtils.postAsync("FHE/EM1ACRM", "CustomerOrder/GetCustomerOrderList", parameterList, callback);
    }

    /**
     * 根据ID获取订单
     *
     * @param customerOrderID
     * @param callback
     */
    public static void getCustomerOrderById(String customerOrderID, WebApiExecutionCallback<GetCustomerOrderByIDResult> callback) {
        // The order id is the only parameter, under M1; the reply bundles the order, its custom
        // fields, workflow data and rights.
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", customerOrderID);
        WebApiUtils.postAsync("FHE/EM1ACRM", "CustomerOrder/GetCustomerOrderByID", parameterList, callback);
    }

    /**
     * 获取订单产品列表
     *
     * @param customerOrderID
     * @param callback
     */
    public static void getOrderProductList542(String customerOrderID, WebApiExecutionCallback<GetOrderProductList542Result> callback) {
        // Same single M1 order id as getCustomerOrderById, but the reply holds product rows plus
        // their custom field definitions and values.
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", customerOrderID);
        WebApiUtils.postAsync("FHE/EM1ACRM", "CustomerOrder/GetOrderProductList542", parameterList, callback);
    }

    /**
     * 设置订单状态
     *
     * @param customerOrderID
     * @param action
     * @param salesID
     * @param memo
     * @param callback
     */
    public static void setOrderStatus(String customerOrderID, int action, long salesID, String memo, WebApiExecutionCallback<SetOrderStatusResult> callback) {
        // The action is passed as a raw int, and salesID as a long, with no check here against any
        // set of allowed values; M1 to M4 follow argument order.
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", customerOrderID)
                .with("M2", action)
                .with("M3", salesID)
                .with("M4", memo);
        WebApiUtils.postAsync("FHE/EM1ACRM", "CustomerOrder/SetOrderStatus", parameterList, callback);
    }

    /**
     * 确认发货
     *
     * @param customerOrderList
     * @param callback
     */
    public static void confirmDelivery(List<CustomerOrderDeliveryInfo> customerOrderList, WebApiExecutionCallback<ConfirmDeliveryResult> callback) {
        // The whole list goes under one key M1, and each CustomerOrderDeliveryInfo writes its
        // order id and memo as its own nested M1 and M2; the reply reports three string lists.
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", customerOrderList);
        WebApiUtils.postAsync("FHE/EM1ACRM", "CustomerOrder/ConfirmDelivery", parameterList, callback);
    }

    /**
     * 确认收货
     *
     * @param customerOrderList
     * @param callback
     */
    public static void confirmReceive(List<String> customerOrderList, WebApiExecutionCallback<ConfirmReceiveResult> callback) {
        // Unlike confirmDelivery, this sends plain order id strings with no memo, still as a
        // single list under M1.
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", customerOrderList);
        WebApiUtils.postAsync("FHE/EM1ACRM", "CustomerOrder/ConfirmReceive", parameterList, callback);
    }

    /**
     * M1 carries the order's field values, M2 the product rows' field values and M3 the workflow
     * info; the reply returns the order info and a hasOpportunity flag.
     */
    public static void addCustomerOrder(List<UserDefineFieldDataInfo> fieldDataInfos, List<UserDefineFieldDataListInfo> productFieldDataLists,
                                        WorkFlowInfo workFlowInfo, WebApiExecutionCallback<AddCustomerOrder542Result> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "CustomerOrder/AddCustomerOrder542",
                WebApiParameterList.create().with("M1", fieldDataInfos).with("M2", productFieldDataLists).with("M3", workFlowInfo), callback);
    }

    /**
     * The order id takes M1 here, so the field values, product values and workflow info shift to
     * M2, M3 and M4 compared with addCustomerOrder.
     */
    public static void modifyCustomerOrder(String customerOrderID, List<UserDefineFieldDataInfo> fieldDataInfos, List<UserDefineFieldDataListInfo> productFieldDataLists,
                                           WorkFlowInfo workFlowInfo, WebApiExecutionCallback<ModifyCustomerOrder542Result> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "CustomerOrder/ModifyCustomerOrder542",
                WebApiParameterList.create().with("M1", customerOrderID).with("M2", fieldDataInfos).with("M3", productFieldDataLists).with("M4", workFlowInfo), callback);
    }
}
