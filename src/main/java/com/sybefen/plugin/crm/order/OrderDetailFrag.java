package com.sybefen.plugin.crm.order;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderInfo;
import com.mibetra.fs.pluginapi.crm.beans.WorkFlowDataInfo;
import com.mibetra.fs.pluginapi.crm.fieldauthority.FieldAuthUtils;
import com.mibetra.fs.workflow.activities.EditWorkFlowInfoAct;
import com.mibetra.fs.workflow.beans.TradeFlowStepStatus;
import com.mibetra.fs.workflow.beans.WorkFlowInfo;
import com.mibetra.fs.workflow.beans.WorkFlowStepInfo;
import com.mibetra.fs.workflow.beans.WorkFlowType;
import com.mibetra.fs.workflow.http.instance.beans.ProgressResult;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.commondetail.BaseObjDetailFrag;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.opportunity.OpportunityDetailAct;
import com.sybefen.plugin.crm.order.contracts.OrderDetailContract;
import com.sybefen.plugin.crm.order.events.EditOrder;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Order detail screen. It shows a money summary in an extra header view, the approval flow with
 * confirm, refuse and change-confirmer actions, and a clickable opportunity row.
 */
public class OrderDetailFrag extends BaseObjDetailFrag {
    private List<WorkFlowDataInfo> mWorkFlowDatas;//流程
    private OrderDetailContract.Presenter mPresenter;
    private boolean mCanApprove = false;
    private boolean mCanEditFlow;
    private LinearLayout mExtendView;
    private TextView mTradeMoneyText;
    private TextView mWaitPaymentMoneyText;
    private TextView mBillMoneyText;

    /**
     * Request code for the flow editor. onActivityResult only reacts to this code when the result
     * is also RESULT_OK.
     */
    private final int REQUEST_CODE_EDIT_FLOW = 17;
    /**
     * Info rows this fragment adds, keyed by title. A later bind updates the existing row instead
     * of adding a second one.
     */
    private HashMap<String, TextView> mInfoItemViews = new HashMap<>();


    public static OrderDetailFrag newInstance() {
        return new OrderDetailFrag();
    }

    @Override
    public ServiceObjectType getObjectType() {
        return ServiceObjectType.Order;
    }

    @Override
    public void refreshDetail(Object o) {
        bindOpportunity((CustomerOrderInfo) o);
    }

    @Override
    public void onDetailBound(Object o, List fieldInfos, List fieldDatas) {
        onCustomFieldsLoaded((CustomerOrderInfo) o, fieldInfos, fieldDatas);
    }

