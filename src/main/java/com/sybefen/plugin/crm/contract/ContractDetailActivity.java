/*
 * Shows one contract's detail page: a header fragment, three tabs (related objects, field info,
 * other info) and a bottom action bar. The intent carries the contract id and, optionally, a
 * contract object. getFragments creates the tab fragments and initView places the header fragment.
 * createPresenter then passes the related-objects tab, the bottom bar, the other-info tab and the
 * id to the presenter and gives the same presenter to the header fragment, so it relies on those
 * fields already being set. Bottom-bar taps go through mController to the presenter, which answers
 * through updateDetailView, updateEditView, toEditAct and closeView.
 */
package com.sybefen.plugin.crm.contract;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.pluginapi.crm.beans.ContractInfo;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.basic_setting.CrmCommonOpsEnum;
import com.sybefen.plugin.crm.common_view.IDetailScrollFragment;
import com.sybefen.plugin.crm.commondetail.BaseDetailAct;
import com.sybefen.plugin.crm.commondetail.BaseOtherInfosFrag;
import com.sybefen.plugin.crm.commondetail.beans.DetailBean;
import com.sybefen.plugin.crm.contract.contracts.ContractDetailContract;
import com.sybefen.plugin.crm.contract.controller.ContractMoreOpsWMController;
import com.sybefen.plugin.crm.contract.presenter.ContractDetailPresenter;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.relationobj.CrmObjsFragment;

import java.util.ArrayList;
import java.util.List;

public class ContractDetailActivity extends BaseDetailAct<ContractInfo, ContractDetailContract.Presenter>
        implements ContractDetailContract.View {

    private ContractDetailFragment contractDetailFragment;
    private ContractInfoFrag mInfoFrag;
    private BaseOtherInfosFrag mOtherInfoFragment;
    /**
     * Each callback only forwards to one presenter method, so mPresenter must exist before the
     * bottom bar fires any of them. The activity keeps no logic of its own for these operations.
     */
    private ContractMoreOpsWMController mController = new ContractMoreOpsWMController() {
        @Override
        public void onChangeOwner() {
            mPresenter.changeOwnerStep1();
        }

        @Override
        public void onDelete() {
            mPresenter.delete();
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

    public static Intent getIntent(Context context, String contractId) {
        // Opens the page by id alone, so the "detail_obj" extra is null.
        return getIntent(context, contractId, null);
    }

    /**
     * The contract object is optional. When given, it goes in next to the id under "detail_obj".
     */
    public static Intent getIntent(Context context, String contractId, ContractInfo contractInfo) {
        Intent intent = new Intent(context, ContractDetailActivity.class);
        intent.putExtra("detail_id", contractId);
        intent.putExtra("detail_obj", contractInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mCommonTitleView.setTitle("合同详情");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // After recreation the fragment manager already holds the header fragment, so it is reused
        // rather than added twice. Only a fresh start creates and installs a new one.
        contractDetailFragment = (ContractDetailFragment) getSupportFragmentManager().findFragmentById(R.id.detail_frag_container);
        if (contractDetailFragment == null) {
            contractDetailFragment = ContractDetailFragment.newInstance();
            replaceDetailFrag(contractDetailFragment);
        }
        // Connects the bottom action bar to mController, so its taps reach the presenter.
        setBottomActionCallback(mController);
    }

    @Override
    protected List<IDetailScrollFragment> getFragments() {
        // The order here must match getTitles: related objects, info, then other info.
        ArrayList<IDetailScrollFragment> list = new ArrayList<>();
        // objsFragment is a base-class field. It is set here so createPresenter can pass it on.
        objsFragment = CrmObjsFragment.newInstance();
        mOtherInfoFragment = BaseOtherInfosFrag.newInstance(new DetailBean(ServiceObjectType.Contract, mId));
        // The info tab starts with the current mObj, which may be null, and empty field lists. The
        // real fields reach it later through bindData in updateDetailView.
        mInfoFrag = ContractInfoFrag.newInstance(mObj, new ArrayList<UserDefinedFieldInfo>(), new ArrayList<UserDefineFieldDataInfo>());
        list.add(objsFragment);
        list.add(mInfoFrag);
        list.add(mOtherInfoFragment);
        return list;
    }

    @Override
    protected List<String> getTitles() {
        // Tab titles, in the same order as the fragments from getFragments.
        ArrayList<String> titles = new ArrayList<>();
        titles.add(getString(R.string.relation_objs_title));
        titles.add(getString(R.string.info_title));
        titles.add(getString(R.string.other_Infos));
        return titles;
    }

    @Override
    protected ContractDetailContract.Presenter createPresenter() {
        // Needs objsFragment and mOtherInfoFragment from getFragments and contractDetailFragment
        // from initView. The header fragment gets the same presenter so its edit-event subscriber
        // can ask for a refresh.
        ContractDetailPresenter presenter = new ContractDetailPresenter(this, objsFragment, mBottomActionFrag, mOtherInfoFragment, mId);
        contractDetailFragment.setPresenter(presenter);
        return presenter;
    }

    @Override
    public void updateDetailView(ContractInfo contractInfo, List<UserDefinedFieldInfo> allFields, List<UserDefineFieldDataInfo> allDatas) {
        // Stores the latest contract in mObj, then passes the same contract and field lists to
        // both the header and the info tab, so both show the same data.
        mObj = contractInfo;
        contractDetailFragment.setDetailData(contractInfo, allFields, allDatas);
        mInfoFrag.bindData(contractInfo, allFields, allDatas);
    }

    @Override
    public void updateEditView(boolean isEdit) {
        // Clears the title's right side first, so repeated calls never stack edit buttons. The
        // button is added back only when isEdit is true.
        mCommonTitleView.getRightLayout().removeAllViews();
        if (isEdit)
            mCommonTitleView.addRightAction(R.drawable.meeting_edit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.edit();
                }
            });
    }

    @Override
    public void closeView() {
        finish();
    }

    @Override
    public void toEditAct(ContractInfo contractInfo, ArrayList<UserDefineFieldDataInfo> data) {
        // No result is awaited here. ContractDetailFragment refreshes the page when an
        // EditContract event reaches it.
        startActivity(AddOrEditContractActivity.getEditIntent(this, contractInfo, data));
    }

    @Override
    public void setPresenter(ContractDetailContract.Presenter presenter) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void pageFinish(CrmCommonOpsEnum crmCommonOpsEnum) {
        super.pageFinish(crmCommonOpsEnum);
    }

    @Override
    public String getApiName() {
        // Identifies this page's object type by the core contract api name.
        return CoreObjType.Contract.apiName;
    }

    @Override
    public ObjectData getObjectData() {
        // Looks up object data for the current id through the base class's getObjectData(String).
        return getObjectData(mId);
    }

    @Override
    public ObjectDescribe getObjectDescribe() {
        // This page supplies no object describe, and haveMasterDetailField reports false.
        return null;
    }

    @Override
    public boolean haveMasterDetailField() {
        return false;
    }
}
