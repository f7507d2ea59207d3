/*
 * Static request builders for sales-clue (lead) operations, all posted asynchronously to the
 * "FHE/EM1ACRM" service under a SalesClue endpoint. Each method puts its arguments under
 * positional keys M1, M2 and so on, so the meaning of a value depends on its key, not its name.
 * The result reaches the caller only through the callback, typed to the endpoint's response bean.
 * No state is shared between methods, and no call depends on another having run first. A few
 * methods check arguments with RunTimeParamCheckUtil before sending.
 */
package com.sybefen.plugin.crm.leads.api;

import android.text.TextUtils;

import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.leads.beans.AddContactInfo;
import com.sybefen.plugin.crm.leads.beans.AddCustomerInfo;
import com.sybefen.plugin.crm.leads.beans.AddLeadsResult;
import com.sybefen.plugin.crm.leads.beans.AddOpportunityInfo;
import com.sybefen.plugin.crm.leads.beans.AllocateSalesCluesToEmployeeResult;
import com.sybefen.plugin.crm.leads.beans.BatchBackSalesCluesResult;
import com.sybefen.plugin.crm.leads.beans.ChooseSaleCluesResult;
import com.sybefen.plugin.crm.leads.beans.DealOrCloseSalesClueResult;
import com.sybefen.plugin.crm.leads.beans.GetAllSalesClueListResult;
import com.sybefen.plugin.crm.leads.beans.GetLeadsInfoResult;
import com.sybefen.plugin.crm.leads.beans.GetSaleCluePoolMemberListResult;
import com.sybefen.plugin.crm.leads.beans.GetSalesClueListByStatusResult;
import com.sybefen.plugin.crm.leads.beans.GetSalesClueListResult;
import com.sybefen.plugin.crm.leads.beans.MoveSalesClueToOtherPoolResult;
import com.sybefen.plugin.crm.leads.beans.TransformationSaleClueResult;
import com.sybefen.plugin.crm.leads.beans.UpdateLeadsResult;
import com.sybefen.plugin.crm.risk.RunTimeParamCheckUtil;

import java.util.ArrayList;
import java.util.List;

public class LeadsService {

    public static void getAllSalesClueList(CommonQueryInfo leadsPoolInfo, int currentPage, long pageSize, String searchKey, String orderBy, WebApiExecutionCallback<GetAllSalesClueListResult> callback) {
        WebApiParameterList params = WebApiParameterList.create();
        // TextUtils.isEmpty is true for null and for "", so after this line M4 is never null. For
        // example, a null searchKey goes out as "".
        if (TextUtils.isEmpty(searchKey)) {
            searchKey = "";
        }
        // orderBy is not normalised like searchKey, so a null orderBy is passed on as given.
        params.with("M1", leadsPoolInfo).with("M2", currentPage).with("M3", pageSize).with("M4", searchKey).with("M5", orderBy);

        String serviceName = "FHE/EM1ACRM";
        String apiName = "SalesClue/GetAllSalesClueList";
        WebApiUtils.postAsync(serviceName, apiName, params, callback);
    }

    public static void getSalesClueList(CommonQueryInfo leadsPoolInfo, int currentPage, long pageSize, String searchKey, WebApiExecutionCallback<GetSalesClueListResult> callback) {
        WebApiParameterList params = WebApiParameterList.create();
        // Same null-to-empty rule as getAllSalesClueList, so the search key is always a string.
        if (TextUtils.isEmpty(searchKey)) {
            searchKey = "";
        }
        // Unlike getAllSalesClueList, no sort key is sent; this posts to the GetSalesClueList
        // endpoint instead.
        params.with("M1", leadsPoolInfo).with("M2", currentPage).with("M3", pageSize).with("M4", searchKey);

        String serviceName = "FHE/EM1ACRM";
        String apiName = "SalesClue/GetSalesClueList";
        WebApiUtils.postAsync(serviceName, apiName, params, callback);
    }

