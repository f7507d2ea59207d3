/*
 * Builds the refund's detail header on the shared object-detail fragment. It adds a tappable
 * sales-order row, the approval-flow buttons and a refresh hook. The host activity pushes the
 * presenter in with setPresenter and the flow data with updateFlowInfo. Those values are cached,
 * so showFlow can redraw the approval flow later. Confirm and refuse both go to
 * refuseOrConfirmRefund, and refuse first asks for a reason in an input dialog. An EditRefund
 * event on the main thread makes the presenter refresh the detail.
 */
package com.sybefen.plugin.crm.refund;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.pluginapi.crm.beans.TradeRefundInfo;
import com.mibetra.fs.pluginapi.crm.beans.WorkFlowDataInfo;
import com.mibetra.fs.workflow.http.instance.beans.ProgressResult;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.commondetail.BaseObjDetailFrag;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.order.OrderDetailAct;
import com.sybefen.plugin.crm.refund.contract.RefundDetailContract;
import com.sybefen.plugin.crm.refund.events.EditRefund;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.HashMap;
import java.util.List;

public class RefundDetailFragment extends BaseObjDetailFrag<TradeRefundInfo> {
    /**
     * Cached by updateFlowInfo and read again by showFlow; until the first update it is null and
     * flowFlag is false.
     */
    private List<WorkFlowDataInfo> workFlowDatas;
    private boolean flowFlag = false;
    /**
     * Rows added by this fragment, keyed by label, so a later refresh updates the existing row
     * instead of adding another.
     */
    private HashMap<String, TextView> customTextViews = new HashMap<>();
    /**
     * Read when the row is tapped, not when it is created, so the click always opens the order
     * from the latest refresh.
     */
    private String salesOrderTradeId;

    RefundDetailContract.Presenter refundPresenter;

    @Override
    public void refreshDetail(TradeRefundInfo info) {
        // Routes through updateSalesOrderField, which runs the base refresh first and then updates
        // the sales-order row.
        updateSalesOrderField(info);
    }

    public static RefundDetailFragment newInstance() {
        RefundDetailFragment fragment = new RefundDetailFragment();
        return fragment;
    }

    public void setPresenter(RefundDetailContract.Presenter presenter) {
        this.refundPresenter = presenter;
    }

    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.Refund;
    }

    @Override
    public void onDetailBound(TradeRefundInfo mObj, List<UserDefinedFieldInfo> objCustomFieldInfos, List<UserDefineFieldDataInfo> mObjValue) {
    }

    @Override
    public boolean hasCustomerName() {
        return true;
    }

    @Override
    public String getCustomerName(TradeRefundInfo tradeRefundInfo) {
        return tradeRefundInfo == null ? null : tradeRefundInfo.mShowCustomerName;
    }

    @Override
    public String getCustomerId(TradeRefundInfo tradeRefundInfo) {
        return tradeRefundInfo == null ? null : tradeRefundInfo.customerID;
    }

    @Override
    public View createExtraView() {
        return null;
    }

    private void showRefuseDialog() {
        // The reason is capped at 20 characters. The positive-button callback only calls super, so
        // the reason reaches the presenter through the input callback.
        DialogFragmentWrapper.showInputDialog(getActivity(), "填写驳回原因", "取消", "驳回", "填写驳回原因(20字以内)", "", true, 20, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
            }
        }, new MaterialDialog.InputCallback() {
            @Override
            public void onInput(MaterialDialog dialog, CharSequence input) {
                String str = input.toString();
                // Sends the typed reason with false, which is the refuse path, and does nothing if
                // no presenter has been set yet.
                if (refundPresenter != null) {
                    refundPresenter.refuseOrConfirmRefund(str, false);
                }
            }
        });
    }

    @Override
    public void showFlow(ProgressResult progressResult, String required, String optional) {
        // Uses the cached list and flag from the last updateFlowInfo together with the shared
        // callback.
        showApproveFlow(progressResult, required, optional, workFlowDatas, flowFlag, false, "当前审批", flowCallback);
    }

    public void updateFlowInfo(List<WorkFlowDataInfo> datas, boolean flag) {
        this.workFlowDatas = datas;
        this.flowFlag = flag;
        // The callback is built once and reused on later updates. It reads refundPresenter when a
        // button is clicked, so a presenter set later is still used.
        if (flowCallback == null) {
            flowCallback = new UserDefinedFlowCallback() {
                @Override
                public void onConfrim() {
                    BizHelper.trackDetailActionWithApiName(ServiceObjectType.Refund, BizAction.Confirm, refundPresenter.getObjApiName(), refundPresenter.getObjectId());
                    // Confirm sends an empty reason with true. Refuse, below, sends nothing itself
                    // and opens the reason dialog instead.
                    refundPresenter.refuseOrConfirmRefund("", true);
                }

                @Override
                public void onRefuse() {
                    BizHelper.trackDetailActionWithApiName(ServiceObjectType.Refund, BizAction.Reject, refundPresenter.getObjApiName(), refundPresenter.getObjectId());
                    showRefuseDialog();
                }

                @Override
                public void onEdit() {

                }
            };
        }
        // Buttons are added now only if the flow view already exists; otherwise the cached values
        // are used once showFlow runs.
        if (flowComponent != null) {
            addFlowButtons(workFlowDatas, flowFlag, false, flowCallback);
        }
    }

    public void updateSalesOrderField(final TradeRefundInfo info) {
        // The info argument is dereferenced without a check, so a null refund fails here.
        super.refreshDetail(info);
        salesOrderTradeId = info.customerTradeID;
        if (customTextViews.containsKey("销售订单")) {
            // An empty display code shows "--". The first time the row is added, the code is
            // passed through unchanged.
            customTextViews.get("销售订单").setText(TextUtils.isEmpty(info.mShowTradeCode) ? "--" : info.mShowTradeCode);
        } else {
            // The row is added only when an order is linked. The click handler reads the
            // customerTradeID from the latest refresh, and later refreshes change only the text.
            if (!TextUtils.isEmpty(info.customerTradeID)) {
                TextView otherTV = addInfoItem("销售订单", info.mShowTradeCode, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(OrderDetailAct.getIntent(activity, salesOrderTradeId));
                    }
                }, true);
                customTextViews.put("销售订单", otherTV);
            }
        }
    }

    @Override
    protected List<ISubscriber> createSubscribers() {
        // Extends the base subscriber list, so the base subscriptions stay in place.
        List<ISubscriber> subscribers = super.createSubscribers();
        subscribers.add(new MainSubscriber<EditRefund>() {
            @Override
            public void onEventMainThread(EditRefund editRefund) {
                // An edit made elsewhere triggers a presenter refresh; this needs the presenter
                // set through setPresenter.
                refundPresenter.refreshDetail(true, false, false, false);
            }
        });
        return subscribers;
    }
}
