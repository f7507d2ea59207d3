/*
 * Drives the add-or-edit screen for a trade bill by overriding hooks of the shared add/edit
 * presenter and calling back into the concrete bill activity. A new bill goes through addTradeBill
 * and an existing one through updateTradeBill. In both cases the activity shows a loading
 * indicator that each completion or failure path dismisses, and success posts a BillAddEvent or
 * BillUpdateEvent before the screen closes or moves on. Three lookups fetch the customer's default
 * invoice, the customer's default or main location, and an order, then push the data into the
 * activity. validateEdit adds an over-amount confirmation for new bills, and the
 * overMoneyConfirmed flag carries the user's answer between the dialog and the repeated save.
 */
package com.sybefen.plugin.crm.bill.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderInfo;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.availabilitytick.SFAAvbTickConfig;
import com.sybefen.plugin.crm.bill.AddOrEditBillActivity;
import com.sybefen.plugin.crm.bill.api.TradeBillService;
import com.sybefen.plugin.crm.bill.beans.AddTradeBillResult;
import com.sybefen.plugin.crm.bill.beans.BillState;
import com.sybefen.plugin.crm.bill.beans.UpdateTradeBillResult;
import com.sybefen.plugin.crm.bill.contract.AddOrEditBillContract;
import com.sybefen.plugin.crm.bill.event.BillAddEvent;
import com.sybefen.plugin.crm.bill.event.BillUpdateEvent;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseAddOrEditPresenter;
import com.sybefen.plugin.crm.customer.invoiceinfo.api.InvoiceService;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.GetDefaultInvoiceResult;
import com.sybefen.plugin.crm.multiaddress.api.CustomerLocationService;
import com.sybefen.plugin.crm.multiaddress.beans.GetDefaultOrMainLocationResult;
import com.sybefen.plugin.crm.order.api.OrderService;
import com.sybefen.plugin.crm.order.beans.GetCustomerOrderByIDResult;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

import de.greenrobot.event.core.PublisherEvent;

import java.util.Date;
import java.util.List;

public class AddOrEditBillPresenter extends BaseAddOrEditPresenter<AddOrEditBillContract.View> implements AddOrEditBillContract.Presenter {


    /**
     * The same activity that is handed to the base class, kept here as its concrete type so
     * bill-specific calls such as getTradeBillId, updateInvoiceInfo and isMoneyMeetRule are
     * available.
     */
    private AddOrEditBillActivity billActivity;
    /**
     * Set to true when the user accepts the over-amount dialog and to false when they decline;
     * validateEdit reads it so that a confirmed new bill is not blocked again.
     */
    private boolean overMoneyConfirmed;

    public AddOrEditBillPresenter(BaseActivity activity, FieldOwnerType objType, boolean isEditType, boolean isAltModel, List<UserDefineFieldDataInfo> list, AddOrEditBillActivity billActivity) {
        super(activity, objType, isEditType, isAltModel, list, billActivity);
        this.billActivity = billActivity;
    }


    @Override
    protected void onEditSuccess(List<UserDefineFieldDataInfo> addFieldDataInfos) {
        billActivity.showLoading();
        // Updates the bill identified by the activity's trade bill id with the presenter's
        // fieldDataInfos list.
        TradeBillService.updateTradeBill(billActivity.getTradeBillId(), fieldDataInfos,
                new WebApiExecutionCallback<UpdateTradeBillResult>() {
                    @Override
                    public void completed(Date date, UpdateTradeBillResult updateTradeBillResult) {
                        onUpdated(date, updateTradeBillResult);
                    }

                    public TypeReference<WebApiResponse<UpdateTradeBillResult>> getTypeReference() {
                        // The anonymous TypeReference subclass keeps the full generic type, so
                        // fastjson can deserialize the wrapped WebApiResponse into
                        // UpdateTradeBillResult.
                        return new TypeReference<WebApiResponse<UpdateTradeBillResult>>() {
                        };
                    }

                    @Override
                    public Class<UpdateTradeBillResult> getTypeReferenceFHE() {
                        return UpdateTradeBillResult.class;
                    }

                    private void onUpdated(Date time, UpdateTradeBillResult result) {
                        billActivity.dismissLoading();
                        // A null result only dismisses the loading indicator; no toast is shown
                        // and the screen stays open.
                        if (result != null) {
                            // A bill that was turned down counts as a resubmission, so it gets
                            // "submitted successfully"; any other status gets "saved
                            // successfully".
                            if (billActivity.getTradeBillInfo().status == BillState.TURN_DOWN.key) {
                                ToastUtils.show("提交成功");
                            } else {
                                ToastUtils.show("保存成功");
                            }
                            // The event is posted before finish so that listeners can refresh, and
                            // RESULT_OK tells the caller that the bill changed.
                            PublisherEvent.post(new BillUpdateEvent());
                            billActivity.setResult(Activity.RESULT_OK);
                            billActivity.finish();
                        }
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int httpCode, String message) {
                        super.failed(failureType, httpCode, message);
                        billActivity.dismissLoading();
                        // The error text is shown only when it is non-empty, which avoids a blank
                        // toast.
                        if (!TextUtils.isEmpty(message)) {
                            ToastUtils.show(message);
                        }
                    }

                });

    }

