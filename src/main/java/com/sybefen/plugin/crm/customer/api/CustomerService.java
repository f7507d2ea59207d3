/*
 * Static wrappers over the CRM web API. Each method posts asynchronously through
 * WebApiUtils.postAsync to the "FHE/EM1ACRM" service, naming a controller/action path. Arguments
 * are sent under numbered keys M1, M2 and so on. Nothing is returned: results reach the caller
 * only through the callback, typed per action. Some methods add a key only when its value is
 * non-empty. Some pairs of methods share one action but send different key sets.
 */
package com.sybefen.plugin.crm.customer.api;

import android.text.TextUtils;

import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.mibetra.fs.pluginapi.crm.config.SelectVisitCustomerConfig;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.customer.beans.AddCustomerResult;
import com.sybefen.plugin.crm.customer.beans.AllocateHSCustomerToEmployeeResult;
import com.sybefen.plugin.crm.customer.beans.BackHSCustomerToHighSeasResult;
import com.sybefen.plugin.crm.customer.beans.CheckCustomerNameForScanCardResult;
import com.sybefen.plugin.crm.customer.beans.GetAllHighSeasListResult;
import com.sybefen.plugin.crm.customer.beans.GetCustomerDetailsByIDResult;
import com.sybefen.plugin.crm.customer.beans.GetCustomerListResult;
import com.sybefen.plugin.crm.customer.beans.GetCustomerSaleDynamicListResult;
import com.sybefen.plugin.crm.customer.beans.GetCustomerSnapshotByIDResult;
import com.sybefen.plugin.crm.customer.beans.GetCustomerStatusByNameResult;
import com.sybefen.plugin.crm.customer.beans.GetFilingCustomerListResult;
import com.sybefen.plugin.crm.customer.beans.GetHSCustomerListResult;
import com.sybefen.plugin.crm.customer.beans.GetHighSeasMemberIDListResult;
import com.sybefen.plugin.crm.customer.beans.GetNearbyFCustomersExResult;
import com.sybefen.plugin.crm.customer.beans.GetNewCustomerCountListResult;
import com.sybefen.plugin.crm.customer.beans.GetSaleActionStageChangedListResult;
import com.sybefen.plugin.crm.customer.beans.IsAchieveCustomerRetainQuantityResult;
import com.sybefen.plugin.crm.customer.beans.NearCustomerType;
import com.sybefen.plugin.crm.customer.beans.SetCustomerFilingCheckerIDResult;

import java.util.List;

/**
 * Has no fields and only static methods, so calls need no instance and share no state between
 * requests.
 */
public class CustomerService {

    //添加客户
    public static void addCustomer(String customerName, List<UserDefineFieldDataInfo> userDefinedList
            , int isCreateNewPeople, String contactName, String cardIdList, WebApiExecutionCallback<AddCustomerResult> callback) {
        // Sends the name, the custom field values, the create-contact flag, the contact name and
        // the card ID string under M1, M2, M3, M5 and M6. No M4 key is added. The callback
        // receives an AddCustomerResult.
        WebApiUtils.postAsync("FHE/EM1ACRM", "Customer/AddCustomer",
                WebApiParameterList.create().with("M1", customerName).with("M2", userDefinedList)
                        .with("M3", isCreateNewPeople).with("M5", contactName).with("M6", cardIdList), callback);
    }

    /**
     * 获得公海客户列表结果
     */
    public static void getHighSeasCustomerList(CommonQueryInfo commonQueryInfo, int page, long pageSize, String orderBy
            , String searchString, WebApiExecutionCallback<GetHSCustomerListResult> callback) {
        // Sends the filter, page index, page size, sort string and search text as M1 to M5, with
        // no emptiness checks. The page size is a long while the page index is an int.
        WebApiUtils.postAsync("FHE/EM1ACRM", "Customer/GetHSCustomerList",
                WebApiParameterList.create().with("M1", commonQueryInfo).with("M2", page).with("M3", pageSize)
                        .with("M4", orderBy).with("M5", searchString), callback);
    }

