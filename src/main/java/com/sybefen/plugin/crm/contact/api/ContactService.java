/*
 * Static wrappers for the contact endpoints of the FHE/EM1ACRM web service. Each method puts its
 * values into a WebApiParameterList under the positional keys M1, M2 and so on, then hands that
 * list and a Contact/ method name to WebApiUtils together with the caller's callback. The typed
 * result reaches the caller only through that callback; every method returns void. All methods
 * except getAllContactListForMobile go through postAsync; that one uses post. Some requests carry
 * fixed values the caller cannot change, such as page sizes of 20 or 10.
 */
package com.sybefen.plugin.crm.contact.api;

import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiParameterList;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.plugin.crm.contact.beans.AddContactResult;
import com.sybefen.plugin.crm.contact.beans.BatchImportAddressBookResult;
import com.sybefen.plugin.crm.contact.beans.GetAllContactListForMobileResult;
import com.sybefen.plugin.crm.contact.beans.GetContactInfoResult;
import com.sybefen.plugin.crm.contact.beans.GetContactIntroducerListResult;
import com.sybefen.plugin.crm.contact.beans.GetContactListForAssociateResult;
import com.sybefen.plugin.crm.contact.beans.GetContactListResult;
import com.sybefen.plugin.crm.contact.beans.GetContactModifyRecordListResult;
import com.sybefen.plugin.crm.contact.beans.GetContactWorkPageListResult;
import com.sybefen.plugin.crm.contact.beans.GetNewContactCountListResult;
import com.sybefen.plugin.crm.contact.beans.ImportAddressBookInfo;
import com.sybefen.plugin.crm.contact.beans.UpdateContactResult;
import com.sybefen.plugin.crm.custom_field.beans.CrmSourceObject;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;

import java.util.List;

public class ContactService {

    /**
     * 编辑联系人
     *
     * @param fields             自定义字段数据信息
     * @param isGetDetail        是否获取详情
     * @param WebApiCallBack
     */
    public static void updateContact(String id, List<UserDefineFieldDataInfo> fields,
                                     boolean isGetDetail, WebApiExecutionCallback<UpdateContactResult> WebApiCallBack) {
        String service = "FHE/EM1ACRM";
        String method = "Contact/UpdateContact";
        // The keys are positional, so reordering the with calls changes what the endpoint
        // receives; e.g. updateContact("c1", fields, true, cb) sends M1="c1", M2=fields, M3=true.
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", id)
                .with("M2", fields)
                .with("M3", isGetDetail);
        WebApiUtils.postAsync(service, method, parameterList, WebApiCallBack);
    }
    /**
     * 新增联系人
     *
     * @param fields             自定义字段数据信息
     * @param source             来源
     * @param customerId         客户ID
     * @param WebApiCallBack
     */
    public static void addContact(List<UserDefineFieldDataInfo> fields, int source, String customerId,
                                  CrmSourceObject sourceObject, WebApiExecutionCallback<AddContactResult> WebApiCallBack) {
        String service = "FHE/EM1ACRM";
        // This is the same endpoint that addContactWithOption calls, but without the fifth value.
        String method = "Contact/AddContact";
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", fields)
                .with("M2", source)
                .with("M3", customerId)
                .with("M4",sourceObject);
        WebApiUtils.postAsync(service, method, parameterList, WebApiCallBack);
    }

    /**
     * 新增联系人,附加选项
     *
     * @param fields             自定义字段数据信息
     * @param source             来源
     * @param customerId         客户ID
     * @param isHasAuthsection   是否有板块编辑权限
     * @param WebApiCallBack
     */
    public static void addContactWithOption(List<UserDefineFieldDataInfo> fields, int source, String customerId,
                                            CrmSourceObject sourceObject, boolean isHasAuthsection, WebApiExecutionCallback<AddContactResult> WebApiCallBack) {
        String service = "FHE/EM1ACRM";
        String method = "Contact/AddContact";
        // Sends the same four values as addContact plus the permission flag under M5.
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", fields)
                .with("M2", source)
                .with("M3", customerId)
                .with("M4",sourceObject)
                .with("M5", isHasAuthsection);
        WebApiUtils.postAsync(service, method, parameterList, WebApiCallBack);
    }



    /**
     * 联系人详情
     *
     * @param contactId          联系人ID
     * @param isSimple           是否简单信息，当前未传给接口
     * @param WebApiCallBack
     */
    public static void getContactInfo(String contactId, boolean isSimple, WebApiExecutionCallback<GetContactInfoResult> WebApiCallBack) {
        String service = "FHE/EM1ACRM";
        String method = "Contact/GetContactInfo";
        // A null contactId is sent as an empty string rather than as null.
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", contactId==null?"":contactId);
        WebApiUtils.postAsync(service, method, parameterList, WebApiCallBack);

    }
    /**
     * 获取联系人列表接口
     *
     * @param searchQueryInfo    搜索条件
     * @param orderByAsc         是否按升序方式，1：升序 0：降序
     * @param contactName        联系人姓名
     * @param WebApiCallBack
     */
    public static void getContactList(CommonQueryInfo searchQueryInfo, long orderByAsc, String contactName, WebApiExecutionCallback<GetContactListResult> WebApiCallBack) {
        String service = "FHE/EM1ACRM";
        String method = "Contact/GetContactList";
        // The page size is fixed at 20 under M2, so callers cannot choose it; the name filter
        // moves to M4.
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", searchQueryInfo)
                .with("M2", 20)
                .with("M3", orderByAsc)
                .with("M4", contactName);
        WebApiUtils.postAsync(service, method, parameterList, WebApiCallBack);
    }

