/*
 * Detail screen for one lead, built on a generic detail activity that owns the view pager, tabs
 * and fragment list. getFragments only creates the fragment instances. The presenter later calls
 * setTabShowSettings with one flag per tab, and that call builds the pager and titles and rebuilds
 * them only when the flags change. updateDetailView pushes loaded data into the header and info
 * fragments and sets the edit action according to permissions. Bus events for edits, conversions
 * and transfers are not handled right away: each posts a code with postOnResume, and doOnResume
 * then refreshes through the presenter. All bottom-menu actions go straight to presenter methods.
 */
package com.sybefen.plugin.crm.leads;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.mibetra.fs.pluginapi.crm.beans.LeadsEntity;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.basic_setting.CrmCommonOpsEnum;
import com.sybefen.plugin.crm.common_view.IDetailScrollFragment;
import com.sybefen.plugin.crm.common_view.scrollable_view.tabs.TabLayoutUtils;
import com.sybefen.plugin.crm.commondetail.BaseDetailAct;
import com.sybefen.plugin.crm.commondetail.BaseOtherInfosFrag;
import com.sybefen.plugin.crm.commondetail.beans.DetailBean;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.leads.authority.LeadsAuthUtil;
import com.sybefen.plugin.crm.leads.beans.LeadsPoolBaseInfo;
import com.sybefen.plugin.crm.leads.contract.LeadsDetailContract;
import com.sybefen.plugin.crm.leads.contract.LeadsOtherInfosContract;
import com.sybefen.plugin.crm.leads.controller.LeadsMoreOpsWMController;
import com.sybefen.plugin.crm.leads.event.EditLeadsEvent;
import com.sybefen.plugin.crm.leads.event.Leads2ContactEvent;
import com.sybefen.plugin.crm.leads.event.Leads2CustomerEvent;
import com.sybefen.plugin.crm.leads.event.Leads2OpportunityEvent;
import com.sybefen.plugin.crm.leads.event.TransferLeadsEvent;
import com.sybefen.plugin.crm.leads.presenter.LeadsDetailPresenter;
import com.sybefen.plugin.crm.relationobj.CrmObjsFragment;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LeadsDetailAct extends BaseDetailAct<LeadsEntity, LeadsDetailContract.Presenter> implements LeadsDetailContract.View {
    /**
     * Codes passed to postOnResume and matched in doOnResume.
     */
    public static final int REFRESH_EDIT_EVENT = 256;
    public static final int REFRESH_TRANSFER_EVENT = 257;
    private LeadsDetailFrag mDetailFrag;
    private LeadsInfoFrag mInfoFrag;
    /**
     * Extra read in initData and passed to the presenter as lead-pool context.
     */
    public static final String KEY_LEADS_POOL_BASE_INFO = "leads_pool_base_info";
    private LeadsPoolBaseInfo mPoolBaseInfo;
    private BaseOtherInfosFrag mOtherInfosFrag;

    /**
     * Result of the last comparison of the incoming tab flags with mTabSetting.
     */
    private boolean mIsSettingsChanged;
    /**
     * Tab flags last applied, kept so the next call can tell whether anything changed.
     */
    private boolean[] mTabSetting;
    /**
     * True until the first setTabShowSettings call has built the tabs.
     */
    private boolean flag = true;
    /**
     * Each callback forwards to one presenter method, sometimes under another name: onDeal calls
     * onFollowing, onDisable calls abolish, and onChangeOwner and onRemind call the first step of
     * their flows.
     */
    private LeadsMoreOpsWMController mBottomActionCallback = new LeadsMoreOpsWMController() {
        @Override
        public void onAssign() {
            mPresenter.onAssign();
        }

        @Override
        public void onRecycle() {
            mPresenter.onRecycle();
        }

        @Override
        public void onTransfer() {
            mPresenter.onTransfer();
        }

        @Override
        public void onChangeOwner() {
            mPresenter.changeOwnerStep1();
        }

        @Override
        public void onTransferLead() {
            mPresenter.onTransferLead();
        }

        @Override
        public void onInvalid() {
            mPresenter.onInvalid();
        }

        @Override
        public void onDeal() {
            mPresenter.onFollowing();
        }

        @Override
        public void onReceive() {
            mPresenter.onReceive();
        }

        @Override
        public void onReturn() {
            mPresenter.onReturn();
        }

        @Override
        public void onEdit() {
            mPresenter.onEdit();
        }

        @Override
        public void onAdd() {
            mPresenter.onAdd();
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
     * Sends the id and, optionally, an entity already in hand as "detail_obj".
     */
    public static Intent getIntent(Context context, String id, LeadsEntity entity) {
        Intent intent = new Intent(context, LeadsDetailAct.class);
        intent.putExtra("detail_id", id);
        intent.putExtra("detail_obj", entity);
        return intent;
    }

    public static Intent getIntent(Context context, String id) {
        Intent intent = new Intent(context, LeadsDetailAct.class);
        intent.putExtra("detail_id", id);
        return intent;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Pool info is set before super.initData runs; it stays null when there are no extras or
        // no such key, and createPresenter passes it on as it is.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mPoolBaseInfo = (LeadsPoolBaseInfo) extras.get(KEY_LEADS_POOL_BASE_INFO);
        }
        super.initData(savedInstanceState);

    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle(getResources().getString(R.string.leads_detail));
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected List<ISubscriber> onGetEvents() {
        // Extends the base subscriber list; each handler only posts a refresh code, so the reload
        // happens when the activity resumes.
        List<ISubscriber> ret = super.onGetEvents();
        ret.add(new MainSubscriber<EditLeadsEvent>() {
            @Override
            public void onEventMainThread(EditLeadsEvent editLeadsEvent) {
                postOnResume(REFRESH_EDIT_EVENT);
            }
        });

        ret.add(new MainSubscriber<Leads2CustomerEvent>() {
            @Override
            public void onEventMainThread(Leads2CustomerEvent leads2CustomerEvent) {
                postOnResume(REFRESH_TRANSFER_EVENT);
            }
        });
        ret.add(new MainSubscriber<Leads2ContactEvent>() {
            @Override
            public void onEventMainThread(Leads2ContactEvent leads2ContactEvent) {
                postOnResume(REFRESH_TRANSFER_EVENT);
            }
        });
        ret.add(new MainSubscriber<Leads2OpportunityEvent>() {
            @Override
            public void onEventMainThread(Leads2OpportunityEvent leads2OpportunityEvent) {
                postOnResume(REFRESH_TRANSFER_EVENT);
            }
        });
        ret.add(new MainSubscriber<TransferLeadsEvent>() {
            @Override
            public void onEventMainThread(TransferLeadsEvent transferLeadsEvent) {
                postOnResume(REFRESH_TRANSFER_EVENT);
            }
        });
        return ret;
    }

    @Override
    protected void doOnResume(int from) {
        super.doOnResume(from);
        switch (from) {
            case REFRESH_EDIT_EVENT:
                // After an edit the third refresh flag is true and the other-info section is
                // reloaded as well, if the presenter supports that; transfers and conversions call
                // refreshDetail with every flag false.
                mPresenter.refreshDetail(false, false, true, false);
                if (mPresenter instanceof LeadsOtherInfosContract.Presenter) {
                    ((LeadsOtherInfosContract.Presenter) mPresenter).updateOtherInfos();
                }
                break;
            case REFRESH_TRANSFER_EVENT:
                mPresenter.refreshDetail(false, false, false, false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the presenter once the base class has handled it.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Reuses a detail fragment the fragment manager restored after recreation and creates one
        // only when none exists, so no duplicate is added.
        mDetailFrag = (LeadsDetailFrag) getSupportFragmentManager().findFragmentById(R.id.detail_frag_container);
        if (mDetailFrag == null) {
            mDetailFrag = LeadsDetailFrag.newInstance(mObj);
            replaceDetailFrag(mDetailFrag);
        }
        setBottomActionCallback(mBottomActionCallback);
    }

    @Override
    protected List<IDetailScrollFragment> getFragments() {
        // Creates the three tab fragments but returns null; which ones appear is decided later in
        // getFragmentsAfterNet, once the presenter supplies the flags.
        objsFragment = CrmObjsFragment.newInstance();
        mOtherInfosFrag = BaseOtherInfosFrag.newInstance(new DetailBean(ServiceObjectType.SalesClue, mId));
        mInfoFrag = LeadsInfoFrag.newInstance(mObj, new ArrayList<UserDefinedFieldInfo>(), new ArrayList<UserDefineFieldDataInfo>());
        return null;//下面处理
    }

    /**
     * Flag 0 is related objects, 1 is info and 2 is other infos; a missing or false flag drops
     * that tab. Example: (true, false, true) refills mFragments in place as [objsFragment,
     * mOtherInfosFrag].
     */
    private List<IDetailScrollFragment> getFragmentsAfterNet(boolean... showTabSetting) {
        mFragments.clear();
        if (showTabSetting != null) {

            if (showTabSetting.length > 0) {
                if (showTabSetting[0]) {
                    mFragments.add(objsFragment);
                }
            }
            if (showTabSetting.length > 1) {
                if (showTabSetting[1]) {//信息
                    mFragments.add(mInfoFrag);
                }
            }
            if (showTabSetting.length > 2) {
                if (showTabSetting[2]) {
                    mFragments.add(mOtherInfosFrag);
                }
            }
        }
        return mFragments;
    }

    @Override
    protected List<String> getTitles() {
        return null;//下面处理
    }

    /**
     * Uses the same flag order as getFragmentsAfterNet, so each title lines up with its fragment;
     * (true, false, true) gives the related-objects and other-infos titles.
     */
    private List<String> getTitlesAfterNet(boolean... showTabSetting) {
        ArrayList<String> ret = new ArrayList<>();
        if (showTabSetting != null) {

            if (showTabSetting.length > 0) {
                if (showTabSetting[0]) {
                    ret.add(getString(R.string.relation_objs_title));
                }
            }
            if (showTabSetting.length > 1) {
                if (showTabSetting[1]) {//信息
                    ret.add(getString(R.string.info_title));
                }
            }
            if (showTabSetting.length > 2) {
                if (showTabSetting[2]) {
                    ret.add(getString(R.string.other_Infos));
                }
            }
        }
        return ret;
    }


    /**
     * Left empty; the presenter comes from createPresenter instead.
     */
    @Override
    public void setPresenter(LeadsDetailContract.Presenter presenter) {

    }


    @Override
    public void pageFinish(CrmCommonOpsEnum ops) {
        super.pageFinish(ops);
    }


    @Override
    protected boolean isUseFsMail() {
        return true;
    }

    @Override
    protected LeadsDetailContract.Presenter createPresenter() {
        return new LeadsDetailPresenter(this, mId, mPoolBaseInfo, this, objsFragment, mOtherInfosFrag, mBottomActionFrag);
    }

    @Override
    public String getApiName() {
        return CoreObjType.SalesClue.apiName;
    }

    @Override
    public ObjectData getObjectData() {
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

    /**
     * Keeps the latest lead in mObj and binds it to both fragments. Right actions are cleared
     * first, so repeated calls never stack edit buttons, and the edit button is added back only
     * with SalesClue_Edit permission.
     */
    @Override
    public void updateDetailView(LeadsEntity leads, List<UserDefinedFieldInfo> fieldInfos, List<UserDefineFieldDataInfo> dataInfos, List<AllAuthData> dataList) {
        mObj = leads;
        mDetailFrag.bindUserDefinedData(leads, fieldInfos, dataInfos);
        mInfoFrag.bindData(leads, fieldInfos, dataInfos);
        if (LeadsAuthUtil.hasAuth(dataList, AllAuthEnum.SalesClue_Edit)) {
            mCommonTitleView.removeAllRightActions();
            mCommonTitleView.addRightAction(R.drawable.meeting_edit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.onEdit();
                }
            });
        } else {
            mCommonTitleView.removeAllRightActions();
        }
    }

    /**
     * Does nothing once the activity is destroyed. Worked case: the first call copies the flags
     * into mTabSetting, so Arrays.equals is true and mIsSettingsChanged becomes false, but flag is
     * still true, so the tabs are built. A later call with equal flags returns early, and a call
     * with different flags rebuilds.
     */
    @Override
    public void setTabShowSettings(boolean... isShowTabs) {
        if (isDestroyed()) {
            return;
        }
        if (flag) {
            mTabSetting = isShowTabs;
            mIsSettingsChanged = true;
        }
        if (Arrays.equals(mTabSetting, isShowTabs)) {
            mIsSettingsChanged = false;
        } else {
            mIsSettingsChanged = true;
        }

        if (!(flag || mIsSettingsChanged)) { // 首次进来，或者配置跟上次不一样，让刷，否则不让刷
            return;
        }
        flag = false;

        // Remembers the selected tab's fragment before mFragments is refilled, so the selection
        // can be restored.
        IDetailScrollFragment oldSwipeBackFrag = null;
        if (mFragments.size() > 0) {
            oldSwipeBackFrag = mFragments.get(mTabs.getCurrentItem());
        }
        FragmentManager manager = getSupportFragmentManager();
        if (manager != null) {
            FragmentTransaction transaction = null;
            transaction = manager.beginTransaction();
            // Detaches the old fragments before the adapter receives the new list;
            // commitAllowingStateLoss lets this commit even after state has been saved.
            for (IDetailScrollFragment frag : mFragments) {
                transaction.remove((Fragment) frag);
            }
            transaction.commitAllowingStateLoss();
        }
        mAdapter.setFragments(IDetailScrollFragment.helper.toFragments(getFragmentsAfterNet(isShowTabs)));
        mViewPager.setAdapter(mAdapter);
        // Three covers every possible tab, so none of them is torn down when the user swipes.
        mViewPager.setOffscreenPageLimit(3);

        mTabs.getTabTitleLayout().removeAllViews();
        TabLayoutUtils.applyDefaultStyle(mTabs);
        mTabs.setBottomDivierBg(mContext.getResources().getColor(R.color.divider_gray_1));
        mTabs.setTitles(getTitlesAfterNet(isShowTabs));
        mTabs.updateCursorWidth();

        int current = 0;
        // The fragment instances are reused across rebuilds, so matching by identity works.
        // Example: old tabs [objs, info, other] with info selected and new flags (false, true,
        // true) give [info, other], and current becomes 0.
        for (IDetailScrollFragment frag : mFragments) {
            if (frag == oldSwipeBackFrag) {
                current = mFragments.indexOf(frag);
                break;
            }
        }

        mTabs.setCurrentItem(current);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mTabs.getLayoutParams());
        FrameLayout.LayoutParams pagerParams = new FrameLayout.LayoutParams(mViewPager.getLayoutParams());
        // With only one tab, negative margins equal to the tab strip's height pull the strip under
        // the pager and the pager up over it; otherwise both margins go back to zero.
        if (getTitlesAfterNet(isShowTabs).size() == 1) {
            params.setMargins(0, 0, 0, -mTabs.getHeight());
            mTabs.setLayoutParams(params);
            pagerParams.setMargins(0, -mTabs.getHeight(), 0, 0);
            mViewPager.setLayoutParams(pagerParams);
        } else {
            params.setMargins(0, 0, 0, 0);
            mTabs.setLayoutParams(params);
            pagerParams.setMargins(0, 0, 0, 0);
            mViewPager.setLayoutParams(pagerParams);
        }
        // Saved for the next call's comparison.
        mTabSetting = isShowTabs;
    }
}