    /**
     * 根据查询条件获得客户列表
     * @param commonQueryInfo 用于客户列表筛选的查询条件
     */
    public static void getCustomerList(CommonQueryInfo commonQueryInfo, int page, long pageSize, String searchString,
                                       WebApiExecutionCallback<GetCustomerListResult> callback) {
        // Uses the same action as getCustomerListWithFilter but sends only M1 to M4, so no sort,
        // filing or source keys go out.
        WebApiUtils.postAsync("FHE/EM1ACRM", "Customer/GetCustomerList",
                WebApiParameterList.create().with("M1", commonQueryInfo).with("M2", page).with("M3", pageSize)
                        .with("M4", searchString), callback);
    }

    /**
     * 带筛选条件获取客户列表，空的排序字段不传
     * @param queryInfo         搜索条件
     * @param pageIndex         页码
     * @param pageSize          页面大小
     * @param searchStr         搜索字符串
     * @param sortType          排序类型
     * @param sortField         排序字段
     * @param order             排序字段名
     * @param isIncludeFiling   是否包含待审批客户
     * @param from              来源入口，为null时不传
     * @param extraInfo         来源信息
     */
    public static void getCustomerListWithFilter(CommonQueryInfo queryInfo, int pageIndex, long pageSize, String searchStr
            , int sortType, String sortField, String order, boolean isIncludeFiling
            , SelectVisitCustomerConfig.SelectEntry from, String extraInfo
            , WebApiExecutionCallback<GetCustomerListResult> listener) {
        // M1 to M5 are always present, and the later keys depend on the arguments. Example:
        // sortField "" and order "desc" with from null yields M1 to M5, M7, M8 and M10, with no M6
        // or M9.
        WebApiParameterList list = WebApiParameterList.create().with("M1", queryInfo).with("M2", pageIndex)
                .with("M3", pageSize).with("M4", searchStr).with("M5", sortType);
        // TextUtils.isEmpty is true for null and for a zero-length string, so both leave out M6. A
        // string of spaces is still sent.
        if(!TextUtils.isEmpty(sortField)){
            list.with("M6",sortField);
        }
        if(!TextUtils.isEmpty(order)){
            list.with("M7", order);
        }
        // M8 is added on every call, whether the flag is true or false.
        list.with("M8", isIncludeFiling);
        if(from != null){
            // Only the entry's key field is sent, not the entry object itself.
            list.with("M9", from.key);
        }
        // Unlike the sort fields, extraInfo is added without an emptiness check, even when it is
        // null.
        list.with("M10", extraInfo);
        WebApiUtils.postAsync("FHE/EM1ACRM", "Customer/GetCustomerList", list, listener);
    }


    //获取客户操作记录(客户)
    public static void getCustomerSaleDynamicList(String customerId, long lastDynamicID
            , WebApiExecutionCallback<GetCustomerSaleDynamicListResult> callback){
        // The count under M3 is fixed at 20, so callers pick only the customer and lastDynamicID,
        // never the batch size.
        WebApiUtils.postAsync("FHE/EM1ACRM", "Customer/GetCustomerSaleDynamicList",
                WebApiParameterList.create().with("M1", customerId).with("M2", lastDynamicID)
                        .with("M3", 20), callback);
    }

    /**
     * 分配公海客户给负责人
     * @param customerIds   要被分配的客户ID， 批量
     * @param bossUserID    分配给责任人的ID
     * @param comment       备注描述
     */
    public static void allocateHighSeasCustomerToEmployee(List<String> customerIds, int bossUserID
            , String comment, WebApiExecutionCallback<AllocateHSCustomerToEmployeeResult> callback){
        // The whole ID list goes as the single M1 value, so one request covers the batch. The
        // owner ID is an int here.
        WebApiUtils.postAsync("FHE/EM1ACRM", "Customer/AllocateHSCustomerToEmployee",
                WebApiParameterList.create().with("M1", customerIds).with("M2", bossUserID)
                        .with("M3", comment), callback);
    }

