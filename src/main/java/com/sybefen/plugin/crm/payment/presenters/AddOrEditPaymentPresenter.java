/*
 * Presenter for the add-or-edit trade payment form. start() asks whether customer accounts are
 * enabled and, when adding, loads the prepay and rebate amounts available for orderId. On save,
 * validateInput can hold back an add behind an over-amount confirmation dialog. The
 * moneyOverrideConfirmed flag, set by that dialog, lets the repeated save pass. onAddSuccess and
 * onEditSuccess send the modified fields, plus the view's prepay and rebate amounts, to
 * TradePaymentService. On success they post PaymentAddEvent or PaymentUpdateEvent, and an add then
 * opens the detail page or closes the view, optionally starting the pay flow.
 */
package com.sybefen.plugin.crm.payment.presenters;

import android.content.Intent;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderInfo;
import com.mibetra.fs.pluginapi.crm.beans.TradePaymentInfo;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.availabilitytick.SFAAvbTickConfig;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.framework.BaseAddOrEditPresenter;
import com.sybefen.plugin.crm.metadata.customeraccount.CustomerAccountService;
import com.sybefen.plugin.crm.metadata.customeraccount.beans.CustomerAccountEnableResult;
import com.sybefen.plugin.crm.metadata.orderproduct.beans.OrderDisplayCustomerAccountResult;
import com.sybefen.plugin.crm.order.api.OrderService;
import com.sybefen.plugin.crm.order.beans.GetCustomerOrderByIDResult;
import com.sybefen.plugin.crm.payment.api.TradePaymentService;
import com.sybefen.plugin.crm.payment.beans.AddTradePaymentResult;
import com.sybefen.plugin.crm.payment.beans.GetPaymentUrlResult;
import com.sybefen.plugin.crm.payment.beans.PaymentStat;
import com.sybefen.plugin.crm.payment.beans.UpdateTradePaymentResult;
import com.sybefen.plugin.crm.payment.contracts.AddOrEditPaymentContract;
import com.sybefen.plugin.crm.payment.events.PaymentAddEvent;
import com.sybefen.plugin.crm.payment.events.PaymentUpdateEvent;
import com.sybefen.plugin.crm.payment.views.PrePayRebaseShowModelView;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.SafeStrUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

import de.greenrobot.event.core.PublisherEvent;

import java.util.List;

public class AddOrEditPaymentPresenter extends BaseAddOrEditPresenter<AddOrEditPaymentContract.View> implements AddOrEditPaymentContract.Presenter {
    /**
     * Tag for the warnings logged when the account-enable or credit request fails.
     */
    private static final String logTag = AddOrEditPaymentPresenter.class.getSimpleName();

    /**
     * Order whose available prepay and rebate amounts are loaded on start in add mode. An empty
     * value makes requestCreditInfo show invalidAmount instead of sending a request.
     */
    private String orderId;

    private String relatedId;
    /**
     * Payment being edited. onEditSuccess reads its tradePaymentID and status, so it must be
     * non-null whenever isEdit is true.
     */
    private TradePaymentInfo tradePaymentInfo;
    /**
     * Only takes effect outside alt mode, where a successful add also fetches the payment URL and
     * opens the pay screen.
     */
    private boolean jumpToPayAfterAdd;
    /**
     * Set to true by the dialog's positive button so that the repeated validateInput lets an
     * over-amount add through. It is cleared only by the negative button, so once confirmed it
     * stays true for later saves.
     */
    private boolean moneyOverrideConfirmed;

    public AddOrEditPaymentPresenter(BaseActivity activity,
                                     FieldOwnerType fieldOwnerType,
                                     boolean isEdit,
                                     boolean isAltMode,
                                     List<UserDefineFieldDataInfo> fieldInfos,
                                     final TradePaymentInfo tradePaymentInfo,
                                     final String orderId,
                                     final String relatedId,
                                     AddOrEditPaymentContract.View mView,
                                     boolean jumpToPayAfterAdd) {
        // The fields isEdit, isAltMode, view and activity used later in this class are inherited
        // from the base presenter set up here.
        super(activity, fieldOwnerType, isEdit, isAltMode, fieldInfos, mView);

        this.tradePaymentInfo = tradePaymentInfo;
        this.orderId = orderId;
        this.relatedId = relatedId;
        this.jumpToPayAfterAdd = jumpToPayAfterAdd;
    }

    @Override
    public void start() {
        super.start();
        // The account check runs in both modes. Available credit is requested only when adding,
        // and with false, so a failure at open time is logged rather than toasted.
        checkCustomerAccountEnable();
        if (!isEdit) {
            requestCreditInfo(orderId, false);
        }
    }

