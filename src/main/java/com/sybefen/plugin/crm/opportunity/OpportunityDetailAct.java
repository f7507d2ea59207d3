/*
 * Shows the detail screen for one opportunity. It builds a header fragment and three tab
 * fragments, then gives the fragments it holds to a presenter created in createPresenter.
 * Bottom-bar menu actions reach that presenter through an anonymous OpportunityMoreOpsCtrl.
 * Event-bus subscribers for sale-action stage, approval, after-sale start and detail-refresh
 * events each pass a code to postOnResume, and doOnResume turns that code into a getDetailInfo
 * call with its own flags. The presenter calls back through updateDetailView, updateEditView,
 * toEditAct and closeView, and results from other screens reach it through onActivityResult.
 */
package com.sybefen.plugin.crm.opportunity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.beans.OpportunityInfo;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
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
import com.sybefen.plugin.crm.customer.event.sale_action.SaleActionApproveStatusEvent;
import com.sybefen.plugin.crm.customer.event.sale_action.SaleActionStageEvent;
import com.sybefen.plugin.crm.customer.event.sale_action.StartSaleAfterActionEvent;
import com.sybefen.plugin.crm.opportunity.contract.OpportunityDetailContract;
import com.sybefen.plugin.crm.opportunity.controller.OpportunityMoreOpsCtrl;
import com.sybefen.plugin.crm.opportunity.event.RefreshOppDetailEvent;
import com.sybefen.plugin.crm.opportunity.presenters.OpportunityDetailPresenter;
import com.sybefen.plugin.crm.relationobj.CrmObjsFragment;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * 商机详情页
 */
public class OpportunityDetailAct extends BaseDetailAct<OpportunityInfo, OpportunityDetailContract.Presenter> implements OpportunityDetailContract.View {
    /**
     * Codes passed to postOnResume and handled in doOnResume. REFRESH_DETAIL_EVENT leads to
     * getDetailInfo(true, true, true, false), and REFRESH_SALE_ACTION leads to the same call with
     * all four flags false.
     */
    public static final int REFRESH_DETAIL_EVENT = 256;
    public static final int REFRESH_SALE_ACTION = 257;

    private OpportunityDetailFrag mDetailFrag;
    private OpportunityInfoFrag mInfoFrag;
    private BaseOtherInfosFrag mOtherInfoFrag;

    private List<AllAuthData> mAuthList;
    /**
     * Request code checked in onActivityResult. A RESULT_OK result with it sets the sale action to
     * WIN, using the "dataID" extra from the result.
     */
    public static final int KEY_ADD_ORDER = 1;

