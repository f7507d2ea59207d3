/*
 * Shows one trade refund, identified by the "detail_id" extra, as a header fragment above three
 * tabs: related objects, info and other infos. The presenter gets the tab fragments and the header
 * through createPresenter and pushes data back through updateDetailUI and updateEditView.
 * Bottom-menu actions go through mController, and each one forwards straight to the presenter.
 * Editing opens AddOrEditRefundAct for a result, and a successful edit restarts the presenter so
 * the page reloads.
 */
package com.sybefen.plugin.crm.refund;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.pluginapi.crm.beans.TradeRefundInfo;
import com.mibetra.fs.pluginapi.crm.beans.WorkFlowDataInfo;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.basic_setting.CrmCommonOpsEnum;
import com.sybefen.plugin.crm.common_view.IDetailScrollFragment;
import com.sybefen.plugin.crm.commondetail.BaseDetailAct;
import com.sybefen.plugin.crm.commondetail.BaseOtherInfosFrag;
import com.sybefen.plugin.crm.commondetail.beans.DetailBean;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.refund.contract.RefundDetailContract;
import com.sybefen.plugin.crm.refund.controller.RefundMoreOpsWMControl;
import com.sybefen.plugin.crm.refund.presenters.RefundDetailPresenter;
import com.sybefen.plugin.crm.relationobj.CrmObjsFragment;

import java.util.ArrayList;
import java.util.List;

public class RefundDetailAct extends BaseDetailAct<TradeRefundInfo, RefundDetailContract.Presenter> implements RefundDetailContract.View {

    private BaseOtherInfosFrag mOtherInfoFragment;
    /**
     * Request code that marks results coming back from the edit screen in onActivityResult.
     */
    private final int EDIT_REQUEST_CODE = 0x111;
    private RefundDetailFragment mRefundDetailFragment;
    private RefundInfoFrag mInfoFrag;

    /**
     * Each bottom-menu action maps to one presenter call with no checks, so mPresenter must
     * already be set when a menu item fires.
     */
    private RefundMoreOpsWMControl mController = new RefundMoreOpsWMControl() {
        @Override
        public void onDelete() {
            mPresenter.delete();
        }

        @Override
        public void onChangeOwner() {
            mPresenter.changeOwnerStep1();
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

    /**
     * Only the refund id travels in the intent; the data itself is loaded later by the presenter.
     */
    public static Intent getIntent(Context context, String refundDetailId) {
        Intent intent = new Intent(context, RefundDetailAct.class);
        intent.putExtra("detail_id", refundDetailId);
        return intent;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mCommonTitleView.setTitle("退款详情");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // After recreation the fragment manager may already hold the header fragment, so it is
        // reused and a second copy is never added.
        mRefundDetailFragment = (RefundDetailFragment) getSupportFragmentManager().findFragmentById(R.id.detail_frag_container);
        if (mRefundDetailFragment == null) {
            mRefundDetailFragment = RefundDetailFragment.newInstance();
            replaceDetailFrag(mRefundDetailFragment);
        }
        // Registers mController so the bottom-action area routes its buttons to the presenter.
        setBottomActionCallback(mController);
    }

    @Override
    protected List<IDetailScrollFragment> getFragments() {
        // The order here must match getTitles: related objects, info, other infos.
        List<IDetailScrollFragment> fragments = new ArrayList<>();
        objsFragment = CrmObjsFragment.newInstance();
        mOtherInfoFragment = BaseOtherInfosFrag.newInstance((new DetailBean(ServiceObjectType.Refund, mId)));
        // The info tab starts empty, with a null refund and empty field lists, and gets its data
        // only when updateDetailUI calls bindData.
        mInfoFrag = RefundInfoFrag.newInstance(null, new ArrayList<UserDefinedFieldInfo>(), new ArrayList<UserDefineFieldDataInfo>());
        fragments.add(objsFragment);
        fragments.add(mInfoFrag);
        fragments.add(mOtherInfoFragment);
        return fragments;
    }

    @Override
    protected List<String> getTitles() {
        // Each title lines up by index with the fragment list from getFragments.
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.relation_objs_title));
        titles.add(getString(R.string.info_title));
        titles.add(getString(R.string.other_Infos));
        return titles;
    }

    @Override
    protected RefundDetailContract.Presenter createPresenter() {
        // Reads objsFragment and mOtherInfoFragment, set in getFragments, and
        // mRefundDetailFragment, set in initView. If it ran before those, setPresenter below would
        // be called on null.
        RefundDetailPresenter presenter = new RefundDetailPresenter(this, this, objsFragment,
                mBottomActionFrag, mOtherInfoFragment, mId);
        mRefundDetailFragment.setPresenter(presenter);
        objsFragment.bindPresenter(presenter);
        return presenter;
    }

    @Override
    public void setPresenter(RefundDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void updateDetailUI(TradeRefundInfo tradeRefundInfo, List<UserDefinedFieldInfo> infos,
                               List<UserDefineFieldDataInfo> dataInfos, List<WorkFlowDataInfo> flowDatas,
                               boolean buttonFlag) {
        // Stores the refund as the page's current object, then gives the same data to the header,
        // which also gets the flow list and button flag, and to the info tab.
        mObj = tradeRefundInfo;
        mRefundDetailFragment.setDetailData(tradeRefundInfo, infos, dataInfos);
        mRefundDetailFragment.updateFlowInfo(flowDatas, buttonFlag);
        mInfoFrag.bindData(tradeRefundInfo, infos, dataInfos);
    }

    @Override
    public void updateEditView(boolean buttonFlag) {
        // Clears first so repeated calls never stack edit icons; a false flag leaves the title bar
        // with no right action at all.
        mCommonTitleView.getRightLayout().removeAllViews();
        if (buttonFlag) {
            mCommonTitleView.addRightAction(R.drawable.meeting_edit, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPresenter.editRefund();
                }
            });
        }
    }

    @Override
    public void finishAct() {
        finish();
    }

    @Override
    public void go2edit(TradeRefundInfo tradeRefundInfo, ArrayList<UserDefineFieldDataInfo> infoList) {
        // Uses the request code so that onActivityResult can tell an edit result apart from other
        // results.
        startActivityForResult(AddOrEditRefundAct.getEditIntent(this, tradeRefundInfo, infoList), EDIT_REQUEST_CODE);
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the edit screen reports RESULT_OK. A cancelled edit or any other
        // request code leaves the page as it is.
        if (resultCode == RESULT_OK && requestCode == EDIT_REQUEST_CODE) {
            mPresenter.start();
        }
    }

    @Override
    public String getApiName() {
        return CoreObjType.Refund.apiName;
    }

    @Override
    public ObjectData getObjectData() {
        // Looks up the object data by the page's id through the inherited overload.
        return getObjectData(mId);
    }

    @Override
    public ObjectDescribe getObjectDescribe() {
        // No object describe is supplied for refunds, and the next method reports no master-detail
        // field.
        return null;
    }

    @Override
    public boolean haveMasterDetailField() {
        return false;
    }

    @Override
    public void pageFinish(CrmCommonOpsEnum ops) {
        super.pageFinish(ops);
    }
}
