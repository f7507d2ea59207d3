/*
 * Decides which add screen to open for an API name and turns its outcome into this bridge's
 * result. start() opens the screen directly for object types in apiNames. Other types first ask
 * the user for a record type. distributeAddAction builds the screen's intent with back-fill data
 * from extraData and launches it with request code 5314. onActivityResult maps that result to
 * finishWithOK or finishWithCancel, and both post QuickAddFinishEvent.
 */
package com.sybefen.plugin.crm.metadata.addbridge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.RecordType;
import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.modify.MetaModifyConfig;
import com.mibetra.fs.metadata.modify.backfill.BackFillInfos;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.basic_setting.controller.CrmCommonAction;
import com.sybefen.plugin.crm.bill.AddOrEditBillActivity;
import com.sybefen.plugin.crm.contact.AddOrEditContactActivity;
import com.sybefen.plugin.crm.contract.AddOrEditContractActivity;
import com.sybefen.plugin.crm.custom_field.CustomFieldUtils;
import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedAddOrEditAct;
import com.sybefen.plugin.crm.leads.AddOrEditLeadsAct;
import com.sybefen.plugin.crm.marketingevent.AddOrEditMarketingEventAct;
import com.sybefen.plugin.crm.metadata.customer.activity.AddOrEditCustomerAct;
import com.sybefen.plugin.crm.metadata.orderproduct.activity.AddOrEditOrderAct;
import com.sybefen.plugin.crm.opportunity.AddOrEditOpportunityWithCheckAct;
import com.sybefen.plugin.crm.payment.AddOrEditPaymentAct;
import com.sybefen.plugin.crm.refund.AddOrEditRefundAct;
import com.sybefen.plugin.crm.returnorder.AddOrEditReturnOrderTabAct;
import com.sybefen.plugin.crm.visit.AddOrEditVisitAct;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AddBridgePresenter implements AddBridgeContract.Presenter {
    private static final String TAG = AddBridgePresenter.class.getSimpleName();

    AddBridgeContract.View view;
    private String apiName;
    private boolean jumpDetail;
    private Bundle extraData;
    /**
     * Object types whose add screen needs no record type, so start skips the picker and passes
     * null. Order is listed here, so it gets a null record type, while Customer is not and goes
     * through the picker.
     */
    private static List<String> apiNames = new ArrayList<>();
    private BaseActivity activity;

    static {
        apiNames.add(CoreObjType.SalesClue.apiName);
        apiNames.add(CoreObjType.Contact.apiName);
        apiNames.add(CoreObjType.Payment.apiName);
        apiNames.add(CoreObjType.Refund.apiName);
        apiNames.add(CoreObjType.Opportunity.apiName);
        apiNames.add(CoreObjType.Bill.apiName);
        apiNames.add(CoreObjType.ReturnOrder.apiName);
        apiNames.add(CoreObjType.Visit.apiName);
        apiNames.add(CoreObjType.Contract.apiName);
        apiNames.add(CoreObjType.MarketingEvent.apiName);
        apiNames.add(CoreObjType.Order.apiName);
    }

    public AddBridgePresenter(BaseActivity activity, String apiName, boolean jumpDetail, AddBridgeContract.View view, Bundle extraData) {
        // Registers with the view before the fields are set, so the view holds this presenter as
        // soon as it is built.
        view.setPresenter(this);
        this.activity = activity;
        this.apiName = apiName;
        this.jumpDetail = jumpDetail;
        this.view = view;
        this.extraData = extraData;
    }

    @Override
    public void start() {
        if (apiNames.contains(apiName)) {
            distributeAddAction(null);
        } else {
            CrmCommonAction.chooseRecordType(apiName, view, activity, new CrmCommonAction.IChooseRecordType() {
                @Override
                public void onStart() {
                }

                @Override
                public void onChoose(RecordType recordType) {
                    // The chosen record type's apiName is what the add screens receive as the
                    // record type id.
                    distributeAddAction(recordType.apiName);
                }

                @Override
                public void onFail(String msg) {
                    com.mibetra.fs.common_utils.ToastUtils.show(msg);
                    finishWithCancel();
                }

                @Override
                public void onCancel() {
                    // Unlike finishWithCancel, this path posts no QuickAddFinishEvent.
                    activity.setResult(Activity.RESULT_CANCELED);
                    activity.finish();
                }
            });
        }
    }

    @Override
    public void finishWithCancel() {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
        EventBus.getDefault().post(new QuickAddFinishEvent());
    }

    @Override
    public void finishWithOK(Intent data) {
        // A null result becomes an empty Intent, so RESULT_OK always carries an intent.
        if (data == null) {
            data = new Intent();
        }
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
        EventBus.getDefault().post(new QuickAddFinishEvent());
    }

    private void distributeAddAction(String recordType) {
        Intent intent = null;

        //如果是快捷添加，需要填充“设置并返回填充值”
        CoreObjType coreObjType = CoreObjType.valueOfApiName(apiName);
        BackFillInfos backFillInfos = BackFillInfos.builder()
                .set(CustomFieldUtils.getBackFillInfosFromBundle(coreObjType.value,extraData))
                .build();
        ObjectData dataGetByExtraData = null;
        if (extraData != null) {
            // A master object passed in by the caller. It is forwarded only to the Customer, Order
            // and generic metadata screens.
            dataGetByExtraData = (ObjectData) extraData.getSerializable("sMetaBackFillObjectDataKey_5314dfsaf");
        }
        switch (coreObjType) {
            case MarketingEvent:
                intent = AddOrEditMarketingEventAct.getAddIntent(activity);
                break;
            case Opportunity:
                intent = AddOrEditOpportunityWithCheckAct.getAddIntent(activity);
                break;
            case Contact:
                intent = AddOrEditContactActivity.getAddIntent(activity);
                break;
            case SalesClue:
                intent = AddOrEditLeadsAct.getAddIntent(activity);
                break;
            case Payment:
                intent = AddOrEditPaymentAct.getAddIntent(activity);
                break;
            case Refund:
                intent = AddOrEditRefundAct.getAddIntent(activity);
                break;
            case Visit:
                intent = AddOrEditVisitAct.getAddIntent(activity);
                break;
            case Customer:
                // Customer and Order screens are the only fixed ones that receive the record type,
                // back-fill data and jump-detail flag directly.
                intent = AddOrEditCustomerAct.getAddIntent(activity, recordType, dataGetByExtraData, backFillInfos, jumpDetail);
                break;
            case Bill:
                intent = AddOrEditBillActivity.getAddIntent(activity);
                break;
            case ReturnOrder:
                intent = AddOrEditReturnOrderTabAct.getAddIntent(activity);
                break;
            case Contract:
                intent = AddOrEditContractActivity.getAddIntent(activity);
                break;
            case Order:
                intent = AddOrEditOrderAct.getAddIntent(activity, recordType, dataGetByExtraData, backFillInfos, jumpDetail);
                break;
            // Types without a dedicated screen open the generic metadata modify screen, configured
            // as an add with the chosen record type.
            case UnKnow:
            case Prepay:
            case RebateIncome:
                //自定义扩展对象
                MetaModifyConfig metaModifyConfig = MetaModifyConfig.builder()
                        .setApiName(apiName)
                        .setRecordTypeId(recordType)
                        .setEditType(false)
                        .setToDetailAct(jumpDetail)
                        .setBackFillInfos(backFillInfos)
                        .setMasterObjectData(dataGetByExtraData)
                        .build();
                intent = MetaDataConfig.getOptions().getNavigator().getModifyIntent(activity, metaModifyConfig);
                break;
            // Any other type leaves intent null, which ends in the unsupported toast and a cancel.
            default:
                break;
        }

        if (intent != null) {
            // Extra data travels on to the add screen as well.
            intent.putExtra("extra_data",extraData);
            //需要在已有的intent之后
            BaseUserDefinedAddOrEditAct.processAddIntentToDetail(intent, jumpDetail);
            //快捷添加一定要从onAciyityResult回调处查看结果
            activity.startActivityForResult(intent, 5314);
        } else {
            CrmLog.e(TAG, "distributeAddAction intent == null!!");
            ToastUtils.show("暂不支持该业务新建~");
            finishWithCancel();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 5314, the one distributeAddAction launches with, is handled. Other
        // codes leave the bridge open.
        switch (requestCode) {
            case 5314:
                if (Activity.RESULT_OK == resultCode) {
                    finishWithOK(data);
                } else {
                    finishWithCancel();
                }
                break;
        }

    }
}
