/*
 * Bill header fragment used by BillDetailAct. The activity creates it with newInstance, injects
 * the presenter through setPresenter, and later pushes data through setDetailData and
 * setWorkFlowData. The untyped base hooks cast their argument to TradeBillInfo and delegate to
 * typed helpers. refreshDetail adds or updates a clickable sales-order row that opens the order
 * screen. The approval flow gets confirm and reject actions that call the presenter, and reject
 * first asks for a reason in a dialog.
 */
package com.sybefen.plugin.crm.bill;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.pluginapi.crm.beans.TradeBillInfo;
import com.mibetra.fs.pluginapi.crm.beans.WorkFlowDataInfo;
import com.mibetra.fs.workflow.http.instance.beans.ProgressResult;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.bill.contract.BillDetailContract;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.commondetail.BaseObjDetailFrag;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.order.OrderDetailAct;

import java.util.HashMap;
import java.util.List;

public class BillDetailFrag extends BaseObjDetailFrag {

    BillDetailContract.Presenter billPresenter;
    private boolean containPermission = false;
    private List<WorkFlowDataInfo> workFlowDatas;
    /**
     * Caches rows by label so later refreshes update the existing sales-order row instead of
     * adding another. Only the sales-order label is used as a key.
     */
    private HashMap<String, TextView> salesViews = new HashMap<>();

    @Override
    public void refreshDetail(Object object) {
        // showSalesOrderEntry also calls the base refreshDetail before touching the sales-order
        // row.
        showSalesOrderEntry((TradeBillInfo) object);
    }

    @Override
    public void onDetailBound(Object object, List fieldInfos, List fieldDataInfos) {
        fillInfo((TradeBillInfo) object, fieldInfos, fieldDataInfos);
    }

    @Override
    public String getCustomerId(Object object) {
        return getCustomerId((TradeBillInfo) object);
    }

    @Override
    public String getCustomerName(Object object) {
        return getCustomerName((TradeBillInfo) object);
    }


    public BillDetailFrag() {
    }


    public static BillDetailFrag newInstance(TradeBillInfo tradeBillInfo) {
        BillDetailFrag fragment = new BillDetailFrag();
        Bundle args = new Bundle();

        // A null bill leaves the key out of the arguments entirely. A non-null bill is kept in the
        // arguments, which the fragment keeps when it is recreated.
        if (tradeBillInfo != null) {
            args.putSerializable("trade_bill_info", tradeBillInfo);
        }
        fragment.setArguments(args);

        return fragment;
    }



    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.Bill;
    }

    public void fillInfo(TradeBillInfo tradeBillInfo, List<UserDefinedFieldInfo> userDefinedFieldInfos, List<UserDefineFieldDataInfo> userDefineFieldDataInfos) {

    }



    @Override
    public boolean hasCustomerName() {
        return true;
    }

    public String getCustomerName(TradeBillInfo obj) {
        // A null bill gives a null name. getCustomerId below behaves the same way.
        if (obj == null) return null;
        return obj.mShowCustomerName;
    }

    public void setPresenter(BillDetailContract.Presenter presenter) {
        this.billPresenter = presenter;
    }


    public String getCustomerId(TradeBillInfo obj) {
        return obj == null ? null : obj.customerID;
    }

    @Override
    public View createExtraView() {
        return null;
    }

    private void showRefuseDialog() {
        // Input is capped at 20 characters. The typed reason reaches refuseBill through the
        // InputCallback, while the positive-button callback only does the default handling. If no
        // presenter was set, the reason is dropped.
        DialogFragmentWrapper.showInputDialog(getActivity(), "填写驳回原因", "取消", "驳回", "填写驳回原因(20字以内)", "", true, 20, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
            }
        }, new MaterialDialog.InputCallback() {
            @Override
            public void onInput(MaterialDialog dialog, CharSequence input) {
                String reason = input.toString();
                if (billPresenter != null) {
                    billPresenter.refuseBill(reason);
                }
            }
        });


    }


    @Override
    public void showFlow(ProgressResult result, String objName, String objId) {
        // Reuses the list, permission flag and flowCallback stored by setWorkFlowData. Before that
        // runs, they are null and false.
        showApproveFlow(result, objName, objId, workFlowDatas, containPermission, false, "当前审批", flowCallback);

    }

    /**
     * The callback is created once and reused across calls. Its actions call billPresenter without a
     * null check, so setPresenter must run before the user can tap them. Confirm sends an empty
     * reason. Buttons are added only once flowComponent exists.
     */
    public void setWorkFlowData(List<WorkFlowDataInfo> workFlowDatas, boolean containPermission) {
        this.workFlowDatas = workFlowDatas;
        this.containPermission = containPermission;
        if (flowCallback == null) {
            flowCallback = new UserDefinedFlowCallback() {
                @Override
                public void onConfrim() {
                    BizHelper.trackDetailAction(ServiceObjectType.Bill, BizAction.Confirm, billPresenter.getBillId());
                    billPresenter.confirmBill("");
                }

                @Override
                public void onRefuse() {
                    // Reject only tracks the action and opens the reason dialog. The presenter is
                    // called later, from the dialog's input callback.
                    BizHelper.trackDetailAction(ServiceObjectType.Bill, BizAction.Reject, billPresenter.getBillId());
                    showRefuseDialog();
                }

                @Override
                public void onEdit() {

                }
            };
        }
        if (flowComponent != null) {
            addFlowButtons(workFlowDatas, containPermission, false, flowCallback);
        }

    }

    public void showSalesOrderEntry(final TradeBillInfo tradeBillInfo) {
        super.refreshDetail(tradeBillInfo);
        // The row is created only when the bill links an order, meaning customerTradeID is
        // non-empty. The click listener captures that first bill, so the row keeps opening the
        // same order id even after later refreshes.
        if (salesViews.containsKey("销售订单")) {
            TextView view = salesViews.get("销售订单");
            // Once the row exists, it stays even if a later bill has no linked order. In that case
            // it shows -- instead of the empty code.
            view.setText(TextUtils.isEmpty(tradeBillInfo.mShowTradeCode) ? "--" : tradeBillInfo.mShowTradeCode);
        } else if (!TextUtils.isEmpty(tradeBillInfo.customerTradeID)) {
            TextView tv = addInfoItem("销售订单", tradeBillInfo.mShowTradeCode, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    startActivity(OrderDetailAct.getIntent(activity, tradeBillInfo.customerTradeID));
                }
            }, true);
            salesViews.put("销售订单", tv);
        }
    }

}