    @Override
    protected void onEditSuccess(List<UserDefineFieldDataInfo> modifiedFields) {
        // Loading stays visible until handleResult succeeds or showToast routes the error to
        // onEditFailed; both paths dismiss it.
        view.showLoading();
        // Only the changed fields are sent, together with the prepay and rebate amounts read from
        // the view at the moment of the call.
        TradePaymentService.updateTradePayment(tradePaymentInfo.tradePaymentID, modifiedFields,
                view.getPrepayAmount(),view.getRebateAmount(), new WebApiExecutionCallbackWrapper<UpdateTradePaymentResult>(UpdateTradePaymentResult.class){

                    @Override
                    public void showToast(String msg) {
                        // Errors reported by the wrapper arrive through showToast and are routed
                        // to onEditFailed, which dismisses loading and shows the message.
                        onEditFailed(msg);
                    }

                    @Override
                    public void handleResult(UpdateTradePaymentResult result) {
                        view.dismissLoading();
                        //如果是编辑回款时，即edit；
                        if (tradePaymentInfo.status == PaymentStat.TURN_DOWN.key) {
                            // 被退回后的提交，提示用户已提交成功
                            ToastUtils.show("提交成功");
                        } else {
                            ToastUtils.show("保存成功");
                        }
                        // The update event is posted before the view closes with code -1 and no
                        // result data.
                        PublisherEvent.post(new PaymentUpdateEvent());
                        view.destroy(-1, null);
                    }
                });
    }

