/*
 * Wraps trade, custom-tag and workflow endpoints as static methods, each building a
 * WebApiParameterList of positional keys M1, M2 and so on and handing it, with the caller's
 * callback, to WebApiUtils.postAsync under the same first argument "FHE/EM1ACRM". No state is
 * shared between calls, and no method here calls another. Every method returns void, so any result
 * or failure reaches the caller only through the callback it passes in. Request beans such as
 * CustomerTradeRequest and ContractRequest travel as key values, and most responses are typed as
 * the matching result beans.
 */
package com.sybefen.plugin.crm.trade.api;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.attach.beans.UploadAttachRequest;
import com.sybefen.plugin.crm.custom_filter.beans.FilterConditionInfo;
import com.sybefen.plugin.crm.trade.beans.AddCustomerTradeResult;
import com.sybefen.plugin.crm.trade.beans.ContractRequest;
import com.sybefen.plugin.crm.trade.beans.CustomerTradeRequest;
import com.sybefen.plugin.crm.trade.beans.GetCustomTagListResult;
import com.sybefen.plugin.crm.trade.beans.GetCustomerTradeByIDResult;
import com.sybefen.plugin.crm.trade.beans.GetCustomerTradesByCustomerIDResult;
import com.sybefen.plugin.crm.trade.beans.GetMyTradeListResult;
import com.sybefen.plugin.crm.trade.beans.GetTradeProductListResult;
import com.sybefen.plugin.crm.trade.beans.GetUpperConfirmTradeListResult;
import com.sybefen.plugin.crm.trade.beans.GetWorkFlowDefinitionResult;
import com.sybefen.plugin.crm.trade.beans.ModifyCustomerTradeResult;
import com.sybefen.plugin.crm.trade.beans.SetTradeStatusResult;
import com.sybefen.plugin.crm.trade.beans.SubmitTradeResult;
import com.sybefen.plugin.crm.trade.beans.TradeProductRequest;
import com.sybefen.plugin.crm.trade.beans.WorkFlowInfo;

import java.util.List;

