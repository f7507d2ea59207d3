/*
 * Wraps the server's visit actions as static calls that never block. Each method copies its
 * arguments into a WebApiParameterList under keys "M1", "M2" and so on, matching the parameter
 * names, and posts it with WebApiUtils.postAsync. Every post uses the same service path and an
 * action named "Visit/" plus the operation. The caller's callback receives the decoded result
 * bean. The class holds no state and requires no call order, so each request stands alone.
 */
package com.sybefen.plugin.crm.visit.api;

import android.text.TextUtils;

import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.visit.beans.ActionInfo;
import com.sybefen.plugin.crm.visit.beans.AddVisitResult;
import com.sybefen.plugin.crm.visit.beans.BatchSaveActionsResult;
import com.sybefen.plugin.crm.visit.beans.EditVisitResult;
import com.sybefen.plugin.crm.visit.beans.GetActionInfoByFormIDsResult;
import com.sybefen.plugin.crm.visit.beans.GetActionInfoResult;
import com.sybefen.plugin.crm.visit.beans.GetCalendarRedDotResult;
import com.sybefen.plugin.crm.visit.beans.GetSignDistanceResult;
import com.sybefen.plugin.crm.visit.beans.GetVisitCustomerSummaryResult;
import com.sybefen.plugin.crm.visit.beans.GetVisitDetailResult;
import com.sybefen.plugin.crm.visit.beans.GetVisitFormListResult;
import com.sybefen.plugin.crm.visit.beans.GetVisitListResult;
import com.sybefen.plugin.crm.visit.beans.GetVisitSettingResult;
import com.sybefen.plugin.crm.visit.beans.GetVisitSignSummaryResult;
import com.sybefen.plugin.crm.visit.beans.SignLocationResult;
import com.sybefen.plugin.crm.visit.beans.SimpleCustomerLocationInfo;
import com.sybefen.plugin.crm.visit.beans.UpdateVisitLocationResult;

import java.util.ArrayList;
import java.util.List;