    /**
     * 延长客户的保护期
     * @param lCustomerID  客户ID
     * @param comment      备注
     */
    public static void delayCustomerExpireTime(long lCustomerID, String comment, WebApiExecutionCallback<Object> callback){
        // The customer ID is a long here, while most other calls in this class take customer IDs
        // as strings. The callback is typed Object.
        WebApiUtils.postAsync("FHE/EM1ACRM", "Customer/DelayCustomerExpireTime",
                WebApiParameterList.create().with("M1", lCustomerID).with("M2", comment), callback);
    }

    /**
     * 退回客户到公海
     * @param customerIds   客户id
     * @param comment   退回公海时填写的备注原因
     * @param oType     类型
     */
    @Deprecated
    public static void backHighSeasCustomer(List<String> customerIds, String comment, int oType
            , WebApiExecutionCallback<BackHSCustomerToHighSeasResult> callback) {
        // Same action and M1 to M3 layout as backHighSeasCustomerWithReason, but never sends M4.
        WebApiUtils.postAsync("FHE/EM1ACRM", "Customer/BackHSCustomerToHighSeas",
                WebApiParameterList.create().with("M1", customerIds).with("M2", comment).with("M3", oType)
                , callback);
    }


    /**
     * 退回客户到公海
     * @param customerIds   客户id
     * @param comment   退回公海时填写的备注原因
     * @param oType     类型
     * @param reason    退回原因，为空时不传
     */
    public static void backHighSeasCustomerWithReason(List<String> customerIds, String comment, int oType
            , String reason
            , WebApiExecutionCallback<BackHSCustomerToHighSeasResult> callback) {
        // M1 to M3 match the deprecated backHighSeasCustomer key for key.
        WebApiParameterList list = WebApiParameterList.create().with("M1", customerIds).with("M2", comment).with("M3", oType);
        // A null or empty reason leaves M4 out, which makes the request the same as
        // backHighSeasCustomer's.
        if(!TextUtils.isEmpty(reason)){
            list.with("M4", reason);
        }
        WebApiUtils.postAsync("FHE/EM1ACRM", "Customer/BackHSCustomerToHighSeas",
                 list
                , callback);
    }


    /**
     * 创建客户审批
     * @param approvalResult    审批结果
     */
    public static void changeFilingStatus(String approvalID, int approvalResult
            , int backHSCustomerOType, String comment, String info, WebApiExecutionCallback<Object> callback) {
        // Sends the approval ID, the result code, the operation type and the two text fields as M1
        // to M5, all without checks. The callback is typed Object.
        WebApiUtils.postAsync("FHE/EM1ACRM", "Customer/ChangeFilingStatus",
                WebApiParameterList.create().with("M1", approvalID).with("M2", approvalResult).with("M3", backHSCustomerOType)
                        .with("M4", comment).with("M5", info), callback);
    }

    /**
     * '获取重名的客户状态'
     *
     * @param customerNameCheck 要检查的客户名称
     * @param NSearchFlag   搜索标志
     */
    public static void getCustomerStatusByName(String customerNameCheck, String NSearchFlag
            , WebApiExecutionCallback<GetCustomerStatusByNameResult> callback) {
        // The search flag is a String and is sent as given under M2.
        WebApiUtils.postAsync("FHE/EM1ACRM", "Customer/GetCustomerStatusByName",
                WebApiParameterList.create().with("M1", customerNameCheck).with("M2", NSearchFlag), callback);
    }

    /**
     * '设置客户创建审批的审核人'
     */
    public static void setCustomerFilingCheckerId(int nCheckerID, String comment
            , WebApiExecutionCallback<SetCustomerFilingCheckerIDResult> callback){
        // The checker ID goes as an int under M1, with the comment under M2.
        WebApiUtils.postAsync("FHE/EM1ACRM", "Customer/SetCustomerFilingCheckerID",
                WebApiParameterList.create().with("M1", nCheckerID).with("M2", comment), callback);
    }