    /**
     * @param leadIds      销售线索ID
     * @param receiveEmpId 受领人id
     */
    public static void allocateSalesClues(String leadIds, int receiveEmpId, WebApiExecutionCallback<AllocateSalesCluesToEmployeeResult> callback) {
        WebApiParameterList params = WebApiParameterList.create();
        // The shown code does not return after reporting, so unless the report call throws, the
        // request is still sent with the empty or null id.
        if (TextUtils.isEmpty(leadIds)) {
            RunTimeParamCheckUtil.reportIllegalParam("leadsId is null");
        }
        // The endpoint takes a list under M1. The single leadIds string is wrapped as one element,
        // whatever it contains.
        List<String> saleIdLis = new ArrayList<>();
        saleIdLis.add(leadIds);

        params.with("M1", saleIdLis).with("M2", receiveEmpId);
        String serviceName = "FHE/EM1ACRM";
        String apiName = "SalesClue/AllocateSalesCluesToEmployee";
        WebApiUtils.postAsync(serviceName, apiName, params, callback);
    }

    public static void moveSalesClueToOtherPool(String leadPoolId, String leadsId, WebApiExecutionCallback<MoveSalesClueToOtherPoolResult> callback) {
        WebApiParameterList params = WebApiParameterList.create();
        // Because of the else-if, when both ids are empty only the leadsId problem is reported.
        // Neither branch stops the request.
        if (TextUtils.isEmpty(leadsId)) {
            RunTimeParamCheckUtil.reportIllegalParam("leadsId is null");
        } else if (TextUtils.isEmpty(leadPoolId)) {
            RunTimeParamCheckUtil.reportIllegalParam("leadsPoolId is null");
        }
        List<String> saleIdLis = new ArrayList<>();
        saleIdLis.add(leadsId);

        // Keys are added out of order. The pool id travels as M1 and the one-element id list as
        // M2.
        params.with("M2", saleIdLis).with("M1", leadPoolId);
        String serviceName = "FHE/EM1ACRM";
        String apiName = "SalesClue/MoveSalesClueToOtherPool";
        WebApiUtils.postAsync(serviceName, apiName, params, callback);
    }

    /**
     * @param Ids        销售线索ID
     * @param reason 操作原因
     */
    @Deprecated
    public static void batchBackSalesClues(String Ids, int receiveEmpId, String reason, WebApiExecutionCallback<BatchBackSalesCluesResult> callback) {
        WebApiParameterList params = WebApiParameterList.create();
        List<String> saleIdLis = new ArrayList<>();
        saleIdLis.add(Ids);
        // The one-element id list goes as M1, the employee id as M2 and the reason as M3. Nothing
        // is validated before sending.
        params.with("M1", saleIdLis).with("M2", receiveEmpId).with("M3", reason);
        String serviceName = "FHE/EM1ACRM";
        String apiName = "SalesClue/BatchBackSalesClues";
        WebApiUtils.postAsync(serviceName, apiName, params, callback);
    }

    /**
     * Posts to the same BatchBackSalesClues endpoint as the deprecated variant, adding remark as
     * M4. Like that variant, it does no empty-id check.
     */
    public static void batchBackSalesCluesWithRemark(String Ids, int receiveEmpId,String reason,String remark, WebApiExecutionCallback<BatchBackSalesCluesResult> callback) {
        WebApiParameterList params = WebApiParameterList.create();
        List<String> saleIdLis = new ArrayList<>();
        saleIdLis.add(Ids);
        params.with("M1", saleIdLis).with("M2", receiveEmpId).with("M3", reason).with("M4" , remark);
        String serviceName = "FHE/EM1ACRM";
        String apiName = "SalesClue/BatchBackSalesClues";
        WebApiUtils.postAsync(serviceName, apiName, params, callback);
    }



    public static void dealOrCloseSalesClue(String salesClueId, String leadPoolId, int type, WebApiExecutionCallback<DealOrCloseSalesClueResult> callback) {
        WebApiParameterList params = WebApiParameterList.create();
        // type is forwarded as an int without checking its range. Which value means deal and which
        // means close is up to the server.
        params.with("M1", salesClueId).with("M2", leadPoolId).with("M3", type);

        String serviceName = "FHE/EM1ACRM";
        String apiName = "SalesClue/DealOrCloseSalesClue";
        WebApiUtils.postAsync(serviceName, apiName, params, callback);
    }