public class VisitService {
    /**
     * Sends both field and location lists unchanged, so null lists are passed straight to the
     * parameter builder, unlike the summary methods below, which replace a null list with an empty
     * one.
     */
    public static void addVisit(List<UserDefineFieldDataInfo> M1, List<SimpleCustomerLocationInfo> M2, WebApiExecutionCallback<AddVisitResult> m3) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "Visit/AddVisit", WebApiParameterList.create().with("M1", M1).with("M2", M2), m3);
    }

    /**
     * M1: 拜访ID
     * M2: 拜访信息
     * M3: 据点拜访，不检验串点
     */
    public static void modifyVisit(String M1, List<UserDefineFieldDataInfo> M2, boolean M3, WebApiExecutionCallback<EditVisitResult> m4) {
        // M3 is always sent, so false is transmitted explicitly rather than left out.
        WebApiUtils.postAsync("FHE/EM1ACRM", "Visit/ModifyVisit", WebApiParameterList.create().with("M1", M1).with("M2", M2).with("M3", M3), m4);
    }

    /**
     * M1: 拜访ID
     */
    public static void getVisitDetail(String M1, WebApiExecutionCallback<GetVisitDetailResult> m2) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "Visit/GetVisitDetail", WebApiParameterList.create().with("M1", M1), m2);
    }

    /**
     * M1: CrmParam
     * M2: 列表类型：0、全部（拜访+销售+拜访/销售）
     * 1、拜访
     * 2、销售
     * 3、拜访/销售
     * M3: 指定时间戳
     * M4: 检索词
     * M5: 获取子员工数据权限
     * M6: 状态
     * M7: 分页大小
     * M1: Bool是否还有更多
     * M2: 拜访信息列表
     * M3: 拜访总数
     * M4: 已签到数
     * M5: 未签到数
     * M6: 今日拜访数
     */
    public static void getVisitList(CommonQueryInfo M1, int M2, long M3, String M4, boolean M5, List<Integer> M6, int M7, WebApiExecutionCallback<GetVisitListResult> m8) {
        // Every argument is sent as given, including a zero timestamp in M3 or a zero page size in
        // M7; nothing is filtered here, unlike the summary requests further down.
        WebApiUtils.postAsync("FHE/EM1ACRM", "Visit/GetVisitList", WebApiParameterList.create().with("M1", M1).with("M2", M2).with("M3", M3).with("M4", M4).with("M5", M5).with("M6", M6).with("M7", M7), m8);
    }

    /**
     * M1: CrmParam
     * M2: 	开始时间
     * M3: 	结束时间
     * M4: 	状态类型
     * M1: 	红点或日期列表
     */
    public static void getCalendarRedDot(CommonQueryInfo M1, long M2, long M3, List<Integer> M4, WebApiExecutionCallback<GetCalendarRedDotResult> m5) {
        // The M2 to M3 time range is passed without any check, so a start later than the end
        // reaches the server unchanged.
        WebApiUtils.postAsync("FHE/EM1ACRM", "Visit/GetCalendarRedDot", WebApiParameterList.create().with("M1", M1).with("M2", M2).with("M3", M3).with("M4", M4), m5);
    }

    /**
     * M1: 业务类型
     * M2: 业务模板ID
     * M3: 对象ID
     * M1: 跟进计划表单
     * M2: 跟进记录表单
     */
    public static void getActionInfo(int M1, String M2, String M3, WebApiExecutionCallback<GetActionInfoResult> m4) {
        // Takes a single template ID; getActionInfoByFormIDs below sends a list of IDs under the
        // same M2 key instead.
        WebApiUtils.postAsync("FHE/EM1ACRM", "Visit/GetActionInfo", WebApiParameterList.create().with("M1", M1).with("M2", M2).with("M3", M3), m4);
    }

    /**
     * M1: 业务类型
     * M2: 业务模板ID列表
     * M3: 对象ID
     * M1: Record类型RecordInfoEntity
     * data: 数据
     */
    public static void getActionInfoByFormIDs(int M1, List<String> M2, String M3, WebApiExecutionCallback<GetActionInfoByFormIDsResult> m4) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "Visit/GetActionInfoByFormIDs", WebApiParameterList.create().with("M1", M1).with("M2", M2).with("M3", M3), m4);
    }

    /**
     * M1: 业务类型
     * M2: 业务模版ID
     * M3: actionList
     */
    public static void batchSaveActions(int M1, String M2, List<ActionInfo> M3, WebApiExecutionCallback<BatchSaveActionsResult> m4) {
        // Saves the whole action list in one request.
        WebApiUtils.postAsync("FHE/EM1ACRM", "Visit/BatchSaveActions", WebApiParameterList.create().with("M1", M1).with("M2", M2).with("M3", M3), m4);
    }

    /**
     * M1: 拜访ID
     * M2: 签到方式：1：签到距离，2：拜访时间，4：扫码签到，5：人脸识别签到
     * M3: 纬度
     * M4: 经度
     * M5: 地址
     * M6: 是否据点
     * M7: 据点或客户对象ID，或二维码数据，或附件ID
     * M8: 签到类型 100：拜访签到，101：协助签到
     * M9: 偏离距离
     * M1: 返回拜访Id
     * M2: 拜访状态
     * M3: 错误信息，为空则表示成功
     */
    public static void signLocation(String M1, int M2, String M3, String M4, String M5, boolean M6, String M7, int M8, String M9, WebApiExecutionCallback<SignLocationResult> m10) {
        // All nine values are sent even when empty. The status and error text come back in
        // SignLocationResult rather than through a failed call.
        WebApiUtils.postAsync("FHE/EM1ACRM", "Visit/SignLocation", WebApiParameterList.create().with("M1", M1).with("M2", M2).with("M3", M3).with("M4", M4).with("M5", M5).with("M6", M6).with("M7", M7).with("M8", M8).with("M9", M9), m10);
    }

    /**
     * M1 to M3 are always sent, while the optional pair is added only after the check below.
     */
    public static void getSignDistance(String M1, String M2, String M3, String M4, String M5, WebApiExecutionCallback<GetSignDistanceResult> m6) {
        WebApiParameterList list = WebApiParameterList.create().with("M1", M1).with("M2", M2).with("M3", M3);
        // M4 and M5 are only sent together, when both are present
        if(!TextUtils.isEmpty(M4) && !TextUtils.isEmpty(M5))
            list.with("M4", M4).with("M5", M5);
        // With M4 = "a" and M5 = "", TextUtils.isEmpty is true for M5, so neither key is added and
        // only M1 to M3 are posted; a null in either one has the same effect.
        WebApiUtils.postAsync("FHE/EM1ACRM", "Visit/GetSignDistance", list, m6);
    }

    public static void finishVisit(String M1, WebApiExecutionCallback<Object> m2) {
        // The callback is typed Object, so no result bean is declared for this action.
        WebApiUtils.postAsync("FHE/EM1ACRM", "Visit/FinishVisit", WebApiParameterList.create().with("M1", M1), m2);
    }

    public static void updateVisitSetting(String M1, int M2, long M3, long M4, String M5, boolean M6, WebApiExecutionCallback<Object> m7) {
        // Single-visit form of updateVisitSettingBatch: the same M2 to M6 values are applied to
        // the one ID in M1.
        WebApiUtils.postAsync("FHE/EM1ACRM", "Visit/UpdateVisitSetting", WebApiParameterList.create().with("M1", M1).with("M2", M2).with("M3", M3).with("M4", M4).with("M5", M5).with("M6", M6), m7);
    }

    /**
     * M1: 拜访ID列表
     */
    public static void updateVisitSettingBatch(ArrayList<String> M1, int M2, long M3, long M4, String M5, boolean M6, WebApiExecutionCallback<Object> m7) {
        // Sends the same M2 to M6 keys as updateVisitSetting, but M1 is a list of IDs, so one
        // request covers several visits.
        WebApiUtils.postAsync("FHE/EM1ACRM", "Visit/UpdateVisitSettingBatch", WebApiParameterList.create().with("M1", M1).with("M2", M2).with("M3", M3).with("M4", M4).with("M5", M5).with("M6", M6), m7);
    }

    public static void updateFutureVisit(int M1, String M2, List<String> M3, List<String> M4, WebApiExecutionCallback<Object> m5) {
        // Both ID lists are forwarded unchanged under M3 and M4.
        WebApiUtils.postAsync("FHE/EM1ACRM", "Visit/UpdateFutureVisit", WebApiParameterList.create().with("M1", M1).with("M2", M2).with("M3", M3).with("M4", M4), m5);
    }

    /**
     * M1: 业务类型
     */
    public static void getVisitFormList(int M1, WebApiExecutionCallback<GetVisitFormListResult> m2) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "Visit/GetVisitFormList", WebApiParameterList.create().with("M1", M1), m2);
    }

    public static void deleteVisit(String M1, WebApiExecutionCallback<Void> m2) {
        // The callback's type parameter is Void, so callers get no typed result bean back.
        WebApiUtils.postAsync("FHE/EM1ACRM", "Visit/DeleteVisit", WebApiParameterList.create().with("M1", M1), m2);
    }

    public static void setVisitStatus(String M1, int M2, boolean M3, WebApiExecutionCallback<Void> m4) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "Visit/SetVisitStatus", WebApiParameterList.create().with("M1", M1).with("M2", M2).with("M3", M3), m4);
    }

    public static void setVisitOrder(List<String> M1, WebApiExecutionCallback<Object> m2) {
        // The list is sent in the order given, so the caller controls the sequence the server
        // receives.
        WebApiUtils.postAsync("FHE/EM1ACRM", "Visit/SetVisitOrder", WebApiParameterList.create().with("M1", M1), m2);
    }

    public static void saveFormRelation(int M1, String M2, List<String> M3, WebApiExecutionCallback<Object> m4) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "Visit/SaveFormRelation", WebApiParameterList.create().with("M1", M1).with("M2", M2).with("M3", M3), m4);
    }

    public static void getVisitSetting(String M1, WebApiExecutionCallback<GetVisitSettingResult> m2) {
        WebApiUtils.postAsync("FHE/EM1ACRM", "Visit/GetVisitSetting", WebApiParameterList.create().with("M1", M1), m2);
    }

    public static void updateVisitLocation(String M1, String M2, String M3, String M4, WebApiExecutionCallback<UpdateVisitLocationResult> m5) {
        // All four strings are sent, even when empty or null.
        WebApiUtils.postAsync("FHE/EM1ACRM", "Visit/UpdateVisitLocation", WebApiParameterList.create().with("M1", M1).with("M2", M2).with("M3", M3).with("M4", M4), m5);
    }

    public static void getVisitCustomerSummary(CommonQueryInfo M1, int M2, long M3, long M4, List<Integer> M5
            , int M6, long M7, String M8, int M9, WebApiExecutionCallback<GetVisitCustomerSummaryResult> m10) {
        // M1 and M2 are always present, while the numeric filters that follow are added only when
        // positive.
        WebApiParameterList list = WebApiParameterList.create().with("M1", M1).with("M2", M2);
        // A zero or negative value leaves M3 out entirely rather than sending 0. For example, M3 =
        // 0 and M4 = 1700 yields a request with M4 but no M3.
        if(M3 > 0){
            list.with("M3", M3);
        }
        if(M4 > 0){
            list.with("M4", M4);
        }
        // A null status list is replaced with an empty ArrayList, so the M5 key is always present.
        list.with("M5", M5 ==null ? new ArrayList<>():M5);
        // The same positive-only rule applies to M6 and M7, so 0 means "no value" and cannot be
        // sent.
        if(M6 > 0){
            list.with("M6", M6);
        }
        if(M7 > 0){
            list.with("M7", M7);
        }
        // A null search string becomes "", so the M8 key is always present.
        list.with("M8", M8 ==null ? "":M8);
        // M9 is sent even when it is 0, unlike M6.
        list.with("M9", M9);
        WebApiUtils.postAsync("FHE/EM1ACRM", "Visit/GetVisitCustomerSummary", list, m10);
    }

    public static void getVisitSignSummary(CommonQueryInfo M1
            , int M2
            , int M3, long M4, long M5
            , List<Integer> M6
            , int M7, long M8, String M9
            , int M10, WebApiExecutionCallback<GetVisitSignSummaryResult> m11) {
        // Mirrors getVisitCustomerSummary with every key shifted by one, because of the extra int
        // at M3. M1 to M3 are always sent.
        WebApiParameterList list = WebApiParameterList.create().with("M1", M1).with("M2", M2).with("M3", M3);
        // M4, M5, M7 and M8 are added only when greater than zero. For example, M4 = 0 and M5 = 0
        // omit both time keys.
        if(M4 > 0){
            list.with("M4", M4);
        }
        if(M5 > 0){
            list.with("M5", M5);
        }
        // A null list becomes an empty ArrayList, so the M6 key is always present.
        list.with("M6", M6 ==null ? new ArrayList<>():M6);
        if(M7 > 0){
            list.with("M7", M7);
        }
        if(M8 > 0){
            list.with("M8", M8);
        }
        // A null M9 becomes "", and M10 is sent even when it is 0.
        list.with("M9", M9 ==null ? "":M9);
        list.with("M10", M10);
        WebApiUtils.postAsync("FHE/EM1ACRM", "Visit/GetVisitSignSummary", list, m11);
    }
}
