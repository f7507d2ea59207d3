/*
 * Wraps each remote home-page request in a static method that either sends it at once or packages
 * it for a caller to run later. The fetch methods build a WebApiParameterList and pass it to
 * WebApiUtils.postAsync with the caller's callback. The build...Executor methods do not call
 * postAsync. Instead each returns an ExecutorInfo holding the same service path, action name and
 * parameter list, plus the result class the callback is typed to. Parameters are keyed by position
 * as M1, M2 and so on, following the argument order. The class holds no fields, so calls share no
 * state.
 */
package com.sybefen.plugin.crm.crm_home.api;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.crm_home.beans.CrmIdType;
import com.sybefen.plugin.crm.crm_home.beans.GetBirthdayListResult;
import com.sybefen.plugin.crm.crm_home.beans.GetFillingCustomerListResult;
import com.sybefen.plugin.crm.crm_home.beans.GetHomePageLayoutResult;
import com.sybefen.plugin.crm.crm_home.beans.GetHomePermissionsResult;
import com.sybefen.plugin.crm.crm_home.beans.GetPreExpireContractCustomerListResult;
import com.sybefen.plugin.crm.crm_home.beans.GetSaleActionInfoResult;
import com.sybefen.plugin.crm.crm_home.beans.GetSaleInfoByEmployeeOrCircleResult;
import com.sybefen.plugin.crm.crm_home.beans.GetSaleInfoResult;
import com.sybefen.plugin.crm.crm_home.beans.GetSalesClueStatisticInfoResult;
import com.sybefen.plugin.crm.crm_home.beans.GetToBeFinishedCustomerListResult;
import com.sybefen.plugin.crm.crm_home.beans.GetTotleInfoResult;
import com.sybefen.plugin.crm.crm_home.beans.GetTotleInfoTradeResult;
import com.sybefen.plugin.crm.crm_home.beans.GetTradeInfoResult;
import com.sybefen.plugin.crm.crm_home.beans.GetTradeInfoSubResult;
import com.sybefen.plugin.crm.crm_home.beans.GetUnFollowedCustomerListResult;
import com.sybefen.plugin.crm.crm_home.beans.GetUnTakeBackCustomerListResult;
import com.sybefen.plugin.crm.crm_home.beans.GetUnTakeBackPaymentListResult;
import com.sybefen.plugin.crm.crm_home.beans.SaleReportTransformArg;
import com.sybefen.plugin.crm.utils.WebApiRequestsExecutor.ExecutorInfo;

public class HomePageService {

    /**
     * 获取销售信息
     */
    public static void fetchSaleInfo(int scope, int index, long startDate, long endDate,
                                     WebApiExecutionCallback<GetSaleInfoResult> callback) {
        // Each argument goes in by position, so fetchSaleInfo(1, 2, 1000L, 2000L, cb) sends M1=1,
        // M2=2, M3=1000 and M4=2000.
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", scope)
                .with("M2", index)
                .with("M3", startDate)
                .with("M4", endDate);
        // The method returns nothing, and the outcome reaches the caller only through the
        // callback, which is typed to GetSaleInfoResult.
        WebApiUtils.postAsync("FHE/EM1ACRM", "HomePage/GetSaleInfo", parameterList, callback);
    }

    /**
     * Targets the same action as fetchSaleInfo but sets only M1 and M2, with no date range in M3
     * or M4. It sends nothing itself: it returns an ExecutorInfo that carries
     * GetSaleInfoResult.class alongside the callback.
     */
    public static ExecutorInfo buildSaleInfoExecutor(int scope, int index,
                                                     WebApiExecutionCallback<GetSaleInfoResult> callback) {
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", scope)
                .with("M2", index);
        return new ExecutorInfo<>("FHE/EM1ACRM", "HomePage/GetSaleInfo", parameterList,
                GetSaleInfoResult.class, callback);
    }