    /**
     * Most callbacks just forward to one presenter method. Only onChangeSaleAction records a
     * tracking event first, with the object's api name and id.
     */
    private OpportunityMoreOpsCtrl mOpportunityMoreOpsCtrl = new OpportunityMoreOpsCtrl() {

        @Override
        public void onChangeSaleAction() {
            BizHelper.trackDetailActionWithApiName(ServiceObjectType.Opportunity, BizAction.ChangeSaleFlow, mPresenter.getObjApiName(),mPresenter.getObjectId());
            mPresenter.changeSaleAction();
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
        public void onDelete() {
            mPresenter.delete();
        }

        @Override
        public void onChangeOwner() {
            mPresenter.changeOwnerStep1();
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
     * The id travels under the extra key "detail_id", so this string must match the key that reads
     * it back.
     */
    public static Intent getIntent(Context context, String detailId) {
        Intent i = new Intent(context, OpportunityDetailAct.class);
        i.putExtra("detail_id", detailId);
        return i;
    }

    @Override
    protected List<ISubscriber> onGetEvents() {
        // Adds to the base class's list instead of replacing it, so the inherited subscribers stay
        // registered.
        List<ISubscriber> subscribers = super.onGetEvents();
        // Three of the four events below map to REFRESH_SALE_ACTION. Only RefreshOppDetailEvent
        // maps to REFRESH_DETAIL_EVENT.
        subscribers.add(new MainSubscriber<SaleActionStageEvent>() {

            @Override
            public void onEventMainThread(SaleActionStageEvent saleActionStageEvent) {
                postOnResume(REFRESH_SALE_ACTION);
            }
        });
        subscribers.add(new MainSubscriber<SaleActionApproveStatusEvent>() {
            @Override
            public void onEventMainThread(SaleActionApproveStatusEvent saleActionApproveStatusEvent) {
                postOnResume(REFRESH_SALE_ACTION);
            }
        });
        subscribers.add(new MainSubscriber<RefreshOppDetailEvent>() {
            @Override
            public void onEventMainThread(RefreshOppDetailEvent event) {
                postOnResume(REFRESH_DETAIL_EVENT);
            }
        });
        subscribers.add(new MainSubscriber<StartSaleAfterActionEvent>() {
            @Override
            public void onEventMainThread(StartSaleAfterActionEvent saleActionStageEvent) {
                postOnResume(REFRESH_SALE_ACTION);
            }
        });

        return subscribers;
    }

    @Override
    protected void doOnResume(int code) {
        // The base class handles the code first. Codes other than the two defined here reach the
        // default branch and do nothing more.
        super.doOnResume(code);
        switch (code) {
            case REFRESH_DETAIL_EVENT:
                mPresenter.getDetailInfo(true, true, true, false);
                break;
            case REFRESH_SALE_ACTION:
                mPresenter.getDetailInfo(false, false, false, false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mCommonTitleView.setTitle("商机详情");


        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // An existing fragment in the container is reused, for example one the fragment manager
        // restored. A new one is created and installed only when none is found, so two header
        // fragments are never stacked.
        mDetailFrag = (OpportunityDetailFrag) getSupportFragmentManager().findFragmentById(R.id.detail_frag_container);
        if (mDetailFrag == null) {
            mDetailFrag = OpportunityDetailFrag.newInstance();
            replaceDetailFrag(mDetailFrag);
        }
        // Bottom action clicks go to mOpportunityMoreOpsCtrl, which forwards them to mPresenter.
        setBottomActionCallback(mOpportunityMoreOpsCtrl);
    }

    @Override
    protected List<IDetailScrollFragment> getFragments() {
        // The fragment order here must match the title order in getTitles: related objects, info,
        // other infos.
        ArrayList<IDetailScrollFragment> list = new ArrayList<>();
        // objsFragment is an inherited field. It is assigned here because createPresenter passes
        // it to the presenter.
        objsFragment = CrmObjsFragment.newInstance();
        mOtherInfoFrag = BaseOtherInfosFrag.newInstance(new DetailBean(ServiceObjectType.Opportunity, mId));
        // The info tab starts with a null object and empty field lists. Real data arrives later
        // through bindData in updateDetailView.
        mInfoFrag = OpportunityInfoFrag.newInstance(null, new ArrayList<UserDefinedFieldInfo>(), new ArrayList<UserDefineFieldDataInfo>());
        list.add(objsFragment);
        list.add(mInfoFrag);
        list.add(mOtherInfoFrag);
        return list;
    }

    @Override
    protected List<String> getTitles() {
        ArrayList<String> list = new ArrayList<>();
        list.add(getString(R.string.relation_objs_title));
        list.add(getString(R.string.info_title));
        list.add(getString(R.string.other_Infos));
        return list;
    }

    @Override
    protected OpportunityDetailContract.Presenter createPresenter() {
        // Reads objsFragment and mOtherInfoFrag from getFragments and mDetailFrag from initView.
        // If those have not run yet, these values are null, and the next line throws a
        // NullPointerException.
        OpportunityDetailPresenter presenter = new OpportunityDetailPresenter(this, objsFragment, mOtherInfoFrag, mBottomActionFrag, mId);
        // Without this, OpportunityDetailFrag.setDetailData returns early and its sale-stage
        // panels are never filled.
        mDetailFrag.setPresenter(presenter);
        return presenter;
    }

    @Override
    public void toEditAct(OpportunityInfo objectData, ArrayList<UserDefineFieldDataInfo> detailInfos) {
        startActivity(AddOrEditOpportunityWithCheckAct.getEditIntent(this, objectData, detailInfos));
    }

    @Override
    public void updateDetailView(OpportunityInfo mObj, List<UserDefinedFieldInfo> udfInfos, List<UserDefineFieldDataInfo> infos) {
        // The same object and field lists go to both the header fragment and the info tab, keeping
        // the two views consistent.
        this.mObj = mObj;
        mDetailFrag.setDetailData(mObj, udfInfos, infos);
        mInfoFrag.bindData(mObj, udfInfos, infos);
    }

    @Override
    public void updateEditView(boolean isShowEdit) {
        // Clearing first stops repeated calls from stacking edit buttons. When isShowEdit is
        // false, the right side of the title is left empty.
        mCommonTitleView.getRightLayout().removeAllViews();//先移除所有的view
        if (isShowEdit) {//编辑按钮状态
            mCommonTitleView.addRightAction(R.drawable.meeting_edit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.edit();
                }
            });
        }
    }

    @Override
    public void closeView() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == KEY_ADD_ORDER) {
            String dataId = data.getStringExtra("dataID");
            mPresenter.setSaleActionStatus(OpportunityStatus.WIN, 0, dataId);
        } else if (resultCode == Activity.RESULT_OK && requestCode == 8645) {
            // For request code 8645 the result carries a serialized list under
            // "selected_obj_list".
            List<SelectObjectBean> selectObjectBeans = (List<SelectObjectBean>) data.getSerializableExtra("selected_obj_list");
            // Skips a null list, an empty list or a null first entry. Otherwise only element 0 is
            // used, so with two selections the second is ignored, and its mId is sent with this
            // opportunity's mId.
            if (selectObjectBeans != null && selectObjectBeans.size() != 0 && selectObjectBeans.get(0) != null) {
                String saleActionId = selectObjectBeans.get(0).mId;
                mPresenter.ChangeSaleActionByServer(saleActionId,mId);
            }
        }
    }

    /**
     * Intentionally empty: the presenter comes from createPresenter, so one passed in here is
     * dropped.
     */
    @Override
    public void setPresenter(OpportunityDetailContract.Presenter presenter) {

    }

    @Override
    public void pageFinish(CrmCommonOpsEnum opsEnum) {
        super.pageFinish(opsEnum);
    }

    @Override
    public String getApiName() {
        return CoreObjType.Opportunity.apiName;
    }

    /**
     * Delegates to the inherited lookup, keyed by this screen's mId.
     */
    @Override
    public ObjectData getObjectData() {
        return getObjectData(mId);
    }

    @Override
    public ObjectDescribe getObjectDescribe() {
        // No describe is supplied for this screen, so callers get null.
        return null;
    }

    @Override
    public boolean haveMasterDetailField() {
        return false;
    }
}
