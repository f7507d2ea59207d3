/*
 * Static wrappers that post sale process requests through WebApiUtils.postAsync and pass each
 * reply to the caller's callback. Every request goes to the same FHE/EM1ACRM path with a
 * SaleAction action name. Arguments are sent under explicit keys M1, M2 and onward that follow the
 * method's parameter order. Only the two read calls have typed replies; the others use Object.
 * loadLoseReasons goes through BasicSettingService instead.
 */
package com.sybefen.plugin.crm.customer.saleaction.api;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.basic_setting.api.BasicSettingService;
import com.sybefen.plugin.crm.custom_field.beans.GetEnumByNamesResult;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.customer.saleaction.beans.GetSaleActionStageInfoByIDResult;
import com.sybefen.plugin.crm.customer.saleaction.beans.GetSaleActionStageListByIDResult;

import java.util.List;

public class SaleActionService {

    /**
     * undefid goes as M3 and the stage field data as M4. The customer and opportunity field data
     * go as M6 and M7, after the isSubmitAndNext flag in M5.
     */
    public static void addSaleActionStage(String opportunityId, String saleActionStageId, String
            undefid, List<UserDefineFieldDataInfo> info, boolean isSubmitAndNext, List<UserDefineFieldDataInfo>
            customerInfo, List<UserDefineFieldDataInfo> oppoInfo, WebApiExecutionCallback<Object> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "SaleAction/AddSaleActionStage", WebApiParameterList.create()
                .with("M1", opportunityId)
                .with("M2", saleActionStageId)
                .with("M3", undefid)
                .with("M4", info)
                .with("M5", isSubmitAndNext)
                .with("M6", customerInfo)
                .with("M7", oppoInfo), callback);
    }

    /**
     * stageOrder is sent as an int under M4, after the opportunity, process and stage ids.
     */
    public static void moveNextSaleActionStage(String opportunityId, String saleActionID, String saleActionStageId, int stageOrder,
                                               WebApiExecutionCallback<Object> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "SaleAction/MoveNextSaleActionStage", WebApiParameterList.create()
                .with("M1", opportunityId)
                .with("M2", saleActionID)
                .with("M3", saleActionStageId)
                .with("M4", stageOrder), callback);
    }

    //获取销售流程及其销售阶段详情
    public static void getSaleActionStageList(String opportunityId, int saleActionType, WebApiExecutionCallback
            <GetSaleActionStageListByIDResult> callback) {
        // The reply is parsed into GetSaleActionStageListByIDResult, the type SaleActionFrag
        // renders; saleActionType goes as an int under M2.
        WebApiUtils.postAsync("FHE/EM1ACRM", "SaleAction/GetSaleActionStageListByID",
                WebApiParameterList.create()
                        .with("M1", opportunityId)
                        .with("M2", saleActionType), callback);
    }

    //获取销售阶段详情及自定义字段信息
    public static void getSaleActionStageInfo(String opportunityId, String saleActionStageId,
                                              WebApiExecutionCallback
                                                      <GetSaleActionStageInfoByIDResult> callback) {
        // The reply is parsed into GetSaleActionStageInfoByIDResult, which carries field
        // definitions and data for the stage, the customer and the opportunity.
        WebApiUtils.postAsync("FHE/EM1ACRM", "SaleAction/GetSaleActionStageInfoByID",
                WebApiParameterList.create()
                        .with("M1", opportunityId)
                        .with("M2", saleActionStageId), callback);
    }

    public static void changeSaleAction(String opportunityId, String saleActionId, WebApiExecutionCallback<Object> callback) {
        // Sends only the opportunity id and the process id.
        WebApiUtils.postAsync("FHE/EM1ACRM", "SaleAction/ChangeSaleAction", WebApiParameterList.create()
                .with("M1", opportunityId)
                .with("M2", saleActionId), callback);
    }

    public static void checkChangeStage(String opportunityID, String saleActionID, String saleActionStageID, WebApiExecutionCallback<Object> callback) {
        // Takes the same three ids as moveNextSaleActionStage, but without a stage order.
        WebApiUtils.postAsync("FHE/EM1ACRM", "SaleAction/CheckChangeStage", WebApiParameterList.create()
                .with("M1", opportunityID)
                .with("M2", saleActionID)
                .with("M3", saleActionStageID), callback);
    }

    public static void setSaleActionStageUpperStatus(String opportunityId, String saleActionId, int
            status, String failId, String failReason, String loseReason, int oppoStatus, WebApiExecutionCallback<Object> callback) {
        // Carries two status ints: status as M3 and oppoStatus last as M7. The fail id, fail
        // reason and lose reason strings sit between them as M4 to M6.
        WebApiUtils.postAsync("FHE/EM1ACRM", "SaleAction/SetSaleActionStageUpperStatus", WebApiParameterList.create()
                .with("M1", opportunityId)
                .with("M2", saleActionId)
                .with("M3", status)
                .with("M4", failId)
                .with("M5", failReason)
                .with("M6", loseReason)
                .with("M7", oppoStatus), callback);
    }

    public static void backSaleActionConfirmStatus(String opportunityID, String saleActionID, WebApiExecutionCallback<Object> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "SaleAction/BackSaleActionConfirmStatus", WebApiParameterList.create()
                .with("M1", opportunityID)
                .with("M2", saleActionID), callback);
    }

    /**
     * Needs only the opportunity id.
     */
    public static void startAfterSaleAction(String opportunityID, WebApiExecutionCallback<Object> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "SaleAction/StartAfterSaleAction", WebApiParameterList.create()
                .with("M1", opportunityID), callback);
    }

    public static void loadLoseReasons(WebApiExecutionCallback<GetEnumByNamesResult> callback) {
        // Asks for the enum named EnumCRMOpportunityLose; the reply is a GetEnumByNamesResult, not
        // a SaleAction bean.
        BasicSettingService.getEnumByNames("EnumCRMOpportunityLose", callback);
    }
}
