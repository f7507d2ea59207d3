/*
 * Shows the detail screen for one payment on top of the shared object-detail base, adding a
 * tappable sales-order row, approval-flow buttons and a rejection prompt. Records arrive as a
 * plain Object through refreshDetail or onDetailBound and are cast to TradePaymentInfo before
 * binding. setFlowData stores the flow steps and editability, and showFlow reuses them later. The
 * confirm and refuse actions go through the presenter, so setPresenter must be called before any
 * flow button is tapped. A PaymentUpdateEvent on the event bus makes the presenter reload the
 * detail.
 */
package com.sybefen.plugin.crm.payment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.pluginapi.crm.beans.TradePaymentInfo;
import com.mibetra.fs.pluginapi.crm.beans.WorkFlowDataInfo;
import com.mibetra.fs.workflow.http.instance.beans.ProgressResult;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.commondetail.BaseObjDetailFrag;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.order.OrderDetailAct;
import com.sybefen.plugin.crm.payment.contracts.PaymentDetailContract;
import com.sybefen.plugin.crm.payment.events.PaymentUpdateEvent;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.HashMap;
import java.util.List;

public class PaymentDetailFrag extends BaseObjDetailFrag {
    /**
     * Set only through setPresenter. The flow callback and the update subscriber use it without a
     * null check, while the refuse dialog checks it first.
     */
    PaymentDetailContract.Presenter presenter;

    /**
     * Saved by setFlowData so that showFlow can redraw the approval flow with the same steps and
     * editability without the caller passing them again.
     */
    private List<WorkFlowDataInfo> workFlowDataList;

    private boolean flowEditable = false;

    /**
     * Caches rows added by bindDetailInfo, keyed by their label, so a second bind updates the
     * existing row instead of appending a duplicate one.
     */
    private HashMap<String, TextView> fieldViews = new HashMap<>();

    public static PaymentDetailFrag newInstance() {
        return new PaymentDetailFrag();
    }

    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.Payment;
    }

    @Override
    public void refreshDetail(Object info) {
        bindDetailInfo((TradePaymentInfo) info);
    }

    public void bindUserDefinedFields(TradePaymentInfo info, List<UserDefinedFieldInfo> baseFields, List<UserDefineFieldDataInfo> dataFields) {
    }

    @Override
    public void onDetailBound(Object info, List baseFields, List dataFields) {
        // Unchecked casts: the base must pass a TradePaymentInfo and lists of the two field bean
        // types, or a ClassCastException follows.
        bindUserDefinedFields((TradePaymentInfo) info, (List<UserDefinedFieldInfo>) baseFields, (List<UserDefineFieldDataInfo>) dataFields);
    }

    public void setPresenter(PaymentDetailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public View createExtraView() {
        return null;
    }

    @Override
    public boolean hasCustomerName() {
        return true;
    }

    @Override
    public String getCustomerName(Object info) {
        return getCustomerName((TradePaymentInfo) info);
    }

    public String getCustomerName(TradePaymentInfo tradePaymentInfo) {
        // A null record yields an empty name, whereas getCustomerId yields null for the same case.
        String name = tradePaymentInfo == null ? "" : tradePaymentInfo.mShowCustomerName;
        return name;
    }

    @Override
    public String getCustomerId(Object info) {
        return getCustomerId((TradePaymentInfo) info);
    }

    public String getCustomerId(TradePaymentInfo tradePaymentInfo) {
        return tradePaymentInfo == null ? null : tradePaymentInfo.customerID;
    }

    private void showRefuseDialog() {
        // Input is capped at 20 characters. The text reaches the presenter only from onInput, so
        // cancelling the dialog sends nothing.
        DialogFragmentWrapper.showInputDialog(getActivity(), "填写驳回原因", "取消", "驳回", "填写驳回原因(20字以内)", "", true, 20, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
            }
        }, new MaterialDialog.InputCallback() {
            @Override
            public void onInput(MaterialDialog dialog, CharSequence input) {
                String text = input.toString();
                if (presenter != null) {
                    presenter.refuse(text);
                }
            }
        });
    }

    @Override
    public void showFlow(ProgressResult result, String width, String height) {
        showApproveFlow(result, width, height, workFlowDataList, flowEditable, false, "当前审批", flowCallback);
    }

    public void setFlowData(List<WorkFlowDataInfo> workFlowData, boolean editable) {
        this.workFlowDataList = workFlowData;
        this.flowEditable = editable;
        // The callback is built once and kept in the inherited field, so repeated calls reuse it
        // and showFlow passes the same instance.
        if (flowCallback == null) {
            flowCallback = new UserDefinedFlowCallback() {

                @Override
                public void onConfrim() {
                    // Each action is tracked with the object's API name and id before anything
                    // else happens. Confirm goes straight to the presenter, while reject only
                    // opens the reason prompt, and refuse runs after the text is entered.
                    BizHelper.trackDetailActionWithApiName(ServiceObjectType.Payment, BizAction.Confirm, presenter.getObjApiName(), presenter.getObjectId());
                    presenter.confirm();
                }

                @Override
                public void onRefuse() {
                    BizHelper.trackDetailActionWithApiName(ServiceObjectType.Payment, BizAction.Reject, presenter.getObjApiName(), presenter.getObjectId());
                    showRefuseDialog();
                }

                @Override
                public void onEdit() {

                }
            };
        }
        // If the flow component does not exist yet, no buttons are added here, but the stored list
        // and flag still reach showFlow later.
        if (flowComponent != null) {
            addFlowButtons(workFlowData, editable, false, flowCallback);
        }
    }

    public void bindDetailInfo(final TradePaymentInfo info) {
        // Calls the base version directly. Calling this.refreshDetail would route back into
        // bindDetailInfo and recurse without end.
        super.refreshDetail(info);
        // Example: a first bind with customerTradeID set adds the row and caches it. A later bind
        // where mShowTradeCode is empty shows "--" in that same row. With no cached row and no
        // linked order id, no row is added.
        if (fieldViews.containsKey("销售订单")) {
            fieldViews.get("销售订单").setText(TextUtils.isEmpty(info.mShowTradeCode) ? "--" : info.mShowTradeCode);
        } else if (!TextUtils.isEmpty(info.customerTradeID)) {
            // On this first add the code text is passed as it is. The "--" substitution applies
            // only when a cached row is updated.
            TextView view = addInfoItem("销售订单", info.mShowTradeCode, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping opens the order detail screen for the trade id captured from this
                    // bind.
                    startActivity(OrderDetailAct.getIntent(activity, info.customerTradeID));
                }
            }, true);
            fieldViews.put("销售订单", view);
        }
    }


    @Override
    protected List<ISubscriber> createSubscribers() {
        List<ISubscriber> subscribers = super.createSubscribers();
        subscribers.add(new MainSubscriber<PaymentUpdateEvent>() {
            @Override
            public void onEventMainThread(PaymentUpdateEvent paymentUpdateEvent) {
                // Runs on the main thread and reloads through the presenter rather than binding
                // anything carried by the event.
                presenter.refreshDetail(true, false, false, false);
            }
        });
        return subscribers;
    }
}
