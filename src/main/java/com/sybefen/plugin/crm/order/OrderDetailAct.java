/*
 * Sales order detail screen built on BaseDetailAct with four tabs. It hands itself, its fragments
 * and the order id to an OrderDetailPresenter, which drives loading and the actions. The presenter
 * calls back through the OrderDetailContract.View methods to fill the header fragment, the
 * workflow list and the edit button, or to open the edit, return-order and payment screens.
 * Bottom-bar actions arrive in mController, which forwards them to the presenter, sometimes after
 * a tracking call or a dialog. Edit results, approval-state events and payment events trigger
 * refreshes, and some of these wait until the screen resumes.
 */
package com.sybefen.plugin.crm.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.detail.fragment.DetailMDTabFrag;
import com.mibetra.fs.metadata.detail.fragment.DetailTabFrag;
import com.mibetra.fs.metadata.detail.fragment.DetailTabFragArg;
import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderInfo;
import com.mibetra.fs.pluginapi.crm.beans.WorkFlowDataInfo;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.mibetra.fs.workflow.beans.WorkFlowInfo;
import com.mibetra.fs.workflow.enums.ApproveInstanceStateEnum;
import com.mibetra.fs.workflow.events.ApproveInstanceStateEvent;
import com.sybefen.cmviews.custom_fragment.FsFragment;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.basic_setting.CrmCommonOpsEnum;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.common_view.IDetailScrollFragment;
import com.sybefen.plugin.crm.commondetail.BaseDetailAct;
import com.sybefen.plugin.crm.commondetail.BaseOtherInfosFrag;
import com.sybefen.plugin.crm.commondetail.beans.DetailBean;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.metadata.orderproduct.activity.AddOrEditOrderAct;
import com.sybefen.plugin.crm.metadata.orderproduct.fragment.MDOrderProductDetailTabFrag;
import com.sybefen.plugin.crm.order.contracts.OrderDetailContract;
import com.sybefen.plugin.crm.order.controller.OrderMoreOpsWMController;
import com.sybefen.plugin.crm.order.presenter.OrderDetailPresenter;
import com.sybefen.plugin.crm.payment.AddOrEditPaymentAct;
import com.sybefen.plugin.crm.payment.events.PaymentAddEvent;
import com.sybefen.plugin.crm.relationobj.CrmObjsFragment;
import com.sybefen.plugin.crm.returnorder.AddOrEditReturnOrderTabAct;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OrderDetailAct extends BaseDetailAct<CustomerOrderInfo, OrderDetailContract.Presenter> implements OrderDetailContract.View {
    private OrderDetailFrag mOrderDetailFrag;
    private MDOrderProductDetailTabFrag mProductsFrag;
    private BaseOtherInfosFrag mOtherFrag;
    /**
     * Request code for the edit screen. Only a RESULT_OK answer carrying this code refreshes the
     * detail.
     */
    private final int REQUEST_EDIT_ORDER = 1;
    /**
     * Codes passed to postOnResume and handled in doOnResume. The two differ only in the last
     * refreshDetail flag.
     */
    public final static int REFRESH_DATA = 0x100;
    public final static int APPROVAL_WANT_REFRESH_DATA = 0x101;
    /**
     * Callbacks for the bottom action bar, installed in initView through setBottomActionCallback.
     * Each one runs the matching presenter step.
     */
    private OrderMoreOpsWMController mController = new OrderMoreOpsWMController() {
        @Override
        public void onDelete() {
            mPresenter.delete();
        }

        @Override
        public void onChangeOwner() {
            mPresenter.changeOwnerStep1();
        }

        @Override
        public void onEdit() {
            mPresenter.metadateEdit();
        }

        @Override
        public void onCommit() {
            BizHelper.trackDetailActionWithApiName(ServiceObjectType.Order, BizAction.ReSubmit, mPresenter.getObjApiName(), mPresenter.getObjectId());
        }

        @Override
        public void onRevocation() {
            BizHelper.trackDetailActionWithApiName(ServiceObjectType.Order, BizAction.Cancel, mPresenter.getObjApiName(), mPresenter.getObjectId());
            // The presenter revokes only when the user presses the positive button; cancelling the
            // dialog does nothing.
            DialogFragmentWrapper.showConfirmDialog(OrderDetailAct.this, "确认撤回销售订单吗？", "取消", "确定", new MaterialDialog.ButtonCallback() {
                @Override
                public void onPositive(MaterialDialog dialog) {
                    super.onPositive(dialog);
                    mPresenter.revocation();
                }
            });
        }

        @Override
        public void onAddSaleRecord() {
            mPresenter.sendSalesRecord();
        }

        @Override
        public void onCall() {
            mPresenter.telephone();
        }

        @Override
        public void onEmail() {
            mPresenter.email();
        }

        @Override
        public void onDiscuss() {
            mPresenter.discuss();
        }

        @Override
        public void onRemind() {
            mPresenter.remindStep1();
        }

        @Override
        public void onSchedule() {
            mPresenter.schedule();
        }

        @Override
        public void onDisable() {
            mPresenter.abolish();
        }

        @Override
        public void onRecover() {
            mPresenter.recover();
        }

        @Override
        public void onAddReturnOrder() {
            mPresenter.addReturnOrder();
        }

        @Override
        public void onConfirmDelivery() {
            // Limit of 500 characters, used both as the input cap and in the hint text.
            int maxLength = 500;
            DialogFragmentWrapper.showInputDialogWithConfig(mContext, "填写发货备注", "取消", "确定", "填写发货备注("
                            + maxLength + "字以内)", "",
                    true, maxLength, new DialogFragmentWrapper.EditTextConfig.Builder()
                            .setHeight(FSScreen.dip2px(76))
                            .setMaxLines(3).setSingleLine(false).build(), new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            // No extra work on the positive button; the remark itself arrives
                            // through the InputCallback below.
                            super.onPositive(dialog);
                        }
                    }, new MaterialDialog.InputCallback() {
                        @Override
                        public void onInput(MaterialDialog dialog, CharSequence input) {
                            String shipRemark = input.toString();
                            if (mPresenter != null) {
                                mPresenter.confirmDelivery(shipRemark);
                            }
                        }
                    });
        }

        @Override
        public void onConfirmReceive() {
            mPresenter.confirmReceive();
        }

        @Override
        public void onCopy() {
            // The copy action is tracked with the object's api name and id before the copy starts.
            BizHelper.trackDetailActionWithApiName(ServiceObjectType.Order, BizAction.Copy, mPresenter.getObjApiName(), mPresenter.getObjectId());
            mPresenter.copy();
        }

        @Override
        public void startBpmFlow() {
            mPresenter.startBpmFlow();
        }

        @Override
        public void onLock() {
            mPresenter.lock();
        }

        @Override
        public void onUnLock() {
            mPresenter.unLock();
        }

        @Override
        public void onReceipt() {
            mPresenter.receipt();
        }

    };

    /**
     * Builds the launch intent; the order id travels under the "detail_id" extra.
     */
    public static Intent getIntent(Context context, String id) {
        Intent intent = new Intent(context, OrderDetailAct.class);
        intent.putExtra("detail_id", id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle bundle) {
        super.initView(bundle);
        mCommonTitleView.setTitle(ServiceObjectType.Order.description + "详情");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetailAct.this.finish();
            }
        });

        // After the activity is recreated, the fragment manager may already hold the detail
        // fragment, so it is reused instead of a second one being added.
        mOrderDetailFrag = (OrderDetailFrag) getSupportFragmentManager().findFragmentById(R.id.detail_frag_container);
        if (mOrderDetailFrag == null) {
            mOrderDetailFrag = OrderDetailFrag.newInstance();
            replaceDetailFrag(mOrderDetailFrag);
        }
        setBottomActionCallback(mController);
    }

    @Override
    protected List<IDetailScrollFragment> getFragments() {
        // The four tabs must stay in the same order as the titles in getTitles: related objects,
        // products, info and other infos. The products and info tabs start with null arguments.
        // objsFragment and mNewInfoFrag are inherited fields assigned here.
        ArrayList fragments = new ArrayList<>();
        objsFragment = CrmObjsFragment.newInstance();
        mProductsFrag = MDOrderProductDetailTabFrag.newInstance((DetailMDTabFrag.DetailMDFragArg) null);
        mOtherFrag = BaseOtherInfosFrag.newInstance(new DetailBean(ServiceObjectType.Order, mId));
        mNewInfoFrag = DetailTabFrag.newInstance((DetailTabFragArg) null);
        Collections.addAll(fragments, new IDetailScrollFragment[]{
                objsFragment,
                mProductsFrag,
                mNewInfoFrag,
                mOtherFrag});
        return fragments;
    }

    @Override
    protected List<String> getTitles() {
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.relation_objs_title));
        titles.add("产品");
        titles.add(getString(R.string.info_title));
        titles.add("其它信息");
        return titles;
    }

    @Override
    protected OrderDetailContract.Presenter createPresenter() {
        // Receives the fragments created in getFragments and the detail fragment from initView, so
        // it relies on both having run first. The presenter also goes to the detail fragment,
        // while setPresenter below ignores the contract's call.
        OrderDetailPresenter presenter = new OrderDetailPresenter(this, this, objsFragment, mProductsFrag, mBottomActionFrag, mOtherFrag, mId);
        mOrderDetailFrag.setPresenter(presenter);
        return presenter;
    }

    @Override
    public void setPresenter(OrderDetailContract.Presenter presenter) {

    }

    @Override
    public void updateDetailView(CustomerOrderInfo obj, List<UserDefinedFieldInfo> fieldInfos, List<UserDefineFieldDataInfo> fieldDatas) {
        mObj = obj;
        mOrderDetailFrag.onCustomFieldsLoaded(obj, fieldInfos, fieldDatas);
        mOrderDetailFrag.showMoneyInfo(obj);
    }

    @Override
    public void updateWorkFlows(List<WorkFlowDataInfo> workFlows, boolean bpmFinished, boolean isCreatedByBPM) {
        mOrderDetailFrag.bindWorkFlow(workFlows, bpmFinished, isCreatedByBPM);
    }

    @Override
    public void updateEditView(boolean canEdit) {
        // Clears the right side of the title first, so repeated calls never stack edit buttons.
        // The button is added only when editing is allowed.
        mCommonTitleView.getRightLayout().removeAllViews();
        if (canEdit) {
            mCommonTitleView.addRightAction(R.drawable.meeting_edit, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPresenter.metadateEdit();
                }
            });
        }
    }

    @Override
    public void closeView() {
        finish();
    }

    @Override
    public void toEditMDAct(ObjectData objectData, List<ObjectData> objectRelateds, CustomerOrderInfo obj, WorkFlowInfo workFlowData) {
        // Started for a result, so onActivityResult can refresh the detail after a successful
        // edit.
        startActivityForResult(AddOrEditOrderAct.getEditIntent(this, objectData, objectRelateds, obj, workFlowData), REQUEST_EDIT_ORDER);
    }

    @Override
    public void toAddReturnOrderAct(CustomerOrderInfo sourceObject) {
        startActivity(AddOrEditReturnOrderTabAct.getAddIntent(this, sourceObject));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_EDIT_ORDER) {
            mPresenter.refreshDetail(false, false, true, true, false);
        }
    }

    @Override
    public void pageFinish(CrmCommonOpsEnum opsEnum) {
        super.pageFinish(opsEnum);
    }

    @Override
    protected List<ISubscriber> onGetEvents() {
        List<ISubscriber> list = super.onGetEvents();
        list.add(new MainSubscriber<ApproveInstanceStateEvent>() {
            @Override
            public void onEventMainThread(ApproveInstanceStateEvent event) {
                // Refreshes only when the event asks for it and the approval is no longer in
                // progress. The refresh is posted to run in doOnResume with REFRESH_DATA rather
                // than at once.
                if (event.needRefresh && event.state != ApproveInstanceStateEnum.IN_PROGRESS) {
                    postOnResume(REFRESH_DATA);
                }
            }
        });

        // A new payment refreshes the screen at once through onRefresh instead of waiting for
        // resume.
        list.add(new MainSubscriber<PaymentAddEvent>() {
            @Override
            public void onEventMainThread(PaymentAddEvent paymentAddEvent) {
                // 添加完收款单后刷新
                onRefresh();
            }
        });
        return list;
    }

    @Override
    protected void doOnResume(int requestCode) {
        super.doOnResume(requestCode);
        // Both codes refresh with the first three flags false and the fourth true; only
        // REFRESH_DATA also sets the fifth.
        if (requestCode == REFRESH_DATA) {
            mPresenter.refreshDetail(false, false, false, true, true);
        } else if (requestCode == APPROVAL_WANT_REFRESH_DATA) {
            mPresenter.refreshDetail(false, false, false, true, false);
        }
    }

    @Override
    public void toAddPaymentAndPay() {
        // Opens the payment form built from the presenter's source order.
        Intent intent = AddOrEditPaymentAct.getAddFromOrderPayment(mContext, mPresenter.getSourceObject(), true);
        startActivity(intent);
    }

    @Override
    public String getApiName() {
        return CoreObjType.Order.apiName;
    }

    @Override
    public ObjectData getObjectData() {
        // Looks up object data for this screen's id through the base-class overload.
        return getObjectData(mId);
    }

    @Override
    public ObjectDescribe getObjectDescribe() {
        // This screen supplies no object describe and declares no master-detail field.
        return null;
    }

    @Override
    public boolean haveMasterDetailField() {
        return false;
    }
}
