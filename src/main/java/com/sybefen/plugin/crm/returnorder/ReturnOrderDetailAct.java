/*
 * Runs the return order detail screen: it builds four tabs, a header fragment and a bottom action
 * bar, and hands each user action to the presenter. Menu choices reach the presenter through the
 * mController callbacks. Edit and approval events queue a refresh code with postOnResume, and
 * doOnResume turns that code into a getDetailInfo call with its own flag set. Data flows back
 * through updateDetailView, updateWorkFlows and updateEditView, which push it into the header
 * fragment, the info tab and the title bar. createPresenter reads fragment fields that
 * getFragments assigns, so it needs getFragments to have run first.
 */
package com.sybefen.plugin.crm.returnorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.pluginapi.crm.beans.ReturnOrderInfo;
import com.mibetra.fs.pluginapi.crm.beans.WorkFlowDataInfo;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.mibetra.fs.workflow.beans.WorkFlowInfo;
import com.mibetra.fs.workflow.enums.ApproveInstanceStateEnum;
import com.mibetra.fs.workflow.events.ApproveInstanceStateEvent;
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
import com.sybefen.plugin.crm.relationobj.CrmObjsFragment;
import com.sybefen.plugin.crm.returnorder.contract.ReturnOrderDetailContract;
import com.sybefen.plugin.crm.returnorder.controller.ReturnOrderMoreOpsWMController;
import com.sybefen.plugin.crm.returnorder.events.EditReturnOrder;
import com.sybefen.plugin.crm.returnorder.presenter.ReturnOrderDetailPresenter;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReturnOrderDetailAct extends BaseDetailAct<ReturnOrderInfo, ReturnOrderDetailContract.Presenter> implements ReturnOrderDetailContract.View {
    /**
     * Refresh codes passed to postOnResume and matched in doOnResume; each selects a different
     * getDetailInfo flag set.
     */
    public final static int REFRESH_DATA = 256;
    public final static int APPROVAL_WANT_REFRESH_DATA = 257;
    public final static int REFRESH_EDIT_EVENT = 258;
    private ReturnOrderDetailFrag mDetailFrag;
    private ReturnOrderInfoFrag mInfoFrag;
    private ReturnOrderRelatedProductsFrag productsFrag;
    private BaseOtherInfosFrag mOtherInfoFrag;

    /**
     * Receives choices from the bottom action bar (wired in initView) and forwards most of them
     * straight to the presenter.
     */
    private ReturnOrderMoreOpsWMController mController = new ReturnOrderMoreOpsWMController() {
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

        }

        @Override
        public void onCommit() {
            BizHelper.trackDetailActionWithApiName(ServiceObjectType.ReturnOrder, BizAction.ReSubmit,
                    mPresenter.getObjApiName(), mPresenter.getObjectId());
        }

        @Override
        public void onRevocation() {
            // Records the Cancel tracking event first, then asks the presenter to revoke the
            // order.
            BizHelper.trackDetailActionWithApiName(ServiceObjectType.ReturnOrder, BizAction.Cancel,
                    mPresenter.getObjApiName(), mPresenter.getObjectId());
            mPresenter.revocation();
        }

        @Override
        public void onCopy() {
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
     * Builds the launch intent, carrying the return order id under the "detail_id" extra.
     */
    public static Intent getIntent(Context context, String detailId) {
        Intent intent = new Intent(context, ReturnOrderDetailAct.class);
        intent.putExtra("detail_id", detailId);
        return intent;
    }

    @Override
    protected List<ISubscriber> onGetEvents() {
        // Adds to the parent's subscriber list instead of replacing it, so the base class
        // subscriptions stay active.
        List<ISubscriber> result = super.onGetEvents();
        // 监听编辑退货单事件
        result.add(new MainSubscriber<EditReturnOrder>() {
            @Override
            public void onEventMainThread(EditReturnOrder event) {
                // Any edit of a return order queues REFRESH_EDIT_EVENT, so the reload runs in
                // doOnResume with edit-specific flags rather than straight away.
                postOnResume(REFRESH_EDIT_EVENT);
            }
        });

        // 监听审批流程
        result.add(new MainSubscriber<ApproveInstanceStateEvent>() {
            @Override
            public void onEventMainThread(ApproveInstanceStateEvent event) {
                // Reloads only when the event asks for it and the approval has left IN_PROGRESS;
                // for example, a finished approval queues REFRESH_DATA, while an in-progress state
                // change is ignored.
                if (event.needRefresh && event.state != ApproveInstanceStateEnum.IN_PROGRESS) {
                    postOnResume(REFRESH_DATA);
                }
            }
        });
        return result;
    }


    @Override
    protected void doOnResume(int t) {
        // The base handling runs first for every code; codes not matched below get only that base
        // handling.
        super.doOnResume(t);
        // REFRESH_DATA and APPROVAL_WANT_REFRESH_DATA differ only in the last flag (true versus
        // false), while REFRESH_EDIT_EVENT also sets the first and third flags.
        if (t == REFRESH_DATA) {
            mPresenter.getDetailInfo(false, false, false, true, true);
        } else if (t == APPROVAL_WANT_REFRESH_DATA) {
            mPresenter.getDetailInfo(false, false, false, true, false);
        } else if (t == REFRESH_EDIT_EVENT) {
            mPresenter.getDetailInfo(true, false, true, true, false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        mCommonTitleView.setTitle("退货单详情");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Reuses a header fragment already in the container, for example after the activity is
        // recreated, so a second instance is not added; a new one is created only when none is
        // found.
        FragmentManager fm = getSupportFragmentManager();
        mDetailFrag = (ReturnOrderDetailFrag) fm.findFragmentById(R.id.detail_frag_container);
        if (mDetailFrag == null) {
            mDetailFrag = ReturnOrderDetailFrag.newInstance();
            replaceDetailFrag(mDetailFrag);
        }
        // Connects the bottom action bar to mController so its buttons reach the presenter.
        setBottomActionCallback(mController);
    }

    @Override
    protected List<IDetailScrollFragment> getFragments() {
        // Creates fresh tab fragments on each call and stores them in fields that createPresenter
        // and updateDetailView use later. The list order (related, products, info, other) must
        // match getTitles index by index.
        List<IDetailScrollFragment> fragments = new ArrayList<>();
        objsFragment = CrmObjsFragment.newInstance();
        productsFrag = ReturnOrderRelatedProductsFrag.newInstance();
        mOtherInfoFrag = BaseOtherInfosFrag.newInstance(new DetailBean(ServiceObjectType.ReturnOrder, mId));
        // The info tab starts with a null object and empty field lists; updateDetailView binds the
        // real data later.
        mInfoFrag = ReturnOrderInfoFrag.newInstance(null, new ArrayList<UserDefinedFieldInfo>(), new ArrayList<UserDefineFieldDataInfo>());

        Collections.addAll(fragments, objsFragment, productsFrag, mInfoFrag, mOtherInfoFrag);
        return fragments;
    }

    @Override
    protected List<String> getTitles() {
        // Titles pair with getFragments by position, so adding or reordering a tab means changing
        // both lists together.
        ArrayList<String> titles = new ArrayList<>();

        titles.add("相关");
        titles.add("产品");
        titles.add(getString(R.string.info_title));
        titles.add("其他信息");
        return titles;
    }

    @Override
    protected ReturnOrderDetailContract.Presenter createPresenter() {
        // Depends on objsFragment, productsFrag and mOtherInfoFrag already being set by
        // getFragments; if they are not, the presenter receives nulls.
        ReturnOrderDetailContract.Presenter presenter = new ReturnOrderDetailPresenter(this, objsFragment, productsFrag, mBottomActionFrag, mOtherInfoFrag, mId);
        mDetailFrag.setPresenter(mPresenter);
        return presenter;
    }


    @Override
    public void updateEditView(boolean isEdit) {
        // Clears the right-hand actions first so repeated calls do not stack several edit buttons;
        // the button is added back only when isEdit is true.
        mCommonTitleView.getRightLayout().removeAllViews();
        if (isEdit) {
            mCommonTitleView.addRightAction(R.drawable.meeting_edit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.edit();
                }
            });
        }
    }

    @Override
    public void toEditAct(ReturnOrderInfo obj, ArrayList<UserDefineFieldDataInfo> userSubmitFields, WorkFlowInfo workFlow) {
        startActivity(AddOrEditReturnOrderTabAct.getEditIntent(this, obj, userSubmitFields, workFlow));
    }


    @Override
    public void updateDetailView(ReturnOrderInfo obj, List<UserDefinedFieldInfo> userDefinedFieldInfos, List<UserDefineFieldDataInfo> userDefineFieldDataInfos) {
        // Keeps the latest object in mObj and sends the same data to both the header fragment and
        // the info tab so the two stay in sync.
        mObj = obj;
        mDetailFrag.setDetailData(obj, userDefinedFieldInfos, userDefineFieldDataInfos);
        mInfoFrag.bindData(obj, userDefinedFieldInfos, userDefineFieldDataInfos);
    }

    @Override
    public void updateWorkFlows(List<WorkFlowDataInfo> workFlowDataList, boolean showFlowButtons, boolean enableFlowEdit) {
        // The header fragment caches these values for its own showFlow as well as drawing the
        // buttons now.
        mDetailFrag.updateWorkFlows(workFlowDataList, showFlowButtons, enableFlowEdit);
    }

    @Override
    public void setPresenter(ReturnOrderDetailContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void pageFinish(CrmCommonOpsEnum opsEnum) {
        super.pageFinish(opsEnum);
    }

    @Override
    public String getApiName() {
        return CoreObjType.ReturnOrder.apiName;
    }

    @Override
    public ObjectData getObjectData() {
        // Looks the object data up by this screen's mId.
        return getObjectData(mId);
    }

    @Override
    public ObjectDescribe getObjectDescribe() {
        // This screen supplies no object describe, so callers receive null.
        return null;
    }

    @Override
    public boolean haveMasterDetailField() {
        return false;
    }
}
