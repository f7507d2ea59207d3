/*
 * The detail screen for one marketing event, whose id arrives under detail_id. initView sets the
 * title and the header detail fragment, getFragments and getTitles supply three tabs in matching
 * order, and createPresenter wires the presenter to those fragments and to the bottom action bar.
 * Bottom-bar actions reach the presenter through mController, and the presenter reports back
 * through updateDetailView, updateEditView and toEditAct, which refresh the fragments, show or
 * hide the edit button and open the editor.
 */
package com.sybefen.plugin.crm.marketingevent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.pluginapi.crm.beans.MarketingEventInfo;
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
import com.sybefen.plugin.crm.marketingevent.contracts.MarketingEventDetailContract;
import com.sybefen.plugin.crm.marketingevent.controller.MarketingEventMoreOpsWMController;
import com.sybefen.plugin.crm.marketingevent.presenter.MarketingEventDetailPresenter;
import com.sybefen.plugin.crm.relationobj.CrmObjsFragment;

import java.util.ArrayList;
import java.util.List;

public class MarketingEventDetailAct extends BaseDetailAct<MarketingEventInfo, MarketingEventDetailContract.Presenter>
        implements MarketingEventDetailContract.View {
    private MarketingEventDetailFrag mDetailFragment;
    private MarketingInfoFrag mInfoFrag;
    private BaseOtherInfosFrag mOtherInfoFragment;

    /**
     * Each bottom action delegates to the matching presenter method; only the state change is also
     * tracked through BizHelper, with the object's api name and id, before delegating.
     */
    private MarketingEventMoreOpsWMController mController = new MarketingEventMoreOpsWMController() {

        @Override
        public void onUpdateState() {
            BizHelper.trackDetailActionWithApiName(ServiceObjectType.MarketingEvent, BizAction.ChangeState, mPresenter.getObjApiName(), mPresenter.getObjectId());
            mPresenter.onUpdateState();
        }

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

    public static Intent getIntent(Context context, String id) {
        Intent intent = new Intent(context, MarketingEventDetailAct.class);
        intent.putExtra("detail_id", id);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        mCommonTitleView.setTitle("\u5e02\u573a\u6d3b\u52a8\u8be6\u60c5");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarketingEventDetailAct.this.finish();
            }
        });

        // A fragment already in the container, such as one the fragment manager restored after
        // recreation, is reused, so a second detail fragment is not added.
        mDetailFragment = (MarketingEventDetailFrag) getSupportFragmentManager().findFragmentById(R.id.detail_frag_container);
        if (mDetailFragment == null) {
            mDetailFragment = MarketingEventDetailFrag.newInstance();
            replaceDetailFrag(mDetailFragment);
        }
        setBottomActionCallback(mController);
    }

    /**
     * Needs getFragments and initView to have run first: it passes objsFragment and
     * mOtherInfoFragment to the presenter and sets the presenter on mDetailFragment, so any of
     * them still null would break the wiring.
     */
    @Override
    protected MarketingEventDetailContract.Presenter createPresenter() {
        MarketingEventDetailPresenter commitPresenter = new MarketingEventDetailPresenter(this, objsFragment, mOtherInfoFragment, mBottomActionFrag, mId);
        mDetailFragment.setPresenter(commitPresenter);
        return commitPresenter;
    }

    /**
     * Builds new fragments on every call and stores them in the fields that createPresenter and
     * updateDetailView use; the info tab starts with null data and empty field lists until
     * bindData fills it.
     */
    @Override
    protected List<IDetailScrollFragment> getFragments() {
        List<IDetailScrollFragment> baseFragments = new ArrayList<IDetailScrollFragment>();
        objsFragment = CrmObjsFragment.newInstance();
        mOtherInfoFragment = BaseOtherInfosFrag.newInstance(new DetailBean(ServiceObjectType.MarketingEvent, mId));
        mInfoFrag = MarketingInfoFrag.newInstance(null,new ArrayList<UserDefinedFieldInfo>(),new ArrayList<UserDefineFieldDataInfo>());
        baseFragments.add(objsFragment);
        baseFragments.add(mInfoFrag);
        baseFragments.add(mOtherInfoFragment);
        return baseFragments;
    }

    /**
     * Titles follow the order of getFragments: related objects, info, other infos.
     */
    @Override
    protected List<String> getTitles() {
        List<String> titles = new ArrayList<String>();
        titles.add(getString(R.string.relation_objs_title));
        titles.add(getString(R.string.info_title));
        titles.add(getString(R.string.other_Infos));
        return titles;
    }

    //------------------------------------如下代码是供Presenter回调不需要关心,---------------------------------------------

    @Override
    public void updateDetailView(MarketingEventInfo marketingEventInfo, List<UserDefinedFieldInfo> defineds,
                                 List<UserDefineFieldDataInfo> userDefinedDataInfos) {
        // Keeps the event in mObj and pushes the same data to the header fragment and the info
        // tab.
        mObj = marketingEventInfo;
        mDetailFragment.setDetailData(mObj, defineds, userDefinedDataInfos);
        mInfoFrag.bindData(mObj,defineds,userDefinedDataInfos);
    }

    @Override
    public void updateEditView(boolean hasEditPri) {
        // Clearing first means repeated calls never stack edit buttons; without edit permission
        // the right side stays empty.
        mCommonTitleView.getRightLayout().removeAllViews();
        if (hasEditPri) {
            mCommonTitleView.addRightAction(R.drawable.meeting_edit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.edit();
                }
            });
        }
    }

    @Override
    public void toEditAct(MarketingEventInfo marketingEventInfo, ArrayList<UserDefineFieldDataInfo> dataInfos) {
        // Opens the editor with startActivity, so no result comes back to this screen.
        startActivity(AddOrEditMarketingEventAct.getEditIntent(this, marketingEventInfo, dataInfos));
    }


    @Override
    public void setPresenter(MarketingEventDetailContract.Presenter presenter) {

    }

    @Override
    public void pageFinish(CrmCommonOpsEnum opsEnum) {
        super.pageFinish(opsEnum);
    }


    @Override
    public String getApiName() {
        return CoreObjType.MarketingEvent.apiName;
    }

    @Override
    public ObjectData getObjectData() {
        // Looks up the object data for this screen's id through the overloaded base method.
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