    @Override
    protected void onAddSuccess(List<UserDefineFieldDataInfo> modifiedFields) {
        // When offline, no request is sent and no loading is shown; the user only sees the network
        // toast.
        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
        } else {
            view.showLoading();

            // 开始计时
            UeEventSession session = StatEvent.ueEventSession(new String[]{SFAAvbTickConfig.getManualAddKey(ServiceObjectType.Payment)});
            // The timing session opened here is closed by endTick in handleResult or by errorTick
            // in failed, using the server code and failure description.
            session.startTick();
            TradePaymentService.addTradePayment(modifiedFields,
                    view.getPrepayAmount(),view.getRebateAmount(), new WebApiExecutionCallbackWrapper<AddTradePaymentResult>(AddTradePaymentResult.class) {

                        @Override
                        public void failed(WebApiFailureType failureType, int i, String s) {
                            // The wrapper's own failure handling runs first. The error is then
                            // ticked, and onAddFailed dismisses loading and toasts s.
                            super.failed(failureType, i, s);

                            // 服务端报错
                            session.errorTick(ErrorType.newInstance(i, failureType.getDetailFailDesc()));

                            onAddFailed(s);
                        }

                        @Override
                        public void handleResult(AddTradePaymentResult result) {
                            session.endTick();

                            view.dismissLoading();

                            // The success toast shows whatever message the server returned.
                            ToastUtils.show(result.msg);

                            PublisherEvent.post(new PaymentAddEvent());
                            // In alt mode the new record's detail page is opened. The view is not
                            // destroyed here and the pay flow is skipped.
                            if (isAltMode) {
                                // 跳转到详情页
                                view.go2ObjDetailAct(FieldOwnerType.TRADE_PAYMENT, result.tradePaymentId);
                            } else {
                                //新建回款后跳转到支付界面
                                if(jumpToPayAfterAdd){
                                    // An empty id makes goToPay do nothing.
                                    goToPay(result!=null?result.tradePaymentId:"");
                                }

                                // The new id is returned to the caller under both "dataID" and
                                // "key_add_id". The view is destroyed right away with code -1,
                                // even when goToPay has only just started its request.
                                Intent data = new Intent();
                                data.putExtra("dataID", result.tradePaymentId);
                                data.putExtra("key_add_id", result.tradePaymentId);
                                view.destroy(-1, data);
                            }

                        }
                    });
        }
    }

    // 获取回款的支付链接并跳转到支付界面
    protected void goToPay(String id){
        // A null or empty id returns immediately, without showing loading or sending a request.
        if(!TextUtils.isEmpty(id)){
            view.showLoading();
            TradePaymentService.getPaymentUrl(id,new WebApiExecutionCallbackWrapper<GetPaymentUrlResult>(GetPaymentUrlResult.class) {
                @Override
                public void handleResult(GetPaymentUrlResult result) {
                    view.dismissLoading();
                    // A null result only dismisses loading; no pay screen is opened.
                    if(result!=null){
                        view.jumpToPayAct(result.paymentUrl);
                    }
                }

                @Override
                public void failed(WebApiFailureType failureType, int errorCode, String msg) {
                    super.failed(failureType, errorCode, msg);
                    view.dismissLoading();
                    ToastUtils.show(msg);
                }
            });
        }
    }

    @Override
    protected void onAddFailed(String error) {
        // Add and edit failures are handled the same way: hide loading, then toast the message.
        view.dismissLoading();
        ToastUtils.show(error);
    }

    @Override
    protected void onEditFailed(String error) {
        view.dismissLoading();
        ToastUtils.show(error);
    }

    @Override
    protected boolean validateInput(List<CustomFieldModelView> saveField) {
        // Add mode: if base validation passes and the amount meets the view's rule, the result is
        // true. If the amount breaks the rule, it is true only after a prior confirmation;
        // otherwise it is false and the dialog opens. Example: base passes, amount over the rule,
        // flag false, so false and dialog; tapping the positive button sets the flag and re-saves,
        // which now returns true.
        boolean result = true;
        if (!isEdit && super.validateInput(saveField)) {
            if (view.isMoneyMeetRule()) {
                result = true;
            } else {
                if (moneyOverrideConfirmed) {
                    result = true;
                } else {
                    result = false;
                    showOverMoneyDialog(saveField);
                }
            }
        } else {
            // This covers edit mode and failed base validation in add mode. In the add case
            // super.validateInput runs a second time here, and its result is returned.
            result = super.validateInput(saveField);
        }
        return result;
    }

    @Override
    public void getOrderDetailInfo(String orderId) {
        view.showLoading();
        OrderService.getCustomerOrderById(orderId,new WebApiExecutionCallbackWrapper<GetCustomerOrderByIDResult>(GetCustomerOrderByIDResult.class){

            @Override
            public void showToast(String msg) {
                // Failure dismisses loading and shows the message. The view is not refreshed.
                view.dismissLoading();
                ToastUtils.show(msg);
            }

            @Override
            public void handleResult(GetCustomerOrderByIDResult result) {
                view.dismissLoading();
                // orderInfo goes to the view without a null check; the view decides access rights
                // and refreshes the money fields from it.
                CustomerOrderInfo customerOrderInfo = result.orderInfo;
                view.IsHasRightAndRefreshMoney(customerOrderInfo);
            }
        });
    }

    @Override
    public void checkCustomerAccountEnable() {
        view.showLoading();
        CustomerAccountService.isCustomerAccountEnable(new WebApiExecutionCallbackWrapper<CustomerAccountEnableResult>(CustomerAccountEnableResult.class) {

            @Override
            public void handleResult(CustomerAccountEnableResult data) {
                view.dismissLoading();
                // A null response is treated as disabled. The failure path below also reports
                // disabled, but only logs the message instead of toasting it.
                if (data == null) {
                    view.updateCustomerAccountEnable(false);
                } else {
                    view.updateCustomerAccountEnable(data.isEnable);
                }
            }

            @Override
            public void showToast(String msg) {
                view.dismissLoading();
                CrmLog.w(logTag, "checkCustomerAccountEnable, " + msg);
                view.updateCustomerAccountEnable(false);
            }
        });
    }

    // 获取订单对应的可用预存款和返利金额
    @Override
    public void requestCreditInfo(String orderId, final boolean showErrorToast) {
        // With no order there is nothing to look up, so both amounts are set to invalidAmount at
        // once and no loading is shown.
        if (TextUtils.isEmpty(orderId)) {
            view.updateAvailablePreMoney(PrePayRebaseShowModelView.invalidAmount, PrePayRebaseShowModelView.invalidAmount);
        } else {
            view.showLoading();
            CustomerAccountService.getCustomerAccountAndCreditInfo(orderId, new WebApiExecutionCallbackWrapper<OrderDisplayCustomerAccountResult>(OrderDisplayCustomerAccountResult.class) {
                @Override
                public void handleResult(OrderDisplayCustomerAccountResult data) {
                    view.dismissLoading();
                    if (data == null) {
                        view.updateAvailablePreMoney(PrePayRebaseShowModelView.invalidAmount, PrePayRebaseShowModelView.invalidAmount);
                    } else {
                        // The available amounts come back as strings and are converted with
                        // parseDoubleSafe before reaching the view.
                        view.updateAvailablePreMoney(SafeStrUtils.parseDoubleSafe(data.availablePrepayAmount), SafeStrUtils.parseDoubleSafe(data.availableRebateAmount));
                    }
                }

                @Override
                public void showToast(String msg) {
                    view.dismissLoading();
                    CrmLog.w(logTag, "requestCreditInfo, " + msg);
                    // Only callers that pass true see the error toast; start() passes false. In
                    // every case the amounts fall back to invalidAmount.
                    if (showErrorToast) {
                        ToastUtils.show(msg);
                    }
                    view.updateAvailablePreMoney(PrePayRebaseShowModelView.invalidAmount, PrePayRebaseShowModelView.invalidAmount);
                }
            });
        }
    }

    private void showOverMoneyDialog(final List<CustomFieldModelView> saveField) {
        // The dialog asks whether to continue when this payment amount exceeds the amount still
        // due minus payments awaiting confirmation. Only the callback's positive and negative
        // handlers change state.
        DialogFragmentWrapper.showConfirmDialog(activity,
                "本次回款金额 > 待回款金额 - 待确认的回款金额 ，是否继续？",
                "否",
                "是",
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        moneyOverrideConfirmed = true;
                        // Runs the save again with the same field list; validateInput now passes
                        // the money check because the flag is set.
                        onSaveClick(saveField);
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        // Declining leaves the save blocked; the next save over the limit shows
                        // the dialog again.
                        moneyOverrideConfirmed = false;
                    }
                }
        );
    }

}
