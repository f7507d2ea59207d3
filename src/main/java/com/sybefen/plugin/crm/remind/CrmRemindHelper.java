/*
 * Collects static helpers for CRM reminders: opening the reminder picker, saving a picked reminder
 * against a CRM object through CrmCommonService, and turning a RemindRecordInfo into the screen it
 * points to. saveRemind reads a RemindRawData from a result Intent and reports the outcome by
 * toast. openRemindDetail switches on the record's numeric type to build an Intent and starts it
 * only when one was made.
 */
package com.sybefen.plugin.crm.remind;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.mibetra.fs.bpm.modelviews.beans.TaskMViewArg;
import com.mibetra.fs.bpm.navigator.BpmDefaultNavigator;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.ILoadingView;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.list.MetaDataListAct;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.mibetra.fs.pluginapi.feed.beans.RemindRawData;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.basic_setting.api.CrmCommonService;
import com.sybefen.plugin.crm.metadata.detailbridge.DetailBridgeAct;
import com.sybefen.plugin.crm.remind.beans.AddCrmRemaindResult;
import com.sybefen.plugin.crm.remind.beans.RemindRecordInfo;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

public class CrmRemindHelper {
    /**
     * Tag for the CrmLog warnings written when parsing content2 fails in openRemindDetail.
     */
    private static final String logTag = CrmRemindHelper.class.getSimpleName();

    public static void openRemindList(Activity activity) {
        Shell.selectRemindRawData(activity, 35192);
    }

    /**
     * 保存提醒的结果
     */
    public static void saveRemind(final ILoadingView loadingView, Intent data, String objectApiName, ServiceObjectType objectType) {
        // The reminder must sit in the "remind_data" extra; when it is missing, only the "no valid
        // reminder data" toast appears and no request is sent.
        RemindRawData remindData = (RemindRawData) data.getSerializableExtra("remind_data");
        if (remindData != null) {
            // Loading is shown only once a request will really be sent, and both callback paths
            // below dismiss it.
            loadingView.showLoading();
            // Sends the date as epoch milliseconds, together with the content, the chosen
            // employees, the object api name and the numeric value of objectType.
            CrmCommonService.addCrmRemaind(remindData.mDate.getTime(), remindData.mContent, remindData.mEmps, objectApiName, objectType.value, new WebApiExecutionCallbackWrapper<AddCrmRemaindResult>(AddCrmRemaindResult.class) {
                @Override
                public void showToast(String errorMessage) {
                    loadingView.dismissLoading();
                    ToastUtils.show(errorMessage);
                }

                @Override
                public void handleResult(AddCrmRemaindResult result) {
                    loadingView.dismissLoading();
                    // A null result and a false response both count as failure.
                    if (result != null && result.response) {
                        ToastUtils.show("保存提醒成功");
                    } else {
                        ToastUtils.show("保存提醒出错");
                    }
                }
            });
        } else {
            // 没有返回结果
            ToastUtils.show("没有有效的提醒数据!");
        }
    }