    public void setPresenter(OrderDetailContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public View createExtraView() {
        // Inflated without a parent so the caller can place the returned view. findViews must run
        // after this, since it looks up children of mExtendView.
        this.mExtendView = (LinearLayout) LayoutInflater.from(this.activity).inflate(R.layout.crm_layout_detail_extend_view, null, false);
        findViews();
        return this.mExtendView;
    }

    @Override
    public String getCustomerId(Object o) {
        return getCustomerId((CustomerOrderInfo) o);
    }

    @Override
    public String getCustomerName(Object o) {
        return getCustomerName((CustomerOrderInfo) o);
    }

    private void findViews() {
        this.mTradeMoneyText = (TextView) this.mExtendView.findViewById(R.id.text_order_money_content);
        this.mWaitPaymentMoneyText = (TextView) this.mExtendView.findViewById(R.id.text_wait_payment_money);
        this.mBillMoneyText = (TextView) this.mExtendView.findViewById(R.id.text_bill_money);
    }

    /**
     * 设置审批流程
     */
    public void bindWorkFlow(List<WorkFlowDataInfo> workFlowDatas, boolean canApprove, boolean canEditFlow) {
        // Kept so that showFlow and startEditWorkFlow can later use the latest flow data and
        // permissions.
        this.mWorkFlowDatas = workFlowDatas;
        this.mCanApprove = canApprove;
        this.mCanEditFlow = canEditFlow;
        // The callback is created once and reused on every rebind. It reads mPresenter at click
        // time, so a presenter set after binding is still used.
        if (this.flowCallback == null) {
            this.flowCallback = new UserDefinedFlowCallback() {
                @Override
                public void onConfrim() {
                    // Confirm is neither recorded nor sent when no presenter is set.
                    if (mPresenter != null) {
                        BizHelper.trackDetailActionWithApiName(ServiceObjectType.Order, BizAction.Confirm,
                                mPresenter.getObjApiName(), mPresenter.getObjectId());
                        mPresenter.confirm();
                    }
                }

                @Override
                public void onRefuse() {
                    if (mPresenter != null) {
                        BizHelper.trackDetailActionWithApiName(ServiceObjectType.Order, BizAction.Reject,
                                mPresenter.getObjApiName(), mPresenter.getObjectId());
                    }
                    // The dialog opens even without a presenter, but the refusal is only sent from
                    // the input callback when a presenter exists.
                    showRefuseDialog();
                }

                @Override
                public void onEdit() {
                    if (mPresenter != null) {
                        BizHelper.trackDetailActionWithApiName(ServiceObjectType.Order, BizAction.ChangeConfirmer,
                                mPresenter.getObjApiName(), mPresenter.getObjectId());
                    }
                    startEditWorkFlow();
                }
            };
        }
        // If the flow view does not exist yet, the data is only stored here and is shown later
        // through showFlow.
        if (this.flowComponent != null) {
            addFlowButtons(workFlowDatas, canApprove, canEditFlow, this.flowCallback);
        }
    }

    @Override
    public void showFlow(ProgressResult progressResult, String instanceId, String type) {
        showApproveFlow(progressResult, instanceId, type, this.mWorkFlowDatas, this.mCanApprove, this.mCanEditFlow, "当前审批", this.flowCallback);
    }

    /**
     * Each amount shows "0.00" when its display string is empty. Otherwise it shows the grouped
     * value if the field may be shown, or "*****" if field authority hides it.
     */
    public void showMoneyInfo(CustomerOrderInfo info) {
        if (TextUtils.isEmpty(info.mShowTradeMoney))
            this.mTradeMoneyText.setText("0.00");
        else
            this.mTradeMoneyText.setText(FieldAuthUtils.isHasShowRight(info.tradeMoney) ? CrmStrUtils.formatGroupedInteger(info.tradeMoney) : "*****");

        if (TextUtils.isEmpty(info.mShowWaitPaymentMoney))
            this.mWaitPaymentMoneyText.setText("0.00");
        else
            this.mWaitPaymentMoneyText.setText(FieldAuthUtils.isHasShowRight(info.waitPaymentMoney) ? CrmStrUtils.formatGroupedInteger(info.waitPaymentMoney) : "*****");

        if (TextUtils.isEmpty(info.mShowBillMoney))
            this.mBillMoneyText.setText("0.00");
        else
            this.mBillMoneyText.setText(FieldAuthUtils.isHasShowRight(info.billMoney) ? CrmStrUtils.formatGroupedInteger(info.billMoney) : "*****");
    }

    /**
     * 其他自定义字段处理
     */
    public void onCustomFieldsLoaded(CustomerOrderInfo info, final List<UserDefinedFieldInfo> fieldInfos, List<UserDefineFieldDataInfo> fieldDatas) {

    }

    @Override
    public boolean hasCustomerName() {
        return true;
    }

    /**
     * 客户姓名
     */
    public String getCustomerName(CustomerOrderInfo info) {
        return info == null ? null : info.mShowCustomerName;
    }

    /**
     * 客户id
     */
    public String getCustomerId(CustomerOrderInfo info) {
        return info == null ? null : info.customerID;
    }

    private void showRefuseDialog() {
        // The refusal reason is limited to 20 characters, and the entered text is passed to the
        // presenter as is.
        DialogFragmentWrapper.showInputDialog(getActivity(), "填写驳回原因", "取消", "驳回", "填写驳回原因(20字以内)", "", true, 20, new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
            }
        }, new MaterialDialog.InputCallback() {
            @Override
            public void onInput(MaterialDialog dialog, CharSequence input) {
                String inputRefuseReason = input.toString();
                if (mPresenter != null) {
                    mPresenter.refuse(inputRefuseReason);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed flow edit reloads the detail; cancelling leaves the screen as it is.
        // mPresenter must already be set here.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_EDIT_FLOW) {
                this.mPresenter.refreshDetail(false);
            }
        }
    }

    /**
     * 编辑审批流-往流程编辑页跳转并传递值
     */
    private void startEditWorkFlow() {
        // Builds an ORDER-type copy of the current flow steps to hand to the editor.
        WorkFlowInfo workFlowInfo = new WorkFlowInfo();
        workFlowInfo.type = WorkFlowType.ORDER.type;
        workFlowInfo.workFlowSteps = new ArrayList<>();
        // With no flow data, the editor is not opened at all.
        if (this.mWorkFlowDatas != null) {
            // Defaults to the step count, meaning no step has status UN_KNOW. Otherwise it is the
            // index of the first such step. With three steps where only the last two are UN_KNOW
            // it is 1; with none it stays 3.
            int activeIndex = this.mWorkFlowDatas.size();
            boolean isFoundActiveNode = false;
            for (int i = 0; i < this.mWorkFlowDatas.size(); i++) {
                WorkFlowDataInfo workFlowData = this.mWorkFlowDatas.get(i);
                if (!isFoundActiveNode && workFlowData.status == TradeFlowStepStatus.UN_KNOW.key) {
                    isFoundActiveNode = true;
                    activeIndex = i;
                }
                workFlowInfo.workFlowSteps.add(new WorkFlowStepInfo(workFlowData));
                // Every step overwrites this, so the last step's workFlowID is the one that is
                // sent.
                workFlowInfo.workFlowID = workFlowData.workFlowID;
            }
            // The cast assumes mDetailData holds a CustomerOrderInfo.
            startActivityForResult(EditWorkFlowInfoAct.getIntent(activity, workFlowInfo, ((CustomerOrderInfo) this.detailObject).customerTradeID, activeIndex), REQUEST_CODE_EDIT_FLOW);
        }
    }

    public void bindOpportunity(final CustomerOrderInfo info) {
        // The base detail is refreshed first, then the opportunity row is added or updated, but
        // only when the OpportunityID field is visible.
        super.refreshDetail(info);
        if (isFieldVisible("OpportunityID")) {
            // An existing row is always updated and shows "--" for an empty name. A new row is
            // only added when an opportunity ID exists.
            if (mInfoItemViews.containsKey("商机")) {
                mInfoItemViews.get("商机").setText(TextUtils.isEmpty(info.opportunityName) ? "--" : info.opportunityName);
            } else {
                if (!TextUtils.isEmpty(info.opportunityID)) {
                    TextView opportunity = addInfoItem("商机", info.opportunityName, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(OpportunityDetailAct.getIntent(activity, info.opportunityID));
                        }
                    }, true);
                    // Remembered so the next bind takes the update branch. The click listener
                    // keeps the info object from this first bind.
                    mInfoItemViews.put("商机", opportunity);
                }
            }
        }
    }

    @Override
    protected List<ISubscriber> createSubscribers() {
        List<ISubscriber> subscribers = super.createSubscribers();
        subscribers.add(new MainSubscriber<EditOrder>() {
            @Override
            public void onEventMainThread(EditOrder editOrder) {
                // An EditOrder event, handled on the main thread, reloads the detail with these
                // flags. mPresenter must be set by then.
                mPresenter.refreshDetail(true, false, false, false, false);
            }
        });
        return subscribers;
    }
}
