/*
 * Presenter that saves a new or edited order through MDOrderProductService. saveData checks the
 * network, keeps the form data and a CustomerOrderInfo built from it, strips system fields, and
 * times the request with a UE session. On success it posts AddOrder, may offer to create a payment
 * for prepay orders, and then either opens the detail screen or returns the new id to the caller.
 * saveDataAndExit sends an edit, posts EditOrder and closes with RESULT_OK. orderData and
 * customerOrderInfo are shared state that the async callbacks read after the response.
 */
package com.sybefen.plugin.crm.metadata.orderproduct.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.beans.MetaDataParser;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.mibetra.fs.metadata.modify.MetaModifyUtil;
import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderInfo;
import com.mibetra.fs.pluginapi.crm.beans.SettleTypeEnum;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.mibetra.fs.workflow.beans.WorkFlowInfo;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.availabilitytick.SFAAvbTickConfig;
import com.sybefen.plugin.crm.metadata.BaseAddOrEditObjFrag;
import com.sybefen.plugin.crm.metadata.BaseAddOrEditObjPresenter;
import com.sybefen.plugin.crm.metadata.orderproduct.beans.AddMDOrderResult;
import com.sybefen.plugin.crm.metadata.orderproduct.beans.GetMetaAddOrderResult;
import com.sybefen.plugin.crm.metadata.orderproduct.beans.GetMetaUpdateOrderResult;
import com.sybefen.plugin.crm.metadata.orderproduct.contract.AddorEditMDOrderContract;
import com.sybefen.plugin.crm.metadata.orderproduct.utils.MDOrderProductService;
import com.sybefen.plugin.crm.order.events.AddOrder;
import com.sybefen.plugin.crm.order.events.EditOrder;
import com.sybefen.plugin.crm.payment.AddOrEditPaymentAct;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

import de.greenrobot.event.core.PublisherEvent;

import java.util.List;
import java.util.Map;

public class AddorEditMDOrderPresenter extends BaseAddOrEditObjPresenter<AddorEditMDOrderContract.View> implements AddorEditMDOrderContract.Presenter {

    /**
     * Built at save time and read after the response, either to start the payment screen or to go
     * into the returned intent.
     */
    private CustomerOrderInfo customerOrderInfo;
    private String objectApiName;
    private boolean showDetailAfterAdd;// 新建成功之后是否打开详情页面
    private WorkFlowInfo workFlowInfo;
    /**
     * This can also be changed after construction through setPaymentPromptEnabled.
     */
    private boolean paymentPromptEnabled;
    /**
     * The last data passed to a save, read by isPrepayOrder once the add response arrives.
     */
    private ObjectData orderData;

    public AddorEditMDOrderPresenter(Activity activity, AddorEditMDOrderContract.View view, boolean isAddCase, String layoutName, String type,
                                     MetaDataRepository repository, String objectApiName, boolean showDetailAfterAdd, WorkFlowInfo workFlowInfo, boolean paymentPromptEnabled) {
        super(activity, view, isAddCase, layoutName, type, objectApiName, repository);
        this.objectApiName = objectApiName;
        this.showDetailAfterAdd = showDetailAfterAdd;
        this.workFlowInfo = workFlowInfo;
        this.paymentPromptEnabled = paymentPromptEnabled;
    }

    @Override
    public void saveData(ObjectData data, Map<String, List<ObjectData>> detailDatas) {
        // Without a network it returns before any state changes or any request is made.
        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
            return;
        }
        orderData = data;
        // This is built before system fields are stripped, so it reads the data as the form passed
        // it.
        customerOrderInfo = buildCustomerOrderInfo(data);

        MetaModifyUtil.removeSystemFields(data);
        MetaModifyUtil.removeSystemFieldsOfMap(detailDatas);

        // The session is started before the request. It ends with endTick on success or errorTick
        // on failure.
        final UeEventSession session = StatEvent.ueEventSession(new String[]{SFAAvbTickConfig.getManualAddKey(ServiceObjectType.Order)});
        session.startTick();

