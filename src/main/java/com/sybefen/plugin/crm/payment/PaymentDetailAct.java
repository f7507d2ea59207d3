/*
 * Detail screen for one payment record, built on BaseDetailAct. getFragments creates three tabs
 * (related objects, info, other infos), and getTitles supplies their titles in the same order.
 * onCreate finds or creates the top detail fragment and gives it the presenter. The presenter
 * pushes data back through updateDetailView and updateEditView. The edit button leads via
 * toEditAct to AddOrEditPaymentAct, and an OK result there refreshes the detail. Every bottom-bar
 * menu action is forwarded to the presenter through mMoreControl.
 */
package com.sybefen.plugin.crm.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.pluginapi.crm.beans.TradePaymentInfo;
import com.mibetra.fs.pluginapi.crm.beans.WorkFlowDataInfo;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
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
import com.sybefen.plugin.crm.payment.contracts.PaymentDetailContract;
import com.sybefen.plugin.crm.payment.controller.PaymentMoreOpsWMControl;
import com.sybefen.plugin.crm.payment.presenters.PaymentDetailPresenter;
import com.sybefen.plugin.crm.relationobj.CrmObjsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 回款Detail Activity
 */
public class PaymentDetailAct extends BaseDetailAct<TradePaymentInfo, PaymentDetailContract.Presenter>
        implements PaymentDetailContract.View {

    /**
     * Request code matched in onActivityResult to refresh only after an edit.
     */
    private final int REQUEST_EDIT = 1;
    private PaymentDetailFrag mDetailFrag;
    private PaymentInfoFrag mInfoFrag;
    private BaseOtherInfosFrag mOtherInfoFragment;

    /**
     * The payment id travels under the "detail_id" extra key.
     */
    public static Intent getIntent(Context context, String id) {
        Intent intent = new Intent(context, PaymentDetailAct.class);
        intent.putExtra("detail_id", id);
        return intent;
    }

    /**
     * Left empty; the activity works through mPresenter instead.
     */
    @Override
    public void setPresenter(PaymentDetailContract.Presenter presenter) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses a fragment the FragmentManager restored into the container, so a recreated
        // activity does not add a second copy.
        mDetailFrag = (PaymentDetailFrag) getSupportFragmentManager().findFragmentById(R.id.detail_frag_container);
        if (mDetailFrag == null) {
            mDetailFrag = PaymentDetailFrag.newInstance();
            replaceDetailFrag(mDetailFrag);
        }
        // Done for both new and restored fragments, so the fragment uses this activity's
        // presenter.
        mDetailFrag.setPresenter(mPresenter);
        // mMoreControl is a field initializer, so it already exists here.
        mBottomActionFrag.setActionTarget(mMoreControl);
    }

    @Override
    protected PaymentDetailContract.Presenter createPresenter() {
        // objsFragment and mOtherInfoFragment are the instances assigned in getFragments; they are
        // null if that has not run yet.
        return new PaymentDetailPresenter(this, this, objsFragment, mBottomActionFrag, mOtherInfoFragment, mId);
    }

    @Override
    public void updateDetailView(TradePaymentInfo info, List<UserDefinedFieldInfo> userDefinedFieldInfos, List<UserDefineFieldDataInfo> userDefineFieldDataInfos, List<WorkFlowDataInfo> flowDatas, boolean isShowOperation) {
        mObj = info;
        // The header fragment gets the field lists and flow data, and the info tab gets the same
        // field lists.
        mDetailFrag.setDetailData(info, userDefinedFieldInfos, userDefineFieldDataInfos);
        mDetailFrag.setFlowData(flowDatas, isShowOperation);

        mInfoFrag.bindData(info, userDefinedFieldInfos, userDefineFieldDataInfos);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCommonTitleView.setTitle("回款详情");
    }


    @Override
    protected List<IDetailScrollFragment> getFragments() {
        ArrayList<IDetailScrollFragment> list = new ArrayList<>();
        // These three instances are also kept in fields so createPresenter and updateDetailView
        // can reach them.
        objsFragment = CrmObjsFragment.newInstance();
        mOtherInfoFragment = BaseOtherInfosFrag.newInstance(new DetailBean(ServiceObjectType.Payment, mId));

        // The info tab starts with no payment and empty field lists until updateDetailView binds
        // real data.
        mInfoFrag = PaymentInfoFrag.newInstance(null,
                new ArrayList<UserDefinedFieldInfo>(), new ArrayList<UserDefineFieldDataInfo>());
        list.add(objsFragment);
        list.add(mInfoFrag);
        list.add(mOtherInfoFragment);
        return list;
    }

    @Override
    protected List<String> getTitles() {
        // Order must match getFragments: related objects, info, other infos.
        ArrayList<String> list = new ArrayList<>();
        list.add(getString(R.string.relation_objs_title));
        list.add(getString(R.string.info_title));
        list.add(getString(R.string.other_Infos));
        return list;
    }

    @Override
    public void updateEditView(boolean isShowOperation) {
        // Clears the right side first so repeated calls never stack a second edit button, and
        // hiding works when isShowOperation turns false.
        mCommonTitleView.getRightLayout().removeAllViews();
        if (isShowOperation) {
            mCommonTitleView.addRightAction(R.drawable.meeting_edit, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPresenter.edit();
                }
            });
        }
    }

    @Override
    public void toEditAct(TradePaymentInfo tradePaymentInfo, ArrayList<UserDefineFieldDataInfo> listUserDefineFieldDataInfo) {
        Intent intent = AddOrEditPaymentAct.getEditIntent(this, tradePaymentInfo, listUserDefineFieldDataInfo);
        startActivityForResult(intent, REQUEST_EDIT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed edit triggers a refresh; a cancelled edit leaves the page unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_EDIT) {
                mPresenter.refreshDetail(false, false, true, false);
            }
        }
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void pageFinish(CrmCommonOpsEnum crmCommonOpsEnum) {
        super.pageFinish(crmCommonOpsEnum);
    }

    /**
     * Every bottom-bar action forwards straight to the presenter; copy also records a tracking
     * event first.
     */
    private PaymentMoreOpsWMControl mMoreControl = new PaymentMoreOpsWMControl() {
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
        public void onDelete() {
            mPresenter.delete();
        }

        @Override
        public void onChangeOwner() {
            mPresenter.changeOwnerStep1();
        }

        @Override
        public void onCopy() {
            // Tracked before the copy runs, using the presenter's API name and object id.
            BizHelper.trackDetailActionWithApiName(ServiceObjectType.Payment, BizAction.Copy, mPresenter.getObjApiName(), mPresenter.getObjectId());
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
    };

    @Override
    public String getApiName() {
        return CoreObjType.Payment.apiName;
    }

    @Override
    public ObjectData getObjectData() {
        // Looks up the object data by this page's id through the base class's overload.
        return getObjectData(mId);
    }

    @Override
    public ObjectDescribe getObjectDescribe() {
        return null;
    }

    @Override
    public boolean haveMasterDetailField() {
        return false;
    }
}
