/*
 * Wraps asynchronous web calls for CRM settings, subordinate employees, observer circles, shared
 * data and field mappings. Each fetch method passes its request to a service class with an
 * anonymous response handler, then turns the outcome into a call on a small caller-supplied
 * callback, which may be null. Some methods echo a caller-chosen requestId so that one callback
 * can tell replies apart. The two converters turn a field-mapping result into local data forms.
 * ConfigParams supplies the numeric setting keys that checkOrderRule matches, and OrderRule holds
 * the rule it derives. The only shared state is the log tag.
 */
package com.sybefen.plugin.crm.basic_setting;

import android.text.TextUtils;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.basic_setting.api.BasicSettingService;
import com.sybefen.plugin.crm.basic_setting.api.CrmCommonService;
import com.sybefen.plugin.crm.basic_setting.api.DataPermissionService;
import com.sybefen.plugin.crm.basic_setting.beans.CircleSolidInfo;
import com.sybefen.plugin.crm.basic_setting.beans.ConfigInfo;
import com.sybefen.plugin.crm.basic_setting.beans.DataShareRangeType;
import com.sybefen.plugin.crm.basic_setting.beans.GetCRMObserverCircleByIDResult;
import com.sybefen.plugin.crm.basic_setting.beans.GetCirclesByCircleOwnerIDResult;
import com.sybefen.plugin.crm.basic_setting.beans.GetConfigInfoListByKeysResult;
import com.sybefen.plugin.crm.basic_setting.beans.GetConfigValueResult;
import com.sybefen.plugin.crm.basic_setting.beans.GetLowerEmployeeByLeaderIDResult;
import com.sybefen.plugin.crm.basic_setting.beans.GetSharedOrganizationSharedToMeResult;
import com.sybefen.plugin.crm.basic_setting.beans.SharedObjectInfo;
import com.sybefen.plugin.crm.basic_setting.beans.fieldmapping.FieldMappingInfo;
import com.sybefen.plugin.crm.basic_setting.beans.fieldmapping.GetObjectFieldMappingResult;
import com.sybefen.plugin.crm.basic_setting.beans.fieldmapping.ObjectFieldMappingInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldValueInfo;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.lidroid.xutils.util.ReflectXUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class BasicSettingHelper {
    /**
     * Tag for CrmLog calls, holding the simple class name "BasicSettingHelper".
     */
    private static String logTag = BasicSettingHelper.class.getSimpleName().toString();
    /**
     * Carries one setting value as the raw server string, or an error message.
     */
    public interface UpdateBSCallback{
        void onSuccess(String value);
        void onFailed(String error);
    }

    /**
     * Requests setting key 3 and hands response.mValue to the callback unparsed, so the caller
     * decides what the string means. A null response is reported through onFailed as "response ==
     * null".
     */
    public static void checkCustomerReportEnabled(final UpdateBSCallback callback){
        BasicSettingService.getConfigValue(3, new WebApiExecutionCallback<GetConfigValueResult>() {
            // The anonymous TypeReference subclass keeps the full generic type at runtime, which
            // fastjson needs to parse the wrapped result.
            public TypeReference<WebApiResponse<GetConfigValueResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetConfigValueResult>>() {};
            }

            @Override
            public Class<GetConfigValueResult> getTypeReferenceFHE() {
                return GetConfigValueResult.class;
            }

            @Override
            public void completed(Date expireTime, GetConfigValueResult response) {
                CrmLog.d(logTag, "checkCustomerReportEnabled completed");
                if(response != null){
                    if(callback != null){
                        callback.onSuccess(response.mValue);
                    }
                }else{
                    if(callback != null){
                        callback.onFailed("response == null");
                    }
                }
            }
            @Override
            public void failed(WebApiFailureType failureType, int httpCode, String failureMsg) {
                CrmLog.w(logTag, "checkCustomerReportEnabled failed");
                // Base failure handling runs first, then the message is forwarded; with a null
                // callback it is simply dropped.
                super.failed(failureType, httpCode, failureMsg);
                if(callback != null){
                    callback.onFailed(failureMsg);
                }
            }
        });
    }

    /**
     * Receives the RulesCallBackConfig assembled by checkOrderRule, or an error message.
     */
    public interface getOrderRuleCallback{
        void onSuccess(RulesCallBackConfig config);
        void onFailed(String error);
    }

    /**
     * Fetches the settings whose numeric keys are in configs and folds the known ones into one
     * RulesCallBackConfig. Keys that are not requested or not returned keep their defaults: rule
     * Unknown, both workflow flags true, and price book and customer account false. Callers should
     * therefore include the ConfigParams values 16, 21, 22, 28 and 29 to get real values.
     */
    public static void checkOrderRule(List<Integer> configs, final getOrderRuleCallback callback){
        BasicSettingService.getConfigInfoListByKeys(configs,new WebApiExecutionCallbackWrapper<GetConfigInfoListByKeysResult>(GetConfigInfoListByKeysResult.class){
            @Override
            public void showToast(String errorMsg) {
                CrmLog.w(logTag, "checkOrderRule failed");
                super.showToast(errorMsg);
                if(callback != null){
                    callback.onFailed(errorMsg);
                }
            }

            @Override
            public void handleResult(GetConfigInfoListByKeysResult result) {
                CrmLog.d(logTag, "checkOrderRule completed");
               // A null result or a null list is reported as "response == null".
               if(result != null && result.mConfigInfoList != null){
                   String rule = null;
                   String orderWorkFlow = null;
                   String returnWorkFlow = null;
                   String bookValue = null;
                   String customerValue = null;
                   for (ConfigInfo configInfo :result.mConfigInfoList){
                        // Entries are matched on the ConfigParams numbers. Other keys are skipped,
                        // and when a key repeats, the later entry wins.
                        if(configInfo.mKey == ConfigParams.OrderRule.value){
                            rule = configInfo.mValue;
                        }else if(configInfo.mKey == ConfigParams.IsOrderUserDefineWorkFlow.value){
                            orderWorkFlow = configInfo.mValue;
                        }else if(configInfo.mKey == ConfigParams.IsReturnOrderUserDefineWorkFlow.value){
                            returnWorkFlow = configInfo.mValue;
                       }else if(configInfo.mKey == ConfigParams.IsOpenPriceBook.value){
                            bookValue = configInfo.mValue;
                       }else if(configInfo.mKey == ConfigParams.IsOpenCustomerAccount.value){
                            customerValue  = configInfo.mValue;
                       }
                   }
                    OrderRule newRule = OrderRule.Unknown;
                    boolean isOrderUserWorkFlow = true;
                    boolean isReturnOrderUserWorkFlow = true;
                    boolean isOpenPriceBook = false;
                    boolean isOpenCustomerAccount = false;
                    // 逗号分隔的标志位，最后一个为 "1" 的位置决定规则
                    if(!TextUtils.isEmpty(rule)){
                        try {
                            // Example: "1,0,1" sets AmountAutoProductMust at index 0, then index 2
                            // overrides it with AmountManulProductMust, while "0,0,0,0" leaves
                            // Unknown. The length checks let short strings such as "1" work, and
                            // entries past the fourth are ignored. The flag at index i maps to the
                            // OrderRule whose value is i + 1.
                            String[] items = rule.split(",");
                            int arrayLength = items.length;
                            if(arrayLength > 0){
                                if(TextUtils.equals("1",items[0])){
                                    newRule = OrderRule.AmountAutoProductMust;
                                }
                            }
                            if(arrayLength > 1){
                                if(TextUtils.equals("1",items[1])){
                                    newRule = OrderRule.AmountManulProductNotMust;
                                }
                            }
                            if(arrayLength > 2){
                                if(TextUtils.equals("1",items[2])){
                                    newRule = OrderRule.AmountManulProductMust;
                                }
                            }
                            if(arrayLength > 3){
                                if(TextUtils.equals("1",items[3])){
                                    newRule = OrderRule.AmountAutoProductNotMust;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Zero means false and any other integer means true, so "2" counts as on; an
                    // empty or null string keeps the default. A non-numeric value makes parseInt
                    // throw NumberFormatException, which is not caught here, so this method then
                    // makes no callback.
                    if(!TextUtils.isEmpty(orderWorkFlow)){
                        isOrderUserWorkFlow = Integer.parseInt(orderWorkFlow) != 0;
                    }
                    if(!TextUtils.isEmpty(returnWorkFlow)){
                        isReturnOrderUserWorkFlow = Integer.parseInt(returnWorkFlow)!=0;
                    }
                    if(!TextUtils.isEmpty(bookValue)){
                        isOpenPriceBook = Integer.parseInt(bookValue)!=0;
                    }
                    if(!TextUtils.isEmpty(customerValue)){
                        isOpenCustomerAccount = Integer.parseInt(customerValue)!=0;
                    }
                    if(callback != null){
                        // The config is built only when there is a callback to receive it.
                        RulesCallBackConfig.Builder builder = new RulesCallBackConfig.Builder();
                        builder.setOrderRule(newRule)
                                .setOrderUserDefineWorkFlow(isOrderUserWorkFlow)
                                .setReturnOrderUserDefineWorkFlow(isReturnOrderUserWorkFlow)
                                .setOpenPriceBook(isOpenPriceBook)
                                .setOpenCustomerAccount(isOpenCustomerAccount);
                        callback.onSuccess(builder.build());
                    }
               }else{
                   if(callback != null){
                       callback.onFailed("response == null");
                   }
               }
            }
        });
    }

    /**
     * The requestId given to a fetch method comes back unchanged, letting one callback tell
     * concurrent requests apart; data holds integer IDs.
     */
    public interface getEmpListCallback{
        void onSuccess(int requestId, List<Integer> data);
        void onFailed(int requestId, String error);
    }

    /**
     * Asks for employees below the current employee, using getEmployeeId as the leader ID, and
     * passes response.employeeIDList on without a null check. A null response produces no callback
     * at all.
     */
    public static void fetchLowerEmployees(final int requestId, final getEmpListCallback callback){
        BasicSettingService.getLowerEmployeeByLeaderID(Integer.valueOf(Shell.getEmployeeId()), new WebApiExecutionCallback<GetLowerEmployeeByLeaderIDResult>() {
            @Override
            public void completed(Date expireTime, GetLowerEmployeeByLeaderIDResult response) {
                if(response != null && callback != null){
                    callback.onSuccess(requestId, response.employeeIDList);
                }
            }

            public TypeReference<WebApiResponse<GetLowerEmployeeByLeaderIDResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetLowerEmployeeByLeaderIDResult>>() {};
            }

            @Override
            public Class<GetLowerEmployeeByLeaderIDResult> getTypeReferenceFHE() {
                return GetLowerEmployeeByLeaderIDResult.class;
            }
            @Override
            public void failed(WebApiFailureType failureType, int httpCode, String failureMsg) {
                // The failure is forwarded with the same requestId after base handling.
                super.failed(failureType, httpCode, failureMsg);
                if(callback != null){
                    callback.onFailed(requestId, failureMsg);
                }
            }
        });
    }

    /**
     * Same flow as fetchLowerEmployees, but forwards circleIDList from the observer-circle lookup
     * for the current employee.
     */
    public static void fetchObserverCircles(final int requestId, final getEmpListCallback callback){
        BasicSettingService.getCRMObserverCircleByID(Integer.valueOf(Shell.getEmployeeId()), new WebApiExecutionCallback<GetCRMObserverCircleByIDResult>() {
            @Override
            public void completed(Date expireTime, GetCRMObserverCircleByIDResult response) {
                if(response != null && callback != null){
                    callback.onSuccess(requestId, response.circleIDList);
                }
            }

            public TypeReference<WebApiResponse<GetCRMObserverCircleByIDResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetCRMObserverCircleByIDResult>>() {};
            }

            @Override
            public Class<GetCRMObserverCircleByIDResult> getTypeReferenceFHE() {
                return GetCRMObserverCircleByIDResult.class;
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpCode, String failureMsg) {
                super.failed(failureType, httpCode, failureMsg);
                if(callback != null){
                    callback.onFailed(requestId, failureMsg);
                }
            }
        });
    }
    /**
     * Collects the data source IDs of entries shared to the current user for the given object
     * types, keeping only entries whose source type converts to rangeType. A null result sends no
     * callback, and a null entry list sends an empty list.
     */
    public static void fetchSharedObjectIds(List<Integer> objectTypes, final int requestId,
                                             final DataShareRangeType rangeType,final getEmpListCallback callback){
        DataPermissionService.getSharedOrganizationSharedToMe(objectTypes, new WebApiExecutionCallbackWrapper<GetSharedOrganizationSharedToMeResult>(GetSharedOrganizationSharedToMeResult.class) {
            @Override
            public void showToast(String errorMsg) {
                // Unlike checkOrderRule, this does not call super.showToast, so only the callback
                // hears the error.
                if(callback != null){
                    callback.onFailed(requestId, errorMsg);
                }
            }

            @Override
            public void handleResult(GetSharedOrganizationSharedToMeResult result) {
                if(result != null && callback != null){
                    List<Integer> ids = new ArrayList<Integer>();
                    if(result != null && result.getSharedObjectInfos()!=null){
                        for (SharedObjectInfo objectInfor: result.getSharedObjectInfos()) {
                            if(DataShareRangeType.valueOf(objectInfor.getDataSourceType()) == rangeType){
                                // Each matching source ID goes through ReflectXUtils.parseInt to
                                // become the stored integer.
                                ids.add(ReflectXUtils.parseInt(objectInfor.getDataSourceID()));
                            }
                        }
                    }
                    callback.onSuccess(requestId, ids);
                }
            }
        });
    }

    /**
     * Returns IDs of circles owned by Shell.getEmployeeIntId(). A null circle list yields an empty
     * list; a null result sends nothing.
     */
    public static void fetchOwnedCircleIds(final int requestId, final getEmpListCallback callback){
        // Takes the integer employee ID directly, unlike the two fetches above that convert
        // Shell.getEmployeeId() with Integer.valueOf.
        BasicSettingService.getCirclesByCircleOwnerID(Shell.getEmployeeIntId(), new WebApiExecutionCallbackWrapper<GetCirclesByCircleOwnerIDResult>(GetCirclesByCircleOwnerIDResult.class) {
            @Override
            public void showToast(String errorMsg) {
                if(callback != null){
                    callback.onFailed(requestId, errorMsg);
                }
            }

            @Override
            public void handleResult(GetCirclesByCircleOwnerIDResult result) {
                if(result != null && callback != null){
                    List<Integer> ids = new ArrayList<Integer>();
                    if(result != null && result.getCircleList()!=null){
                        for (CircleSolidInfo item: result.getCircleList()) {
                            // IDs are added in the order the circle list gives them.
                            ids.add(item.getCircleID());
                        }
                    }
                    callback.onSuccess(requestId, ids);
                }
            }
        });
    }

    /**
     * Receives the whole mapping result unconverted, or an error message.
     */
    public interface GetObjectFiledMappingCallBack {
        void onSuccess(GetObjectFieldMappingResult result);

        void onFail(String message);
    }

    /**
     * Requests how the fields of record srcDataID map onto each type in dstServiceObjectTypes. A
     * serviceObjectType of 2 selects CoreObjType.SalesClue.value as the first argument, and any
     * other number selects BusinessQuery.value, so 3 gives BusinessQuery. serviceObjectType is
     * also passed through unchanged, with an empty list as the last list argument. The result
     * reaches onSuccess without a null check.
     */
    public static void fetchObjectFieldMapping(int serviceObjectType, String srcDataID, List<Integer> dstServiceObjectTypes, final GetObjectFiledMappingCallBack callBack) {
        CrmCommonService.getObjectFieldMapping(
                serviceObjectType == 2 ? CoreObjType.SalesClue.value :  CoreObjType.BusinessQuery.value, srcDataID, dstServiceObjectTypes, serviceObjectType, new ArrayList<>(), new WebApiExecutionCallbackWrapper<GetObjectFieldMappingResult>(GetObjectFieldMappingResult.class) {
                    @Override
                    public void handleResult(GetObjectFieldMappingResult result) {
                        if (callBack != null) {
                            callBack.onSuccess(result);
                        }
                    }

                    @Override
                    public void showToast(String errorMsg) {
                        // Base handling runs before onFail gets the message.
                        super.showToast(errorMsg);
                        if (callBack != null) {
                            callBack.onFail(errorMsg);
                        }
                    }
                });
    }

    /**
     * Converts one mapping into ObjectData keyed by API name. It returns null, not an empty
     * object, when the info or its list is null or empty. Every entry's value must be non-null,
     * because contains is called on it.
     */
    public static ObjectData toObjectData(ObjectFieldMappingInfo mappingInfo) {
        ObjectData objectData = null;
        if (mappingInfo != null && mappingInfo.getFieldMappingList() != null && !mappingInfo.getFieldMappingList().isEmpty()) {
            objectData = new ObjectData();
            for (FieldMappingInfo fieldInfo : mappingInfo.getFieldMappingList()) {
                if (fieldInfo.getFieldValue().contains("|")) {
                    // A value containing "|" is stored as a list: "a|b" gives ["a", "b"] and
                    // "a||b" gives ["a", "", "b"]. split drops trailing empty pieces, so "a|"
                    // gives ["a"]. The pipe is escaped because split takes a regex, where a bare
                    // "|" would split between every character.
                    objectData.put(fieldInfo.getApiName(), Arrays.asList(fieldInfo.getFieldValue().split("\\|")));
                    continue;
                }
                objectData.put(fieldInfo.getApiName(), fieldInfo.getFieldValue());
            }
        }
        return objectData;
    }


    /**
     * Builds one UserDefineFieldDataInfo per entry, keyed by field name rather than API name, with
     * the same null rule as toObjectData.
     */
    public static List<UserDefineFieldDataInfo> toUserDefineFieldDataList(ObjectFieldMappingInfo mappingInfo) {
        List<UserDefineFieldDataInfo> data = null;
        if (mappingInfo != null && mappingInfo.getFieldMappingList() != null && !mappingInfo.getFieldMappingList().isEmpty()) {
            data = new ArrayList<>();
            for (FieldMappingInfo fieldInfo : mappingInfo.getFieldMappingList()) {
                UserDefineFieldDataInfo info = new UserDefineFieldDataInfo();
                info.mFieldname = fieldInfo.getFieldName();
                info.mFieldvalue = new UserDefineFieldValueInfo();
                // The raw string is always kept in mValue; mValues is set only for pipe-separated
                // values, using the same split as toObjectData.
                info.mFieldvalue.mValue = fieldInfo.getFieldValue();
                if (fieldInfo.getFieldValue().contains("|")) {
                    info.mFieldvalue.mValues = Arrays.asList(fieldInfo.getFieldValue().split("\\|"));
                }
                data.add(info);
            }
        }
        return data;
    }

    /**
     * Numeric setting keys that checkOrderRule matches against the returned entries.
     */
    public enum  ConfigParams{
        OrderRule(16),
        IsOrderUserDefineWorkFlow(21),
        IsReturnOrderUserDefineWorkFlow(22),
        IsOpenPriceBook(28),
        IsOpenCustomerAccount(29),
        Unknown(0);
        /**
         * Key number compared with ConfigInfo.mKey.
         */
        public final int value;
        ConfigParams(int value) {
            this.value = value;
        }

        /**
         * Looks up a constant by number and returns Unknown when nothing matches, as with
         * valueOf(3). The int parameter keeps it apart from the built-in valueOf(String).
         */
        public static ConfigParams valueOf(int value) {
            for (ConfigParams params : values()) {
                if (params.value == value) {
                    return params;
                }
            }
            return Unknown;
        }
    }

    /**
     * Order rules that checkOrderRule picks by flag position, not by these numbers.
     */
    public enum  OrderRule{
        AmountAutoProductMust(1),//自动填充金额，产品必填
        AmountManulProductNotMust(2),//手动填写金额，产品可选
        AmountManulProductMust(3),//手动填写金额，产品必填
        AmountAutoProductNotMust(4),//自动填充金额，产品可选
        Unknown(0);
        /**
         * Rule number; checkOrderRule never reads it.
         */
        public final int value;
        OrderRule(int value) {
            this.value = value;
        }

        /**
         * Any number outside 1 to 4 returns Unknown.
         */
        public static OrderRule valueOf(int value) {
            for (OrderRule rule : values()) {
                if (rule.value == value) {
                    return rule;
                }
            }
            return Unknown;
        }
    }
}