    /**
     * 打开提醒详情
     */
    public static void openRemindDetail(Activity activity, RemindRecordInfo info) {

        // Stays null for types that only show a toast or whose content2 yields no id, so nothing
        // is started for them.
        Intent intent = null;

        // Each type number selects the object kind whose detail page opens for info.dataID. For
        // example, type 16 falls through to the order branch and opens the Order detail with that
        // id. Unlisted types go to RemindInfoAct.
        switch (info.type) {
            case 76: // 联系人
                intent = DetailBridgeAct.getIntent(activity, CoreObjType.Contact.apiName, info.dataID);
                break;
            case 15: // 订单
            case 16:
            case 30:
            case 34:
            case 63:
            case 64:
            case 82:
                intent = DetailBridgeAct.getIntent(activity, CoreObjType.Order.apiName, info.dataID);
                break;
            case 4: // 客户
            case 10:
            case 19:
            case 25:
            case 26:
            case 42:
            case 43:
            case 75:
                intent = DetailBridgeAct.getIntent(activity, CoreObjType.Customer.apiName, info.dataID);
                break;
            case 65:
                // content2 is a JSON array whose first element's "type" is used as the object api
                // name. As in case 71, parse errors are only logged.
                if (!TextUtils.isEmpty(info.content2)) {
                    try {
                        JSONArray array = JSON.parseArray(info.content2);
                        // An empty array makes getJSONObject(0) throw; the catch below logs it and
                        // intent stays null.
                        String entityID = array.getJSONObject(0).getString("type");
                        if (!TextUtils.isEmpty(entityID)) {
                            intent = DetailBridgeAct.getIntent(activity, entityID, info.dataID);
                        }
                    } catch (Exception e) {
                        CrmLog.w(logTag, "click type=65", e);
                    }
                }
                break;
            // Reads "dataId" from the first element and opens the BPM detail with it as
            // instance_id; info.dataID is not used for this type.
            case 66:
                if (!TextUtils.isEmpty(info.content2)) {
                    try {
                        JSONArray array = JSON.parseArray(info.content2);
                        String instanceID = array.getJSONObject(0).getString("dataId");
                        if (!TextUtils.isEmpty(instanceID)) {
                            TaskMViewArg arg = new TaskMViewArg();
                            arg.put("instance_id", instanceID);
                            BpmDefaultNavigator dn = new BpmDefaultNavigator();
                            intent = dn.getDetailIntent(activity, arg);
                        }
                    } catch (Exception e) {
                        CrmLog.w(logTag, "click type=66", e);
                    }
                    // This break sits inside the if, so with empty content2 control falls into
                    // case 69, whose own empty check also leaves intent null.
                    break;
                }
            // As in case 66, the first element's "dataId" becomes the instance_id for the BPM
            // detail.
            case 69:
                if (!TextUtils.isEmpty(info.content2)) {
                    try {
                        JSONArray array = JSON.parseArray(info.content2);
                        String instanceID = array.getJSONObject(0).getString("dataId");
                        if (!TextUtils.isEmpty(instanceID)) {
                            TaskMViewArg arg = new TaskMViewArg();
                            arg.put("instance_id", instanceID);
                            BpmDefaultNavigator dn = new BpmDefaultNavigator();
                            intent = dn.getDetailIntent(activity, arg);
                        }
                    } catch (Exception e) {
                        CrmLog.w(logTag, "click type=69", e);
                    }
                }
                break;
            case 71:
                try {
                    // Unlike case 65 there is no empty-text check first; a null or empty parsed
                    // array is skipped, and the api name is read from the "apiname" key.
                    JSONArray array = JSON.parseObject(info.content2, JSONArray.class);
                    if (array != null && !array.isEmpty()) {
                        String entityID = array.getJSONObject(0).getString("apiname");
                        if (!TextUtils.isEmpty(entityID)) {
                            intent = DetailBridgeAct.getIntent(activity, entityID, info.dataID);
                        }
                    }
                } catch (Exception e) {
                    CrmLog.w(logTag, "click type=71", e);
                }
                break;
            case 17: // 回款
            case 18:
            case 31:
            case 40:
            case 70:
            case 78:
                intent = DetailBridgeAct.getIntent(activity, CoreObjType.Payment.apiName, info.dataID);
                break;
            case 20: // 退款
            case 21:
            case 32:
            case 79:
                intent = DetailBridgeAct.getIntent(activity, CoreObjType.Refund.apiName, info.dataID);
                break;
            case 22: // 商机
            case 23:
            case 24:
            case 29:
            case 35:
            case 36:
            case 37:
            case 80:
                intent = DetailBridgeAct.getIntent(activity, CoreObjType.Opportunity.apiName, info.dataID);
                break;
            case 33: // 账单
            case 38:
            case 39:
            case 81:
                intent = DetailBridgeAct.getIntent(activity, CoreObjType.Bill.apiName, info.dataID);
                break;
            case 45: // 退货单
            case 46:
            case 47:
            case 83:
                intent = DetailBridgeAct.getIntent(activity, CoreObjType.ReturnOrder.apiName, info.dataID);
                break;
            case 48: // 拜访
            case 49:
            case 50:
            case 84:
                intent = DetailBridgeAct.getIntent(activity, CoreObjType.Visit.apiName, info.dataID);
                break;
            case 1: // 线索
            case 72:
            case 74:
                intent = DetailBridgeAct.getIntent(activity, CoreObjType.SalesClue.apiName, info.dataID);
                break;
            // These types open no screen; the user is only told to view the scan result on the web
            // client.
            case 51:
            case 52:
            case 53:
                ToastUtils.show("请登录网页端查看扫描结果。");
                break;
            case 77: // 产品提醒
                intent = DetailBridgeAct.getIntent(activity, CoreObjType.Product.apiName, info.dataID);
                break;
            case 85: // 合同提醒
                intent = DetailBridgeAct.getIntent(activity, CoreObjType.Contract.apiName, info.dataID);
                break;
            case 86: // 活动提醒
                intent = DetailBridgeAct.getIntent(activity, CoreObjType.MarketingEvent.apiName, info.dataID);
                break;
            case 89: // 客户账户
                // Opens the CustomerAccount list rather than a detail page, so info.dataID plays
                // no part for this type.
                ObjectDescribe objectDescribe = new ObjectDescribe();
                objectDescribe.setApiName(CoreObjType.CustomerAccount.apiName);
                objectDescribe.setDisplayName(CoreObjType.CustomerAccount.description);
                intent = MetaDataListAct.getIntent(activity, objectDescribe);
                break;
            default:
                // Unmapped types show the record itself in RemindInfoAct.
                intent = RemindInfoAct.getIntent(activity, info);
                break;
        }
        // No branch may have produced an Intent, for example the scan-result types or a failed
        // parse.
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
