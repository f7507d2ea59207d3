/*
 * Each method wraps one opportunity request as a call to WebApiUtils.postAsync, using the service
 * path FHE/EM1ACRM and an action named Opportunity/<method>. Arguments go into a
 * WebApiParameterList under the positional keys M1, M2 and so on, in the order the parameters are
 * declared. The caller's callback is passed through unchanged, and its type parameter names the
 * result bean the reply is meant to fill. The class keeps no state, so the methods can be called
 * in any order.
 */
package com.sybefen.plugin.crm.opportunity.api;

import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.custom_field.beans.CrmSourceObject;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.opportunity.beans.AddOpportunityResult;
import com.sybefen.plugin.crm.opportunity.beans.GetMyOpportunityListResult;
import com.sybefen.plugin.crm.opportunity.beans.GetOpportunityByCustomerIDResult;
import com.sybefen.plugin.crm.opportunity.beans.GetOpportunityChangeStageListResult;
import com.sybefen.plugin.crm.opportunity.beans.GetOpportunityListBySaleStageIDResult;
import com.sybefen.plugin.crm.opportunity.beans.GetOpportunityListWithQueryResult;
import com.sybefen.plugin.crm.opportunity.beans.GetOpportunityResult;
import com.sybefen.plugin.crm.opportunity.beans.GetPipeViewOpportunityListResult;
import com.sybefen.plugin.crm.opportunity.beans.UpdateOpportunityResult;

import java.util.List;

/**
 * Holds only static members; each request method builds a fresh parameter list and returns
 * nothing, leaving any result to the callback.
 */
public class OpportunityService {
    // 拉取我的商机列表
    public static void getMyOpportunityList(CommonQueryInfo commonQueryInfo, int intValue, long longValue, String firstText, String secondText, WebApiExecutionCallback<GetMyOpportunityListResult> webApiExecutionCallback) {
        // Keys follow argument order: the query info is M1, the int is M2, the long is M3 and the
        // two strings are M4 and M5. Reordering the with calls would change which value the server
        // reads under each key.
        WebApiUtils.postAsync("FHE/EM1ACRM", "Opportunity/GetMyOpportunityList", WebApiParameterList.create().with("M1", commonQueryInfo).with("M2", intValue).with("M3", longValue).with("M4", firstText).with("M5", secondText), webApiExecutionCallback);
    }
    // 新增商机信息
    public static void addOpportunity(List<UserDefineFieldDataInfo> list, CrmSourceObject crmSourceObject, boolean isDuplicate, WebApiExecutionCallback<AddOpportunityResult> webApiExecutionCallback) {
        // The field list goes out as M1, the source object as M2 and the duplicate flag as M3.
        WebApiUtils.postAsync("FHE/EM1ACRM", "Opportunity/AddOpportunity", WebApiParameterList.create().with("M1", list).with("M2", crmSourceObject).with("M3", isDuplicate), webApiExecutionCallback);
    }
    // 修改商机信息
    public static void updateOpportunity(String opportunityId, List<UserDefineFieldDataInfo> list, boolean isDuplicate, WebApiExecutionCallback<UpdateOpportunityResult> webApiExecutionCallback) {
        // Unlike add, the ID comes first as M1, so the field list moves to M2 and the flag to M3.
        WebApiUtils.postAsync("FHE/EM1ACRM", "Opportunity/UpdateOpportunity", WebApiParameterList.create().with("M1", opportunityId).with("M2", list).with("M3", isDuplicate), webApiExecutionCallback);
    }
    // 获得详情
    public static void getOpportunity(String opportunityId, WebApiExecutionCallback<GetOpportunityResult> webApiExecutionCallback) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "Opportunity/GetOpportunity", WebApiParameterList.create().with("M1", opportunityId), webApiExecutionCallback);
    }
    // 获得商机管道视图
    public static void getPipeViewOpportunityList(String text, int intValue, WebApiExecutionCallback<GetPipeViewOpportunityListResult> webApiExecutionCallback) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "Opportunity/GetPipeViewOpportunityList", WebApiParameterList.create().with("M1", text).with("M2", intValue), webApiExecutionCallback);
    }
    // 商机管道视图 获取某阶段下的所有商机信息
    public static void getOpportunityListBySaleStageID(CommonQueryInfo commonQueryInfo, int intValue, long longValue, String firstText, String secondText, WebApiExecutionCallback<GetOpportunityListBySaleStageIDResult> webApiExecutionCallback) {
        // Uses the same five keys and types as getMyOpportunityList but sends them to the
        // GetOpportunityListBySaleStageID action. Its reply bean also carries a total count and an
        // amount string.
        WebApiUtils.postAsync("FHE/EM1ACRM", "Opportunity/GetOpportunityListBySaleStageID", WebApiParameterList.create().with("M1", commonQueryInfo).with("M2", intValue).with("M3", longValue).with("M4", firstText).with("M5", secondText), webApiExecutionCallback);
    }
    // 可选的过滤参数只有在非负时才发送
    public static void getOpportunityListWithQuery(int intValue, long longValue, List<Integer> list, int secondInt, long firstFilter, long secondFilter, long thirdFilter, long fourthFilter, WebApiExecutionCallback<GetOpportunityListWithQueryResult> webApiExecutionCallback) {
        // Keys M1 to M4 are always present; M5 to M8 are appended afterwards only when their
        // filter passes the checks below.
        WebApiParameterList params = WebApiParameterList.create().with("M1", intValue).with("M2", longValue).with("M3", list).with("M4", secondInt);
        // Zero counts as a value and is sent. Keys are fixed, not renumbered: with firstFilter =
        // -1 and secondFilter = 3, no M5 is sent but M6 = 3 still is.
        if (firstFilter >= 0) {
            params.with("M5", firstFilter);
        }
        if (secondFilter >= 0) {
            params.with("M6", secondFilter);
        }
        if (thirdFilter >= 0) {
            params.with("M7", thirdFilter);
        }
        if (fourthFilter >= 0) {
            params.with("M8", fourthFilter);
        }
        // The request goes out with the list built above, which holds between four and eight keys.
        WebApiUtils.postAsync("FHE/EM1ACRM", "Opportunity/GetOpportunityListWithQuery", params, webApiExecutionCallback);
    }
    // 获取商机阶段变更列表
    public static void getOpportunityChangeStageList(int firstInt, int secondInt, int thirdInt, long firstLong, long secondLong, long thirdLong, WebApiExecutionCallback<GetOpportunityChangeStageListResult> webApiExecutionCallback) {
        // Three ints, then three longs, mapped to M1 through M6 in declaration order.
        WebApiUtils.postAsync("FHE/EM1ACRM", "Opportunity/GetOpportunityChangeStageList", WebApiParameterList.create().with("M1", firstInt).with("M2", secondInt).with("M3", thirdInt).with("M4", firstLong).with("M5", secondLong).with("M6", thirdLong), webApiExecutionCallback);
    }
    // 获取所有与此客户有关的商机信息
    public static void getOpportunityByCustomerID(String customerId, String text, WebApiExecutionCallback<GetOpportunityByCustomerIDResult> webApiExecutionCallback) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "Opportunity/GetOpportunityByCustomerID", WebApiParameterList.create().with("M1", customerId).with("M2", text), webApiExecutionCallback);
    }
}