public class CustomerTradeService {
    /**
     * Sends the trade, contract, product list, attachment list and workflow info as M1 to M5 in
     * that order. It takes exactly the same inputs and keys as modifyCustomerTrade; only the path
     * and the result type differ. Arguments are passed to with unchecked, so nulls go through as
     * they are.
     */
    public static void addCustomerTrade(CustomerTradeRequest M1, ContractRequest M2,
                                        List<TradeProductRequest> M3, List<UploadAttachRequest> M4,
                                        WorkFlowInfo M5, WebApiExecutionCallback<AddCustomerTradeResult> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "CustomerTrade/AddCustomerTrade",
                WebApiParameterList.create().with("M1", M1).with("M2", M2).with("M3", M3)
                        .with("M4", M4).with("M5", M5), callback);
    }

    /**
     * Only the ID string M1 is sent, with no check here that it is non-null or non-empty.
     */
    public static void submitTrade(String M1, WebApiExecutionCallback<SubmitTradeResult> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "CustomerTrade/SubmitTrade",
                WebApiParameterList.create().with("M1", M1), callback);
    }

    /**
     * Same key layout as addCustomerTrade, posted to ModifyCustomerTrade; keep both in step if the
     * layout changes.
     */
    public static void modifyCustomerTrade(CustomerTradeRequest M1, ContractRequest M2, List<TradeProductRequest> M3,
                                           List<UploadAttachRequest> M4, WorkFlowInfo M5, WebApiExecutionCallback<ModifyCustomerTradeResult> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "CustomerTrade/ModifyCustomerTrade",
                WebApiParameterList.create().with("M1", M1).with("M2", M2).with("M3", M3)
                        .with("M4", M4).with("M5", M5), callback);
    }

    /**
     * The callback is typed Object, so no result bean is declared for this endpoint;
     * hideContractAlertBar and checkAllowTrade are typed the same way.
     */
    public static void deleteCustomerTrade(String M1, WebApiExecutionCallback<Object> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "CustomerTrade/DeleteCustomerTrade",
                WebApiParameterList.create().with("M1", M1), callback);
    }

    public static void getCustomerTradeByID(String M1, WebApiExecutionCallback<GetCustomerTradeByIDResult> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "CustomerTrade/GetCustomerTradeByID",
                WebApiParameterList.create().with("M1", M1), callback);
    }

    /**
     * The caller's customerID goes out as M1 and M3 as M3, while M2 is fixed at 20 and cannot be
     * changed by the caller.
     */
    public static void getCustomerTradesByCustomerID(String customerID, long M3, WebApiExecutionCallback<GetCustomerTradesByCustomerIDResult> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "CustomerTrade/GetCustomerTradesByCustomerID",
                WebApiParameterList.create().with("M1", customerID).with("M2", 20).with("M3", M3), callback);
    }

    /**
     * Posts to the same path as getCustomerTradesByCustomerID with identical M1 to M3 plus M4 set
     * to true; the plain variant leaves M4 out entirely rather than sending false.
     */
    public static void getCustomerTradesByCustomerIDWithOption(String customerID, long M3, WebApiExecutionCallback<GetCustomerTradesByCustomerIDResult> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "CustomerTrade/GetCustomerTradesByCustomerID",
                WebApiParameterList.create().with("M1", customerID).with("M2", 20)
                        .with("M3", M3).with("M4", true), callback);
    }

    /**
     * The trade ID is sent under M1, followed by M2, M3 and M4 in parameter order.
     */
    public static void setTradeStatus(String customerTradeID, int M2, long M3, String M4, WebApiExecutionCallback<SetTradeStatusResult> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "CustomerTrade/SetTradeStatus",
                WebApiParameterList.create().with("M1", customerTradeID).with("M2", M2).with("M3", M3).with("M4", M4), callback);
    }

    public static void getTradeProductList(String M1, WebApiExecutionCallback<GetTradeProductListResult> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "CustomerTrade/GetTradeProductList",
                WebApiParameterList.create().with("M1", M1), callback);
    }

    /**
     * Unlike the by-customer queries, M2 here comes from the caller instead of being fixed at 20.
     */
    public static void getUpperConfirmTradeList(int M1, long M2, boolean M3, WebApiExecutionCallback<GetUpperConfirmTradeListResult> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "CustomerTrade/GetUpperConfirmTradeList",
                WebApiParameterList.create().with("M1", M1).with("M2", M2).with("M3", M3), callback);
    }

    public static void hideContractAlertBar(String M1, WebApiExecutionCallback<Object> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "CustomerTrade/HideContractAlertBar",
                WebApiParameterList.create().with("M1", M1), callback);
    }

    /**
     * Uses the CustomTag path rather than CustomerTrade, with the integer M1 as the only key.
     */
    public static void getCustomTagList(int M1, WebApiExecutionCallback<GetCustomTagListResult> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "CustomTag/GetCustomTagList",
                WebApiParameterList.create().with("M1", M1), callback);
    }

    /**
     * Sends an empty parameter list to the WorkFlow path; the callback alone carries the outcome.
     */
    public static void getWorkFlowDefinition(WebApiExecutionCallback<GetWorkFlowDefinitionResult> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "WorkFlow/GetWorkFlowDefinition", WebApiParameterList.create(), callback);
    }

    /**
     * customerId is sent as M1, as in the other single-ID calls.
     */
    public static void checkAllowTrade(String customerId, WebApiExecutionCallback<Object> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "CustomerTrade/CheckAllowTrade",
                WebApiParameterList.create().with("M1", customerId), callback);
    }

    /**
     * The caller's parameters start at M3 because M2 is not a parameter; the request fixes it at
     * 20.
     */
    public static void getMyTradeList(String M1, long M3, List<FilterConditionInfo> M4,
                                      String M5, int M6, int M7, WebApiExecutionCallback<GetMyTradeListResult> callback) {
        // A null M1 is replaced by an empty string, so M1 is always sent as a string, while M4 and
        // M5 pass unchecked. Example: getMyTradeList(null, 0L, list, s, 1, 2, cb) sends M1 "", M2
        // 20, M3 0, M4 list, M5 s, M6 1, M7 2.
        WebApiUtils.postAsync("FHE/EM1ACRM", "CustomerTrade/GetMyTradeList",
                WebApiParameterList.create().with("M1", M1 == null ? "" : M1)
                        .with("M2", 20).with("M3", M3).with("M4", M4).with("M5", M5)
                        .with("M6", M6).with("M7", M7), callback);
    }
}