    /**
     * 获取联系人列表接口（不分页，同步请求）
     *
     * @param lastModifiedTime   上次更新时间戳
     * @param WebApiCallBack
     */
    public static void getAllContactListForMobile(long lastModifiedTime, WebApiExecutionCallback<GetAllContactListForMobileResult> WebApiCallBack) {
        String service = "FHE/EM1ACRM";
        String method = "Contact/GetAllContactListForMobile";
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", lastModifiedTime);
        // This is the only method here that calls WebApiUtils.post instead of postAsync; its
        // single value is the timestamp under M1.
        WebApiUtils.post(service, method, parameterList, WebApiCallBack);
    }
    /**
     * 通讯录批量联系人 导入 联系人
     *
     * @param addPhoneList       导入信息
     * @param WebApiCallBack
     */
    public static void batchImportAddressBook(List<ImportAddressBookInfo> addPhoneList, WebApiExecutionCallback<BatchImportAddressBookResult> WebApiCallBack) {
        String service = "FHE/EM1ACRM";
        String method = "Contact/BatchImportAddressBook";
        // The whole import list goes out in one request under M1.
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", addPhoneList);
        WebApiUtils.postAsync(service, method, parameterList, WebApiCallBack);
    }
    /**
     * 查询关联的联系人列表
     *
     * @param contactId          当前联系人ID
     * @param searchContent      搜索联系人姓名
     * @param pageSize           每页显示多少条
     * @param orderByAsc         是否按升序方式，1：升序 0：降序
     * @param WebApiCallBack
     */
    public static void getContactListForAssociate(int contactId, String searchContent, int pageSize, long orderByAsc, WebApiExecutionCallback<GetContactListForAssociateResult> WebApiCallBack) {
        String service = "FHE/EM1ACRM";
        String method = "Contact/GetContactListForAssociate";
        // contactId is an int here, unlike the string IDs the other methods send, and pageSize
        // comes from the caller rather than being fixed.
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", contactId)
                .with("M2", searchContent)
                .with("M3", pageSize)
                .with("M4", orderByAsc);
        WebApiUtils.postAsync(service, method, parameterList, WebApiCallBack);
    }

    /***
     * 可以通过联系人姓名搜索联系人
     * @param pageSize
     * @param offset
     * @param name
     * @param dataIdList
     * @param relationFlag
     * @param WebApiCallBack
     */
    public static void getContactWorkPageList(int pageSize, long offset, String name, List<String> dataIdList, int relationFlag,
                                              WebApiExecutionCallback<GetContactWorkPageListResult> WebApiCallBack) {
        String service = "FHE/EM1ACRM";
        String method = "Contact/GetContactWorkPageList";
        // All five arguments are passed as given, in signature order from M1 to M5, with no null
        // or range checks.
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", pageSize)
                .with("M2", offset)
                .with("M3", name)
                .with("M4", dataIdList)
                .with("M5", relationFlag);
        WebApiUtils.postAsync(service, method, parameterList, WebApiCallBack);
    }

    /**
     * 引荐人列表
     *
     * @param contactId          联系人ID
     * @param orderByAsc         是否按升序方式，1：升序 0：降序
     * @param searchContent      搜索内容
     * @param WebApiCallBack
     */
    public static void getContactIntroducerList(String contactId, long orderByAsc, String searchContent, WebApiExecutionCallback<GetContactIntroducerListResult> WebApiCallBack) {
        String service = "FHE/EM1ACRM";
        String method = "Contact/GetContactIntroducerList";
        // Uses the same fixed page size of 20 as getContactList; the contact ID goes in M1 and the
        // search text in M4, unchecked.
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", contactId)
                .with("M2", 20)
                .with("M3", orderByAsc)
                .with("M4", searchContent);
        WebApiUtils.postAsync(service, method, parameterList, WebApiCallBack);
    }

    /**
     * A contact's modification records, 10 per page, older than lastTime (0 for the newest page).
     */
    public static void getModifyRecordList(String contactId, long lastTime, WebApiExecutionCallback<GetContactModifyRecordListResult> WebApiCallBack) {
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", contactId)
                .with("M2", 10)
                .with("M3", lastTime);
        // Goes to the same service as the other methods, with the service and method names written
        // inline.
        WebApiUtils.postAsync("FHE/EM1ACRM", "Contact/GetContactModifyRecordList", parameterList, WebApiCallBack);
    }

    /**
     * 获取新增联系人数量
     *
     * @param timeType           时间类型
     * @param getCount           实体类型
     * @param relationFlag       查询类型
     * @param lastTime           上次获取时间
     * @param lastCount          上次获取数量
     * @param targetLastTime     目标上次获取时间
     * @param WebApiCallBack
     */
    public static void getNewContactCountList(int timeType, int getCount, int relationFlag, long lastTime, long lastCount, long targetLastTime,
                                              WebApiExecutionCallback<GetNewContactCountListResult> WebApiCallBack) {
        String service = "FHE/EM1ACRM";
        String method = "Contact/GetNewContactCountList";
        // The six values map to M1 through M6 in signature order, so swapping two of the long
        // arguments at a call site would silently send them under the wrong keys.
        WebApiParameterList parameterList = WebApiParameterList.create()
                .with("M1", timeType)
                .with("M2", getCount)
                .with("M3", relationFlag)
                .with("M4", lastTime)
                .with("M5", lastCount)
                .with("M6", targetLastTime);
        WebApiUtils.postAsync(service, method, parameterList, WebApiCallBack);
    }
}