    @Override
    protected void onAddSuccess(List<UserDefineFieldDataInfo> addFieldDataInfos) {

        // Checked before the loading indicator appears, so returning here needs no dismissLoading.
        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
            return;
        }

        billActivity.showLoading();

        // Times the manual add of a bill: startTick begins here, then endTick runs on any
        // completion and errorTick on failure.
        final UeEventSession session = StatEvent.ueEventSession(SFAAvbTickConfig.getManualAddKey(ServiceObjectType.Bill));
        session.startTick();

        TradeBillService.addTradeBill(addFieldDataInfos,
                new WebApiExecutionCallback<AddTradeBillResult>() {
                    @Override
                    public void completed(Date date, AddTradeBillResult addTradeBillResult) {
                        onAdded(date, addTradeBillResult);
                    }

                    public TypeReference<WebApiResponse<AddTradeBillResult>> getTypeReference() {
                        return new TypeReference<WebApiResponse<AddTradeBillResult>>() {
                        };
                    }

                    @Override
                    public Class<AddTradeBillResult> getTypeReferenceFHE() {
                        return AddTradeBillResult.class;
                    }

                    private void onAdded(Date time, AddTradeBillResult result) {

                        // The tick ends even when the result is null, so a null result still
                        // counts as a finished request.
                        session.endTick();
                        billActivity.dismissLoading();

                        if (result != null) {
                            ToastUtils.show(result.msg);
                            // In alt mode the new bill's detail screen opens directly; otherwise
                            // the new id goes back to the caller under both "dataID" and
                            // "key_add_id", and the activity closes with RESULT_OK.
                            if (isAltMode) {

                                billActivity.go2ObjDetailAct(FieldOwnerType.BILL, result.tradeBillID);
                            } else {
                                Intent data = new Intent();
                                data.putExtra("dataID", result.tradeBillID);
                                data.putExtra("key_add_id", result.tradeBillID);
                                PublisherEvent.post(new BillAddEvent());
                                billActivity.destroy(Activity.RESULT_OK, data);
                            }

                        }
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                        // errorTick runs first and records the HTTP code and failure detail, then
                        // the base failure handling runs.
                        session.errorTick(ErrorType.newInstance(httpCode, failureType.getDetailFailDesc()));
                        super.failed(failureType, httpCode, errorMessage);
                        billActivity.dismissLoading();
                        if (!TextUtils.isEmpty(errorMessage)) {
                            ToastUtils.show(errorMessage);
                        }
                    }

                });

    }

    @Override
    protected void onEditFailed(String errorMessage) {
        // Unlike the network failure callbacks, this path shows the message without checking it
        // for empty.
        billActivity.dismissLoading();
        ToastUtils.show(errorMessage);
    }

    @Override
    protected void onAddFailed(String errorMessage) {
        billActivity.dismissLoading();
        ToastUtils.show(errorMessage);
    }

    @Override
    public void getDefaultInvoiceInfo(String customerId) {
        billActivity.showLoading();
        InvoiceService.getDefaultInvoice(customerId,
                new WebApiExecutionCallbackWrapper<GetDefaultInvoiceResult>(GetDefaultInvoiceResult.class) {
            @Override
            public void showToast(String errorMessage) {
                billActivity.dismissLoading();
                ToastUtils.show(errorMessage);
            }

            @Override
            public void handleResult(GetDefaultInvoiceResult getDefaultInvoiceResult) {
                billActivity.dismissLoading();
                if (getDefaultInvoiceResult != null && getDefaultInvoiceResult.getInvoiceInfo() != null) {
                    billActivity.updateInvoiceInfo(getDefaultInvoiceResult.getInvoiceInfo());
                } else {
                    ToastUtils.show("该客户没有发票信息");
                }
            }
        });
    }

    //获取当前客户的默认地址or主地址
    @Override
    public void getDefaultOrMainLocationInfo(String customerId, int defaultOrMain) {
        billActivity.showLoading();
        // A failed request only dismisses loading with no toast, and a missing location is ignored
        // silently, so the form keeps its current address.
        CustomerLocationService.getDefaultOrMainLocation(customerId, defaultOrMain, new WebApiExecutionCallbackWrapper<GetDefaultOrMainLocationResult>(GetDefaultOrMainLocationResult.class) {
            @Override
            public void showToast(String errorMessage) {
                billActivity.dismissLoading();
            }

            @Override
            public void handleResult(GetDefaultOrMainLocationResult getDefaultOrMainLocationResult) {
                billActivity.dismissLoading();
                if (getDefaultOrMainLocationResult != null && getDefaultOrMainLocationResult.getCustomerLocationInfo() != null) {
                    billActivity.updateLocationInfo(getDefaultOrMainLocationResult.getCustomerLocationInfo());
                }
            }
        });

    }

    @Override
    public void getOrderDetailInfo(String objDataId) {
        billActivity.showLoading();
        OrderService.getCustomerOrderById(objDataId, new WebApiExecutionCallbackWrapper<GetCustomerOrderByIDResult>(GetCustomerOrderByIDResult.class) {
            @Override
            public void showToast(String errorMessage) {
                billActivity.dismissLoading();
                ToastUtils.show(errorMessage);
            }

            @Override
            public void handleResult(GetCustomerOrderByIDResult getOrderResult) {
                billActivity.dismissLoading();
                final CustomerOrderInfo orderInfo = getOrderResult.orderInfo;
                billActivity.IsHasRightAndRefreshMoney(orderInfo);
            }
        });
    }

    // 是新建发货单&超本次开票金额
    //发货单新建只有在超过本次开票金额的时候提醒，创建，其他编辑或保存均不提醒
    @Override
    protected boolean validateEdit(List<CustomFieldModelView> customViewList) {
        boolean isValidate;
        // Edits, and new bills that fail base validation, return the base result; in the second
        // case the base check runs a second time here.
        if (isEdit || !super.validateEdit(customViewList)) {
            isValidate = super.validateEdit(customViewList);
        } else {
            // Example: a new bill passes base validation, isMoneyMeetRule is false and
            // overMoneyConfirmed is false, so the dialog opens and false is returned; after the
            // user taps Yes, the next pass returns true.
            if (!billActivity.isMoneyMeetRule() && !overMoneyConfirmed) {
                showOverMoneyDialog(customViewList);
                isValidate = false;
            } else {
                isValidate = true;
            }
        }
        return isValidate;
    }

    /**
     * 发货单超额开票 弹窗提示
     *
     * @param customViewList
     */
    private void showOverMoneyDialog(final List<CustomFieldModelView> customViewList) {
        // The message asks whether to continue when this invoicing amount exceeds the amount still
        // to invoice minus the invoicing amount awaiting confirmation; "否" (No) is the negative
        // button and "是" (Yes) is the positive one.
        DialogFragmentWrapper.showConfirmDialog(activity, "本次开票金额 > 待开票金额 - 待确认的开票金额 ，是否继续？",
                "否", "是",
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // The flag is set before re-saving so that validateEdit lets the
                        // second pass through instead of reopening the dialog.
                        overMoneyConfirmed = true;
                        // Restarts the save with the same view list that triggered the dialog.
                        AddOrEditBillPresenter.this.onSaveClick(customViewList);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        // Declining clears the flag, so the next save of an over-amount new bill
                        // asks again.
                        overMoneyConfirmed = false;
                    }

                });
    }

}