    /***
     * 批量移动公海客户到另一个公海
     * @param toHSEID   要移动到的公海ID
     */
    public static void batchMoveHighSeasCustomer(List<String> customerIds, String oType, String toHSEID, WebApiExecutionCallback<Object> callback) {
        // oType is a String here, whereas the return-to-high-seas methods take an int oType. The
        // target high-seas ID is sent under M3.
        WebApiUtils.postAsync("FHE/EM1ACRM", "Customer/BatchMoveHSCustomer",
                WebApiParameterList.create().with("M1", customerIds).with("M2", oType)
                        .with("M3", toHSEID), callback);
    }

    //获取客户公海快照
    public static void getCustomerSnapshotById(String customerId, WebApiExecutionCallback<GetCustomerSnapshotByIDResult> callback){
        // One-key request carrying only the customer ID under M1.
        WebApiUtils.postAsync("FHE/EM1ACRM", "Customer/GetCustomerSnapshotByID",
                WebApiParameterList.create().with("M1", customerId), callback);
    }

    /**
     * 获取所有公海列表
     */
    public static void getAllHighSeasList(WebApiExecutionCallback<GetAllHighSeasListResult> callback) {
        // Passes null where the other methods pass a parameter list. The action sits under
        // HighSeas rather than Customer.
        WebApiUtils.postAsync("FHE/EM1ACRM", "HighSeas/GetAllHighSeasList",
                null, callback);
    }

    /**
     * '批量从公海领取客户'
     */
    public static void batchTakeHighSeasCustomer(List<String> customerIds, String employeeId
            , WebApiExecutionCallback<Object> callback) {
        // The ID list goes whole under M1, as in the other batch calls, with the employee ID
        // string under M2.
        WebApiUtils.postAsync("FHE/EM1ACRM", "Customer/BatchTakeHSCustomer",
                WebApiParameterList.create().with("M1", customerIds).with("M2", employeeId), callback);
    }

    /**
     * '根据用户ID获取所属的公海列表'
     */
    public static void getHighSeasMemberIdList(String employeeIDs, WebApiExecutionCallback<GetHighSeasMemberIDListResult> callback){
        // employeeIDs is a single string, sent unchanged under M1 to a HighSeas action.
        WebApiUtils.postAsync("FHE/EM1ACRM", "HighSeas/GetHighSeasMemberIDList",
                WebApiParameterList.create().with("M1", employeeIDs), callback);
    }

    /**
     * 批量审批列表
     */
    public static void getFilingCustomerList(int page, long pageSize, boolean hasDetail
            , WebApiExecutionCallback<GetFilingCustomerListResult> callback) {
        // Sends page, page size and the detail flag as M1 to M3. As in the other list calls, the
        // page size is a long.
        WebApiUtils.postAsync("FHE/EM1ACRM", "Customer/GetFilingCustomerList",
                WebApiParameterList.create().with("M1", page).with("M2", pageSize)
                        .with("M3", hasDetail), callback);
    }

    //客户保持达标数量
    public static void isAchieveCustomerRetainQuantity(String id, WebApiExecutionCallback<IsAchieveCustomerRetainQuantityResult> callback) {
        // Starts from an empty list. When id is null or empty, the request carries no parameters
        // at all.
        WebApiParameterList list = WebApiParameterList.create();
        if(!TextUtils.isEmpty(id)){
            list.with("M1", id);
        }
        WebApiUtils.postAsync("FHE/EM1ACRM", "Customer/IsAchieveCustomerRetainQuantity",
                list, callback);
    }