    public static void addSalesClue(List<UserDefineFieldDataInfo> fieldDataInfoList, boolean hasValidate, boolean isDelete, WebApiExecutionCallback<AddLeadsResult> callback) {
        // Only keys M1, M2 and M4 are set; no M3 is sent. isDelete therefore travels as M4, not as
        // the third value.
        WebApiUtils.postAsync("FHE/EM1ACRM", "SalesClue/AddSalesClue", WebApiParameterList.create().with("M1", fieldDataInfoList).with("M2", hasValidate).with("M4", isDelete), callback);
    }

    public static void getSalesClueById(String salesClueId, boolean isDetail, WebApiExecutionCallback<GetLeadsInfoResult> callback) {
        // The boolean becomes the M2 code: true gives 2 and false gives 1.
        int type = isDetail ? 2 : 1;
        WebApiUtils.postAsync("FHE/EM1ACRM", "SalesClue/GetSalesClueByID", WebApiParameterList.create().with("M1", salesClueId).with("M2", type), callback);
    }

    /**
     * @param conversionState 转化状态
     * @param salePoolId      公海id
     * @param currentPage     当前页
     */
    public static void getSalesClueListByStatus(int conversionState, long salePoolId, int currentPage, WebApiExecutionCallback<GetSalesClueListByStatusResult> callback) {
        // salePoolId is sent as a long under M2. Only the current page goes under M3; no page size
        // is sent.
        WebApiUtils.postAsync("FHE/EM1ACRM", "SalesClue/GetSalesClueListByStatus", WebApiParameterList.create().with("M1", conversionState).with("M2", salePoolId).with("M3", currentPage), callback);
    }

    public static void chooseSaleClues(List<String> ids, WebApiExecutionCallback<ChooseSaleCluesResult> callback) {
        // The caller's list is passed straight through as M1, with no empty or null check.
        WebApiUtils.postAsync("FHE/EM1ACRM", "SalesClue/ChooseSaleClues", WebApiParameterList.create().with("M1", ids), callback);
    }

    /**
     * @param poolId   线索池id
     */
    public static void getSaleCluePoolMemberList(String poolId, WebApiExecutionCallback<GetSaleCluePoolMemberListResult> callback) {
        // The pool id is sent unvalidated as the only parameter.
        WebApiUtils.postAsync("FHE/EM1ACRM", "SalesClue/GetSaleCluePoolMemberList", WebApiParameterList.create().with("M1", poolId), callback);
    }

    public static void updateSalesClue(String salesClueId, List<UserDefineFieldDataInfo> changedList, boolean hasValidate, WebApiExecutionCallback<UpdateLeadsResult> callback) {
        // The clue id goes as M1, the changed fields as M2 and the validation flag as M3.
        WebApiUtils.postAsync("FHE/EM1ACRM", "SalesClue/UpdateSalesClue", WebApiParameterList.create().with("M1", salesClueId).with("M2", changedList).with("M3", hasValidate), callback);
    }

    public static void transformSalesClue(String leadsId, AddCustomerInfo customerInfo, AddContactInfo contactInfo, AddOpportunityInfo opportunityInfo, boolean isCreateOther, boolean isTransAsinst, WebApiExecutionCallback<TransformationSaleClueResult> callback) {
        // The six arguments map in order to M1 through M6.
        WebApiUtils.postAsync("FHE/EM1ACRM", "SalesClue/TransformationSaleClue", WebApiParameterList.create().with("M1", leadsId).with("M2", customerInfo)
                .with("M3", contactInfo).with("M4", opportunityInfo).with("M5", isCreateOther).with("M6", isTransAsinst), callback);
    }

    public static void transformSalesClueWithExtraFlag(String leadsId, AddCustomerInfo customerInfo, AddContactInfo contactInfo, AddOpportunityInfo opportunityInfo, boolean isCreateOther, boolean isTransAsinst, boolean extraFlag, WebApiExecutionCallback<TransformationSaleClueResult> callback) {
        // Same endpoint and mapping as transformSalesClue, plus extraFlag as M7.
        WebApiUtils.postAsync("FHE/EM1ACRM", "SalesClue/TransformationSaleClue", WebApiParameterList.create().with("M1", leadsId).with("M2", customerInfo)
                .with("M3", contactInfo).with("M4", opportunityInfo).with("M5", isCreateOther).with("M6", isTransAsinst).with("M7", extraFlag), callback);
    }

}