    /**
     * Takes no inputs and passes null in place of a parameter list.
     */
    public static void fetchHomePermissions(WebApiExecutionCallback<GetHomePermissionsResult> callback) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "HomePage/GetHomePermissions", null, callback);
    }

    /**
     * Executor form of fetchHomePermissions, also with a null parameter list. By contrast,
     * buildHomePageLayoutExecutor passes an empty list instead.
     */
    public static ExecutorInfo buildHomePermissionsExecutor(WebApiExecutionCallback<GetHomePermissionsResult> callback) {
        return new ExecutorInfo<>("FHE/EM1ACRM", "HomePage/GetHomePermissions", null,
                GetHomePermissionsResult.class, callback);
    }

    /**
     * Unlike the HomePage calls, this goes to the FHE/EM1HBICRM service, and its keys are not set
     * here. SaleReportTransformArg.createDefaultTransformArg turns the report type, CrmIdType and
     * date range into an argument whose base parameter list becomes the request body.
     */
    public static void fetchSalesBriefStatistic(int reportType, CrmIdType crmIdType, long startDate, long endDate,
                                                WebApiExecutionCallback<GetTotleInfoResult> callback) {
        SaleReportTransformArg transformArg = SaleReportTransformArg.createDefaultTransformArg(
                reportType, crmIdType, startDate, endDate);

        WebApiParameterList parameterList = transformArg.getBaseWebApiParameterList();
        WebApiUtils.postAsync("FHE/EM1HBICRM", "rptCardController/getMobSalesBriefStatisticInfo", parameterList, callback);
    }

    /**
     * Takes a ready parameter list rather than raw values, so the caller must build it, for
     * example through getBaseWebApiParameterList as fetchSalesBriefStatistic does. The list is
     * handed to ExecutorInfo as given.
     */
    public static ExecutorInfo buildSalesBriefStatisticExecutor(WebApiParameterList parameterList,
                                                          WebApiExecutionCallback<GetTotleInfoResult> callback) {
        return new ExecutorInfo<>("FHE/EM1HBICRM", "rptCardController/getMobSalesBriefStatisticInfo", parameterList,
                GetTotleInfoResult.class, callback);
    }

    /**
     * Same service and style as the brief statistic executor, but for the
     * getMobSalesClueStatisticInfo action, with the callback typed to
     * GetSalesClueStatisticInfoResult.
     */
    public static ExecutorInfo buildSalesClueStatisticExecutor(WebApiParameterList parameterList,
                                                                WebApiExecutionCallback<GetSalesClueStatisticInfoResult> callback) {
        return new ExecutorInfo<>("FHE/EM1HBICRM", "rptCardController/getMobSalesClueStatisticInfo", parameterList,
                GetSalesClueStatisticInfoResult.class, callback);
    }

    /**
     * 获取汇总合同信息
     */
    public static void fetchTotleInfoTrade(int scope, int pageSize, long fromTime, int tradeType,
                                           long beginDate, long endDate,
                                           WebApiExecutionCallback<GetTotleInfoTradeResult> callback) {
        // M2 holds the page size and M3 the long fromTime. The long beginDate and
        // endDate go in M5 and M6.
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", scope)
                .with("M2", pageSize)
                .with("M3", fromTime)
                .with("M4", tradeType)
                .with("M5", beginDate)
                .with("M6", endDate);
        // M1 carries scope and M4 carries tradeType, between the fromTime anchor and the date
        // range. The callback is typed to GetTotleInfoTradeResult.
        WebApiUtils.postAsync("FHE/EM1ACRM", "HomePage/GetTotleInfoTrade", parameterList, callback);
    }

    /**
     * 获取汇总回款信息
     */
    public static void fetchTotleInfoPayment(int scope, int pageSize, long fromTime, int paymentType,
                                             long beginDate, long endDate,
                                             WebApiExecutionCallback<GetTotleInfoTradeResult> callback) {
        // Same six-key layout as fetchTotleInfoTrade, with paymentType in M4 where the trade call
        // has tradeType. For example, scope 1 and pageSize 20 give M1=1 and M2=20.
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", scope)
                .with("M2", pageSize)
                .with("M3", fromTime)
                .with("M4", paymentType)
                .with("M5", beginDate)
                .with("M6", endDate);
        // Only the action name differs from fetchTotleInfoTrade. The callback reuses
        // GetTotleInfoTradeResult, so both summaries share one result type.
        WebApiUtils.postAsync("FHE/EM1ACRM", "HomePage/GetTotleInfoPayment", parameterList, callback);
    }

    /**
     * type and index fill M1 and M2, and the ExecutorInfo names GetTradeInfoResult as the type the
     * callback expects.
     */
    public static ExecutorInfo buildTradeInfoExecutor(int type, int index,
                                                      WebApiExecutionCallback<GetTradeInfoResult> callback) {
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", type)
                .with("M2", index);
        return new ExecutorInfo<>("FHE/EM1ACRM", "HomePage/GetTradeInfo", parameterList,
                GetTradeInfoResult.class, callback);
    }

    /**
     * 获取合同分类
     */
    public static void fetchTradeInfoSub(int type, int scope, int pageSize, long date, int tradeType,
                                         long beginDate, long endDate,
                                         WebApiExecutionCallback<GetTradeInfoSubResult> callback) {
        // Seven keys in order: type, scope, pageSize, date, tradeType, then beginDate in M6 and
        // endDate in M7.
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", type)
                .with("M2", scope)
                .with("M3", pageSize)
                .with("M4", date)
                .with("M5", tradeType)
                .with("M6", beginDate)
                .with("M7", endDate);
        // Compared with fetchTotleInfoTrade, the extra leading type pushes every shared field one
        // key later. So tradeType is M5 here but M4 there, and pageSize is M3 here but M2 there.
        WebApiUtils.postAsync("FHE/EM1ACRM", "HomePage/GetTradeInfoSub", parameterList, callback);
    }

    /**
     * 获取待办事项
     */
    public static void fetchSaleActionInfo(int selfOrSub, boolean foreigncall, int nodeIndex,
                                           WebApiExecutionCallback<GetSaleActionInfoResult> callback) {
        // M2 carries the boolean foreigncall as is. nodeIndex is an int here, while readCardItem
        // sends its nodeIndex as a String.
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", selfOrSub)
                .with("M2", foreigncall)
                .with("M3", nodeIndex);
        WebApiUtils.postAsync("FHE/EM1ACRM", "HomePage/GetSaleActionInfo", parameterList, callback);
    }

    /**
     * 获取待退回的客户列表
     */
    public static void fetchUnTakeBackCustomerList(int selfOrSub, boolean foreigncall,
                                                   WebApiExecutionCallback<GetUnTakeBackCustomerListResult> callback) {
        // From here through fetchPreExpireContractCustomerList, every list call and builder sends
        // the same two keys, M1 selfOrSub and M2 foreigncall. Only the action name and result type
        // vary.
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", selfOrSub)
                .with("M2", foreigncall);
        WebApiUtils.postAsync("FHE/EM1ACRM", "HomePage/GetUnTakeBackCustomerList", parameterList, callback);
    }

    /**
     * Builds its own fresh two-key list rather than reusing one, so this executor and the matching
     * fetch never share a parameter object.
     */
    public static ExecutorInfo buildUnTakeBackCustomerListExecutor(int selfOrSub, boolean foreigncall,
                                                                   WebApiExecutionCallback<GetUnTakeBackCustomerListResult> callback) {
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", selfOrSub)
                .with("M2", foreigncall);
        return new ExecutorInfo<>("FHE/EM1ACRM", "HomePage/GetUnTakeBackCustomerList", parameterList,
                GetUnTakeBackCustomerListResult.class, callback);
    }

    /**
     * 获取待回款事项列表
     */
    public static void fetchUnTakeBackPaymentList(int selfOrSub, boolean foreigncall,
                                                  WebApiExecutionCallback<GetUnTakeBackPaymentListResult> callback) {
        // Same two keys as fetchUnTakeBackCustomerList, aimed at the GetUnTakeBackPaymentList
        // action.
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", selfOrSub)
                .with("M2", foreigncall);
        WebApiUtils.postAsync("FHE/EM1ACRM", "HomePage/GetUnTakeBackPaymentList", parameterList, callback);
    }

    /**
     * 获取待填写信息列表
     */
    public static void fetchFillingCustomerList(int selfOrSub, boolean foreigncall,
                                                WebApiExecutionCallback<GetFillingCustomerListResult> callback) {
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", selfOrSub)
                .with("M2", foreigncall);
        WebApiUtils.postAsync("FHE/EM1ACRM", "HomePage/GetFillingCustomerList", parameterList, callback);
    }

    /**
     * Executor twin of fetchFillingCustomerList. If a key is added to one of the pair, the other
     * must get it too, or the two paths will send different requests to the same action.
     */
    public static ExecutorInfo buildFillingCustomerListExecutor(int selfOrSub, boolean foreigncall,
                                                                WebApiExecutionCallback<GetFillingCustomerListResult> callback) {
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", selfOrSub)
                .with("M2", foreigncall);
        return new ExecutorInfo<>("FHE/EM1ACRM", "HomePage/GetFillingCustomerList", parameterList,
                GetFillingCustomerListResult.class, callback);
    }

    /**
     * 获取待跟进客户列表
     */
    public static void fetchUnFollowedCustomerList(int selfOrSub, boolean foreigncall,
                                                   WebApiExecutionCallback<GetUnFollowedCustomerListResult> callback) {
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", selfOrSub)
                .with("M2", foreigncall);
        WebApiUtils.postAsync("FHE/EM1ACRM", "HomePage/GetUnFollowedCustomerList", parameterList, callback);
    }

    /**
     * Mirrors fetchUnFollowedCustomerList key for key, with GetUnFollowedCustomerListResult as the
     * declared result class.
     */
    public static ExecutorInfo buildUnFollowedCustomerListExecutor(int selfOrSub, boolean foreigncall,
                                                                   WebApiExecutionCallback<GetUnFollowedCustomerListResult> callback) {
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", selfOrSub)
                .with("M2", foreigncall);
        return new ExecutorInfo<>("FHE/EM1ACRM", "HomePage/GetUnFollowedCustomerList", parameterList,
                GetUnFollowedCustomerListResult.class, callback);
    }

    /**
     * 获取生日列表
     */
    public static void fetchBirthdayList(int selfOrSub, boolean foreigncall,
                                         WebApiExecutionCallback<GetBirthdayListResult> callback) {
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", selfOrSub)
                .with("M2", foreigncall);
        WebApiUtils.postAsync("FHE/EM1ACRM", "HomePage/GetBirthdayList", parameterList, callback);
    }

    /**
     * Mirrors fetchBirthdayList, returning the request as an ExecutorInfo instead of posting it.
     */
    public static ExecutorInfo buildBirthdayListExecutor(int selfOrSub, boolean foreigncall,
                                                         WebApiExecutionCallback<GetBirthdayListResult> callback) {
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", selfOrSub)
                .with("M2", foreigncall);
        return new ExecutorInfo<>("FHE/EM1ACRM", "HomePage/GetBirthdayList", parameterList,
                GetBirthdayListResult.class, callback);
    }

    /**
     * 获取待完成任务列表
     */
    public static void fetchToBeFinishedCustomerList(int selfOrSub, boolean foreigncall,
                                                     WebApiExecutionCallback<GetToBeFinishedCustomerListResult> callback) {
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", selfOrSub)
                .with("M2", foreigncall);
        WebApiUtils.postAsync("FHE/EM1ACRM", "HomePage/GetToBeFinishedCustomerList", parameterList, callback);
    }

    public static ExecutorInfo buildToBeFinishedCustomerListExecutor(int selfOrSub, boolean foreigncall,
                                                                     WebApiExecutionCallback<GetToBeFinishedCustomerListResult> callback) {
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", selfOrSub)
                .with("M2", foreigncall);
        return new ExecutorInfo<>("FHE/EM1ACRM", "HomePage/GetToBeFinishedCustomerList", parameterList,
                GetToBeFinishedCustomerListResult.class, callback);
    }

    /**
     * 获取即将到期的合同列表
     */
    public static void fetchPreExpireContractCustomerList(int selfOrSub, boolean foreigncall,
                                                          WebApiExecutionCallback<GetPreExpireContractCustomerListResult> callback) {
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", selfOrSub)
                .with("M2", foreigncall);
        WebApiUtils.postAsync("FHE/EM1ACRM", "HomePage/GetPreExpireContractCustomerList", parameterList, callback);
    }

    /**
     * Mirrors fetchPreExpireContractCustomerList, completing the set of two-key list builders.
     */
    public static ExecutorInfo buildPreExpireContractCustomerListExecutor(int selfOrSub, boolean foreigncall,
                                                                          WebApiExecutionCallback<GetPreExpireContractCustomerListResult> callback) {
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", selfOrSub)
                .with("M2", foreigncall);
        return new ExecutorInfo<>("FHE/EM1ACRM", "HomePage/GetPreExpireContractCustomerList", parameterList,
                GetPreExpireContractCustomerListResult.class, callback);
    }

    /**
     * Sends nodeIndex as a String in M2 and itemType in M3. The callback is typed to Object, so no
     * dedicated result class is named for this action.
     */
    public static void readCardItem(int selfOrSub, String nodeIndex, int itemType,
                                    WebApiExecutionCallback<Object> callback) {
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", selfOrSub)
                .with("M2", nodeIndex)
                .with("M3", itemType);
        WebApiUtils.postAsync("FHE/EM1ACRM", "HomePage/ReadCardItem", parameterList, callback);
    }

    /**
     * Same four-key shape as fetchSaleInfo, with scope and index in M1 and M2 and the long start
     * and end times in M3 and M4. It targets GetSaleInfoByEmployeeOrCircle.
     */
    public static ExecutorInfo buildSaleInfoByEmployeeOrCircleExecutor(int scope, int index, long startTime, long endTime,
                                                                       WebApiExecutionCallback<GetSaleInfoByEmployeeOrCircleResult> callback) {
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", scope)
                .with("M2", index)
                .with("M3", startTime)
                .with("M4", endTime);
        return new ExecutorInfo<>("FHE/EM1ACRM", "HomePage/GetSaleInfoByEmployeeOrCircle", parameterList,
                GetSaleInfoByEmployeeOrCircleResult.class, callback);
    }

    public static ExecutorInfo buildHomePageLayoutExecutor(WebApiExecutionCallback<GetHomePageLayoutResult> callback) {
        // Passes an empty list rather than null, unlike the permissions calls, so no keys are sent
        // either way.
        WebApiParameterList parameterList = WebApiParameterList.create();
        return new ExecutorInfo<>("FHE/EM1ACRM", "HomePage/GetHomePageLayout", parameterList,
                GetHomePageLayoutResult.class, callback);
    }

}