    /**
     * '根据地理位置获取客户列表'
     *
     * @param lat        位置纬度
     * @param lng        位置经度
     * @param type       获取的客户类型
     */
    public static final void getNearbyCustomersEx(String lat, String lng, int page, int pageSize, int orderType
            , NearCustomerType type, WebApiExecutionCallback<GetNearbyFCustomersExResult> callback) {

        // Keys are added one at a time. The paging and ordering values come first, so the
        // coordinates land on M4 and M5, not M1 and M2.
        WebApiParameterList list = WebApiParameterList.create();
        list.with("M1", page);
        list.with("M2", pageSize);
        list.with("M3", orderType);
        list.with("M4", lat);
        list.with("M5", lng);
        // Only the enum's value field is sent. type must not be null: it is dereferenced here,
        // before any request is made.
        list.with("M6", type.value);

        WebApiUtils.postAsync("FHE/EM1ACRM", "Customer/GetNearbyFCustomersEx", list, callback);
    }


    //客户销售流程阶段变更列表
    public static void getSaleActionStageChangedList(int page, int pageSize, int orderType, long beginDate, long endDate
            , long employeeID, WebApiExecutionCallback<GetSaleActionStageChangedListResult> callback) {
        // The begin and end dates and the employee ID are longs sent unchanged as M4 to M6. No
        // date conversion happens here.
        WebApiUtils.postAsync("FHE/EM1ACRM", "Customer/GetSaleActionStageChangedList",
                WebApiParameterList.create().with("M1", page).with("M2", pageSize).with("M3", orderType)
                        .with("M4", beginDate).with("M5", endDate).with("M6", employeeID), callback);
    }

    //新增负责的客户数量
    public static void getNewCustomerCountList(int page, int pageSize, int orderType, long beginDate, long endDate
            , long employeeID, WebApiExecutionCallback<GetNewCustomerCountListResult> callback) {
        // The key layout is the same as in getSaleActionStageChangedList; only the action path
        // differs.
        WebApiUtils.postAsync("FHE/EM1ACRM", "Customer/GetNewCustomerCountList",
                WebApiParameterList.create().with("M1", page).with("M2", pageSize).with("M3", orderType)
                        .with("M4", beginDate).with("M5", endDate).with("M6", employeeID), callback);
    }

    /**
     * '从指定公海移除客户'
     * @param nHighSeasId   公海ID
     * @param comment    你要把客户移除出去的理由
     */
    public static void removeCustomerFromHighSeas(String customerId, int nHighSeasId
            , String comment, WebApiExecutionCallback<Object> callback) {
        // The high-seas ID is an int here, while batchMoveHighSeasCustomer takes its target
        // high-seas ID as a String.
        WebApiUtils.postAsync("FHE/EM1ACRM", "Customer/RemoveCustomerFromHighSeas",
                WebApiParameterList.create().with("M1", customerId).with("M2", nHighSeasId)
                        .with("M3", comment), callback);
    }

    /**
     * '根据客户ID获取客户详细信息'
     */
    public static void getCustomerDetailsById(String customerId, int navigate, WebApiExecutionCallback<GetCustomerDetailsByIDResult> callback){
        // navigate is an int sent under M2 next to the customer ID.
        WebApiUtils.postAsync("FHE/EM1ACRM", "Customer/GetCustomerDetailsByID",
                WebApiParameterList.create().with("M1", customerId).with("M2", navigate), callback);
    }

    /**
     * '扫描客户列表的名片，首先判断是否有相同的客户名称，有提示匹配客户'
     */
    public static void checkCustomerNameForScanCard(String customerName, String mainCustomerName
            , WebApiExecutionCallback<CheckCustomerNameForScanCardResult> callback) {
        // Both names are sent unchanged and nothing is compared locally. Any match comes back only
        // in the CheckCustomerNameForScanCardResult.
        WebApiUtils.postAsync("FHE/EM1ACRM", "Customer/CheckCustomerNameForScanCard",
                WebApiParameterList.create().with("M1", customerName).with("M2", mainCustomerName), callback);
    }

}