        view.showLoading();
        MDOrderProductService.addOrder(data == null ? null : data.getMap(), MetaDataParser.getDataListMap(detailDatas), new WebApiExecutionCallbackWrapper<GetMetaAddOrderResult>(GetMetaAddOrderResult.class) {
            @Override
            public void handleResult(final GetMetaAddOrderResult getAddOrderResult) {
                session.endTick();
                view.dismissLoading();
                // For a null response only the loading indicator goes away; the screen stays open.
                if (getAddOrderResult != null) {
                    onAddSuccess(getAddOrderResult.result);
                }
            }

            @Override
            public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
                session.errorTick(ErrorType.newInstance(errorCode, failureType.getDetailFailDesc()));
                // onAddFailed dismisses the loading indicator, which the success path does above.
                onAddFailed(errorMessage);
            }
        });
    }

    private void onAddSuccess(final AddMDOrderResult result) {
        ToastUtils.show("新建成功，销售订单编号：" + result.mTradeCode);

        // The event is posted before any prompt, so listeners hear of the new order whichever
        // button the user picks.
        PublisherEvent.post(new AddOrder());
        // The prompt appears only when it is enabled and settle_type maps to Prepay; otherwise the
        // flow finishes directly.
        if (paymentPromptEnabled && isPrepayOrder()) {
            // activity must be a FragmentActivity for this cast.
            DialogFragmentWrapper.showNonCancelableDialog((FragmentActivity) activity, "订单创建成功，是否继续创建该订单的回款？", "取消", "创建", new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    super.onPositive(dialog);
                    // Writes the new order id and trade codes into customerOrderInfo before it
                    // goes into the payment intent.
                    fillTradeInfo(customerOrderInfo, result);
                    activity.startActivity(AddOrEditPaymentAct.getAddIntentFromAddOrder(activity, customerOrderInfo, true));
                    // This screen finishes without setting a result, and the payment screen takes
                    // over.
                    activity.finish();
                }

                @Override
                public void onNegative(MaterialDialog dialog) {
                    super.onNegative(dialog);
                    finishWithResult(result);
                }
            });
        } else {
            finishWithResult(result);
        }
    }

    private void finishWithResult(AddMDOrderResult result) {
        if (showDetailAfterAdd) {
            // In detail mode the detail screen is opened and this one finishes; otherwise the
            // result goes back to the caller.
            view.go2ObjDetailAct(FieldOwnerType.ORDER, result.mId);
            activity.finish();
        } else {
            Intent intent = new Intent();
            // The same id is put under two keys, and the trade code travels as the name.
            intent.putExtra("dataID", result.mId);
            intent.putExtra("key_add_id", result.mId);
            intent.putExtra("key_add_name", result.mTradeCode);
            intent.putExtra("key_add_object", fillTradeInfo(customerOrderInfo, result));
            view.destroy(Activity.RESULT_OK, intent);
        }
    }

    private boolean isPrepayOrder() {
        String settleTypeValue = null;
        if (orderData != null) {
            settleTypeValue = orderData.getString("settle_type");
        }
        return !TextUtils.isEmpty(settleTypeValue) && SettleTypeEnum.getSettleType(settleTypeValue) == SettleTypeEnum.Prepay;
    }

    private void onAddFailed(String errMsg) {
        view.dismissLoading();
        // An empty server message falls back to a string resource read through the view, which
        // must be a BaseAddOrEditObjFrag for this cast.
        ToastUtils.show(TextUtils.isEmpty(errMsg) ? ((BaseAddOrEditObjFrag) view).getString(R.string.order_add_new_failed) : errMsg);
    }

    private CustomerOrderInfo buildCustomerOrderInfo(ObjectData objectData) {
        if (objectData == null) {
            return null;
        }
        CustomerOrderInfo customerOrderInfo = new CustomerOrderInfo();
        String accountId = objectData.getString("account_id");
        // The account_id__r value becomes the customer name, and its display form comes from
        // FieldAuthUtils.getShowStr.
        String accountIdJson = objectData.getString("account_id__r");

        customerOrderInfo.customerID = accountId;
        customerOrderInfo.customerName = accountIdJson;
        if (customerOrderInfo.customerName != null) {
            customerOrderInfo.mShowCustomerName = FieldAuthUtils.getShowStr(customerOrderInfo.customerName);
        }
        customerOrderInfo.tradeMoney = objectData.getString("order_amount");
        // For a new order the whole amount is still unpaid and nothing awaits confirmation, so
        // waitPaymentMoney equals tradeMoney and the confirm amount is "0.00".
        customerOrderInfo.waitPaymentMoney = customerOrderInfo.tradeMoney;
        customerOrderInfo.paymentMontyToConfirm = "0.00";
        String settleTypeValue = objectData.getString("settle_type");
        // The settle type is copied only when the data holds one.
        if (settleTypeValue != null) {
            customerOrderInfo.mSettleType = settleTypeValue;
        }
        return customerOrderInfo;
    }

    private CustomerOrderInfo fillTradeInfo(CustomerOrderInfo info, AddMDOrderResult result) {
        // For a null result, info is returned unchanged, which may be null.
        if (result != null) {
            if (info == null) {
                info = new CustomerOrderInfo();
            }
            info.customerTradeID = result.mId;
            info.tradeCode = result.mTradeCode;
            info.mShowTradeCode = FieldAuthUtils.getShowStr(result.mTradeCode);
        }
        return info;
    }

    @Override
    public void saveDataAndExit(ObjectData objectData, Map<String, List<ObjectData>> detailDatas) {
        // The edit path skips the network check and the UE timing that saveData uses.
        orderData = objectData;
        MetaModifyUtil.removeSystemFields(objectData);
        MetaModifyUtil.removeSystemFieldsOfMap(detailDatas);
        view.showLoading();
        MDOrderProductService.editOrder(objectData == null ? null : objectData.getMap(), MetaDataParser.getDataListMap(detailDatas), new WebApiExecutionCallbackWrapper<GetMetaUpdateOrderResult>(GetMetaUpdateOrderResult.class) {
            @Override
            public void handleResult(GetMetaUpdateOrderResult getUpdateOrderResult) {
                // The response body is not inspected; any success closes the screen with RESULT_OK
                // and an empty intent.
                view.dismissLoading();
                ToastUtils.show("更新成功");
                PublisherEvent.post(new EditOrder());
                Intent data = new Intent();
                view.destroy(Activity.RESULT_OK, data);
            }

            @Override
            public void failed(WebApiFailureType failureType, int errorCode, String errorMessage) {
                // On failure the screen stays open and the server message is shown as-is.
                view.dismissLoading();
                ToastUtils.show(errorMessage);
            }
        });
    }

    public void setPaymentPromptEnabled(boolean paymentPromptEnabled) {
        this.paymentPromptEnabled = paymentPromptEnabled;
    }
}
