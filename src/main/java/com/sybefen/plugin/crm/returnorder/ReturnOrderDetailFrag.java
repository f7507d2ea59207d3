/*
 * Shows the header of the return order detail: the base detail, a clickable sales-order item and
 * the approval-flow buttons. The activity injects the presenter with setPresenter. updateWorkFlows
 * caches the flow list and flags, and builds a single callback once that sends confirm, refuse and
 * approver edits to the presenter. showFlow draws the approval view from those cached values.
 * Editing approvers opens EditWorkFlowInfoAct for a result; an OK result posts a remind-list
 * refresh event and reloads the detail.
 */
package com.sybefen.plugin.crm.returnorder;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.pluginapi.crm.beans.ReturnOrderInfo;
import com.mibetra.fs.pluginapi.crm.beans.WorkFlowDataInfo;
import com.mibetra.fs.workflow.activities.EditWorkFlowInfoAct;
import com.mibetra.fs.workflow.beans.TradeFlowStepStatus;
import com.mibetra.fs.workflow.beans.WorkFlowInfo;
import com.mibetra.fs.workflow.beans.WorkFlowStepInfo;
import com.mibetra.fs.workflow.beans.WorkFlowType;
import com.mibetra.fs.workflow.http.instance.beans.ProgressResult;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.commondetail.BaseObjDetailFrag;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.order.OrderDetailAct;
import com.sybefen.plugin.crm.remind.event.RemindListRefreshEvent;
import com.sybefen.plugin.crm.returnorder.contract.ReturnOrderDetailContract;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReturnOrderDetailFrag extends BaseObjDetailFrag {
    /**
     * Cached by updateWorkFlows so that a later showFlow can redraw the same buttons and step
     * list.
     */
    private boolean showFlowButtons;
    private boolean enableFlowEdit;
    private ReturnOrderDetailContract.Presenter presenter;
    private List<WorkFlowDataInfo> workFlowDataList;
    /**
     * 编辑审批流程的请求码
     */
    private final int workFlowRequestCode = 0x11;
    // 缓存展示的Item，准备改变其值
    private HashMap<String, TextView> fieldViews = new HashMap<>();


    public void setPresenter(ReturnOrderDetailContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void refreshDetail(Object obj) {
        // obj must be a ReturnOrderInfo; any other type throws ClassCastException here.
        fillSaleOrderField((ReturnOrderInfo) obj);
    }

    @Override
    public void onDetailBound(Object obj, List userFields, List userFieldData) {
        updateUserFields((ReturnOrderInfo) obj, userFields, userFieldData);
    }

    @Override
    public String getCustomerId(Object obj) {
        return getCustomerId((ReturnOrderInfo) obj);
    }


    @Override
    public String getCustomerName(Object obj) {
        return getShowCustomerName((ReturnOrderInfo) obj);
    }

    public static ReturnOrderDetailFrag newInstance() {
        ReturnOrderDetailFrag fragment = new ReturnOrderDetailFrag();
        return fragment;
    }

    @Override
    public View createExtraView() {
        return null;
    }

    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.ReturnOrder;
    }

    public void updateUserFields(ReturnOrderInfo returnOrderInfo, List<UserDefinedFieldInfo> userDefinedFieldInfoList, List<UserDefineFieldDataInfo> userDefineFieldDataInfoList) {
    }

    @Override
    public boolean hasCustomerName() {
        return true;
    }

    public String getShowCustomerName(ReturnOrderInfo returnOrderInfo) {
        // Returns null instead of throwing when no order is bound yet.
        return returnOrderInfo == null ? null : returnOrderInfo.mShowCustomerName;
    }

    public String getCustomerId(ReturnOrderInfo returnOrderInfo) {
        return returnOrderInfo == null ? null : returnOrderInfo.customerID;
    }

    public void updateWorkFlows(List<WorkFlowDataInfo> workFlowDataList, boolean showFlowButtons, boolean enableFlowEdit) {
        this.workFlowDataList = workFlowDataList;
        this.showFlowButtons = showFlowButtons;
        this.enableFlowEdit = enableFlowEdit;
        // The callback is built only once and reused on later calls; because it reads presenter
        // when a button is clicked, a presenter set afterwards is still used.
        if (flowCallback == null) {
            flowCallback = new UserDefinedFlowCallback() {
                @Override
                public void onConfrim() {
                    // Confirming does nothing when there is no presenter.
                    if (presenter != null) {
                        BizHelper.trackDetailActionWithApiName(ServiceObjectType.Order, BizAction.Confirm,
                                presenter.getObjApiName(), presenter.getObjectId());
                        presenter.confirm();
                    }
                }

                @Override
                public void onRefuse() {
                    if (presenter != null) {
                        BizHelper.trackDetailActionWithApiName(ServiceObjectType.Order, BizAction.Reject,
                                presenter.getObjApiName(), presenter.getObjectId());
                    }
                    // The dialog opens even without a presenter; its input callback checks
                    // presenter again before refusing.
                    showRefuseDialog();
                }

                @Override
                public void onEdit() {
                    if (presenter != null) {
                        BizHelper.trackDetailActionWithApiName(ServiceObjectType.Order, BizAction.ChangeConfirmer,
                                presenter.getObjApiName(), presenter.getObjectId());
                    }
                    startEditWorkFlow();
                }
            };
        }

        // Buttons are added only when flowComponent exists; otherwise the cached values still
        // reach showFlow.
        if (flowComponent != null) {
            addFlowButtons(workFlowDataList, showFlowButtons, enableFlowEdit, flowCallback);
        }
    }

    @Override
    public void showFlow(ProgressResult progressResult, String businessID, String businessType) {
        // Uses the list and flags cached by the latest updateWorkFlows call, together with the
        // shared callback.
        showApproveFlow(progressResult, businessID, businessType, workFlowDataList, showFlowButtons, enableFlowEdit, "当前审批", flowCallback);
    }

    /**
     * 弹出填写驳回原因的输入框
     */
    private void showRefuseDialog() {
        // Only the input callback acts: it passes the entered text to presenter.refuse. The
        // positive-button callback only calls super.
        DialogFragmentWrapper.showInputDialog(
                getActivity(),
                "填写驳回原因",
                "取消",
                "驳回",
                "填写驳回原因(20字以内)",
                "",
                true,
                20,
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                    }
                },
                new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        String refuseReason = input.toString();
                        if (presenter != null) {
                            presenter.refuse(refuseReason);
                        }

                    }
                }
        );
    }

    private void startEditWorkFlow() {
        WorkFlowInfo workFlowInfo = new WorkFlowInfo();
        workFlowInfo.type = WorkFlowType.RETURN_ORDER.type;
        workFlowInfo.workFlowSteps = new ArrayList<WorkFlowStepInfo>();
        // currentRound is the index of the first step whose status is UN_KNOW, or the list size if
        // none is. For example, statuses [done, done, unknown, unknown] give 2, and three finished
        // steps give 3.
        int currentRound = 0;
        if (workFlowDataList != null) {
            boolean isFind = false;
            currentRound = workFlowDataList.size();
            for (int i = 0; i < workFlowDataList.size(); ++i) {
                WorkFlowDataInfo workFlowDataInfo = workFlowDataList.get(i);
                if (!isFind && workFlowDataInfo.status == TradeFlowStepStatus.UN_KNOW.key) {
                    currentRound = i;
                    isFind = true;
                }
                workFlowInfo.workFlowSteps.add(new WorkFlowStepInfo(workFlowDataInfo));
                // Each pass overwrites this value, so the id comes from the last step in the list.
                workFlowInfo.workFlowID = workFlowDataInfo.workFlowID;
            }

            // detailObject must already hold a ReturnOrderInfo; nothing is launched when
            // workFlowDataList is null.
            Intent intent = EditWorkFlowInfoAct.getIntent(activity, workFlowInfo, ((ReturnOrderInfo) detailObject).returnOrderID, currentRound);
            startActivityForResult(intent, workFlowRequestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on an OK result for the approver edit request. Unlike the flow callbacks, it
        // calls presenter without a null check.
        if (resultCode == Activity.RESULT_OK && requestCode == workFlowRequestCode) {
            PublisherEvent.post(new RemindListRefreshEvent());
            presenter.getDetailInfo(false);
        }
    }

    public void fillSaleOrderField(final ReturnOrderInfo returnOrderInfo) {
        // The base class draws the common detail first; the sales-order row is handled after it.
        super.refreshDetail(returnOrderInfo);
        if (fieldViews.containsKey("销售订单")) {
            // Shows "--" when the order has no trade code to display.
            fieldViews.get("销售订单").setText(TextUtils.isEmpty(returnOrderInfo.mShowTradeCode) ? "--" : returnOrderInfo.mShowTradeCode);
        } else {
            // The row is created only when the order links to a sales order. Clicking it opens
            // that order's detail by customerTradeID, and the view is stored so later refreshes
            // only change its text.
            if (!TextUtils.isEmpty(returnOrderInfo.customerTradeID)) {
                TextView textView = addInfoItem("销售订单", returnOrderInfo.mShowTradeCode, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = OrderDetailAct.getIntent(activity, returnOrderInfo.customerTradeID);
                        startActivity(intent);
                    }
                }, true);
                fieldViews.put("销售订单", textView);
            }
        }
    }

}
