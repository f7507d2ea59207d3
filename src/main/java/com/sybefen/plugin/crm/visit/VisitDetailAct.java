/*
 * Runs the detail screen for one visit record. It shows a header fragment with the sign-in state
 * above a tabbed pager of flow, related-object, custom-field and other-info pages, plus a bottom
 * action bar whose commands go to the presenter. getFragments only creates the page instances. The
 * tabs are built later, when checkKuaiXiaoAndSetFrags receives the detail result and decides
 * whether the flow page leads. Event-bus subscribers and activity results turn outside changes
 * into presenter refresh or relation-update calls. While a sign-in runs, mInterruptTouch swallows
 * every touch and back press until the sign animation ends.
 */
package com.sybefen.plugin.crm.visit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.beans.EditVisitEvent;
import com.mibetra.fs.pluginapi.crm.beans.VisitInfo;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.basic_setting.CrmCommonOpsEnum;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.common_view.IDetailScrollFragment;
import com.sybefen.plugin.crm.common_view.scrollable_view.tabs.TabLayoutUtils;
import com.sybefen.plugin.crm.commondetail.BaseDetailAct;
import com.sybefen.plugin.crm.commondetail.BaseOtherInfosFrag;
import com.sybefen.plugin.crm.commondetail.beans.DetailBean;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.relationobj.events.RelationObjEvent;
import com.sybefen.plugin.crm.relationobj.events.UnRelationObjEvent;
import com.sybefen.plugin.crm.visit.beans.AssistSignStatus;
import com.sybefen.plugin.crm.visit.beans.GetVisitDetailResult;
import com.sybefen.plugin.crm.visit.beans.SignStatus;
import com.sybefen.plugin.crm.visit.beans.VisitExtendBean;
import com.sybefen.plugin.crm.visit.contracts.VisitDetailContract;
import com.sybefen.plugin.crm.visit.event.ReuseEvent;
import com.sybefen.plugin.crm.visit.event.VisitRelationChangedEvent;
import com.sybefen.plugin.crm.visit.presenters.VisitDetailPresenter;
import com.sybefen.plugin.crm.visit.visitflow.VisitFlowFragment;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.ArrayList;
import java.util.List;

public class VisitDetailAct extends BaseDetailAct<VisitInfo, VisitDetailContract.Presenter> implements VisitDetailContract.View {

    /**
     * Request code for the employee picker opened by onSetAssistVisit; onActivityResult handles
     * its OK result by taking only the first selected user.
     */
    private static final int GO_2_SELECT_EMP = 408;
    /**
     * Request code whose OK result reloads the related objects, the same as codes 172 and 173.
     */
    private final int REUSE_REQUEST = 17;
    private final int CHANGE_OWNER_REQUEST = 18;
    private VisitDetailFrag mDetailFrag;
    private VisitInfoFrag mInfoFrag;
    /**
     * Set by showSignLoading and by the sign animation's start, and cleared only by that
     * animation's onEnd. dispatchTouchEvent and onBackPressed both read it.
     */
    private boolean mInterruptTouch = false;
    private boolean mIsAssistRole = false;//协访角色
    /**
     * Filled in by updateDetailView and passed to the reuse screen, so it is null until the first
     * detail update.
     */
    private String mVisitSettingId;
    /**
     * Gets cleared at the end of every checkKuaiXiaoAndSetFrags call, so the first call always
     * builds the tabs even if mShowKuaiXiao already matches.
     */
    private boolean mFirstCheck = true;//是否首次设置Frags
    /**
     * Also decides where sign updates and distance checks go: to the flow page when it is shown,
     * otherwise to the header fragment.
     */
    private boolean mShowKuaiXiao;//是否展示快销Frag
    private VisitFlowFragment mKuaiXiaoFragment;
    private BaseOtherInfosFrag mOtherInfoFragment;

    /**
     * Builds a launch intent that carries only the visit id, under the "detail_id" extra.
     */
    public static Intent getIntent(Context context, String visitId) {
        Intent intent = new Intent(context, VisitDetailAct.class);
        intent.putExtra("detail_id", visitId);
        return intent;
    }

    /**
     * Puts the whole VisitInfo under "detail_obj" together with its id. visitInfo must be non-null
     * because its visitId is read.
     */
    public static Intent getIntent(Context context, VisitInfo visitInfo) {
        Intent intent = new Intent(context, VisitDetailAct.class);
        intent.putExtra("detail_obj", visitInfo);
        intent.putExtra("detail_id", visitInfo.visitId);
        return intent;
    }

    /**
     * Creates the four page instances and keeps them in fields, but returns null. The pages enter
     * mFragments only later, in getFragmentsAfterNet. createPresenter hands the flow and
     * other-info pages to the presenter, so this must run before it.
     */
    @Override
    protected List<IDetailScrollFragment> getFragments() {
        mKuaiXiaoFragment = VisitFlowFragment.newInstance();
        objsFragment = VisitObjsFragment.newInstance();
        mInfoFrag = VisitInfoFrag.newInstance(null, new ArrayList<UserDefinedFieldInfo>(), new ArrayList<UserDefineFieldDataInfo>());
        // Builds the other-info page's DetailBean from mId, so mId must already be set when this
        // runs.
        mOtherInfoFragment = BaseOtherInfosFrag.newInstance(new DetailBean(ServiceObjectType.Visit, mId));
        return null;
    }

    /**
     * No titles at start; the real tab titles are set by getTitlesAfterNet once the detail result
     * arrives.
     */
    @Override
    protected List<String> getTitles() {
        return new ArrayList<>();
    }

    /**
     * One presenter instance is shared by the activity, the header fragment and the flow page.
     * mDetailFrag and mKuaiXiaoFragment are dereferenced here, so initView and getFragments must
     * have run first or this throws.
     */
    @Override
    protected VisitDetailContract.Presenter createPresenter() {
        VisitDetailPresenter presenter = new VisitDetailPresenter(mContext, this, objsFragment, getBottomActionFrag(), mOtherInfoFragment, mKuaiXiaoFragment, mId);
        mDetailFrag.setPresenter(presenter);
        mKuaiXiaoFragment.setPresenter(presenter);
        return presenter;
    }

    @Override
    protected List<ISubscriber> onGetEvents() {
        // Adds this screen's subscribers to the base class list rather than replacing it.
        List<ISubscriber> list = super.onGetEvents();
        list.add(new MainSubscriber<EditVisitEvent>() {
            @Override
            public void onEventMainThread(EditVisitEvent event) {
                mPresenter.refreshDetail(false, true, true, false);
            }
        });
        list.add(new MainSubscriber<VisitRelationChangedEvent>() {
            @Override
            public void onEventMainThread(VisitRelationChangedEvent data) {
                // For action and inventory relations the event holds full before and after
                // selections, so this computes set differences. Example: old [a, b] and new [b, c]
                // give added [c] and deleted [a]. removeAll drops every occurrence of a shared id.
                if (data.type == ServiceObjectType.VisitAction || data.type == ServiceObjectType.InventoryAction) {
                    List<String> addedIds = new ArrayList<>();
                    List<String> deletedIds = new ArrayList<>();
                    List<String> used;
                    used = new ArrayList<>();
                    used.addAll(data.newIds);
                    used.removeAll(data.oldIds);
                    addedIds.addAll(used);
                    used.clear();
                    used.addAll(data.oldIds);
                    used.removeAll(data.newIds);
                    deletedIds.addAll(used);
                    mPresenter.updateRepeatVisits(data.type, addedIds, deletedIds);
                } else {
                    // Other relation types pass the event's two lists through unchanged, with no
                    // difference computed.
                    mPresenter.updateRepeatVisits(data.type, data.oldIds, data.newIds);
                }
            }
        });
        list.add(new MainSubscriber<RelationObjEvent>() {
            @Override
            public void onEventMainThread(RelationObjEvent data) {
                // Newly related ids go in the added position, with an empty deleted list; the
                // unrelate handler below mirrors this.
                mPresenter.updateRepeatVisits(data.objectType, data.dataIds, new ArrayList<String>());
            }
        });
        list.add(new MainSubscriber<UnRelationObjEvent>() {
            @Override
            public void onEventMainThread(UnRelationObjEvent data) {
                mPresenter.updateRepeatVisits(data.objectType, new ArrayList<String>(), data.dataIds);
            }
        });
        list.add(new MainSubscriber<ReuseEvent>() {
            @Override
            public void onEventMainThread(ReuseEvent event) {
                mPresenter.refreshDetail(false, false, true, false);
            }
        });
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //先获取拜访详情的基本数据，有数据后判断是否是快销，然后isOnlySecondTrue，再得出初始的viewPager和tab显示。
    }


    @Override
    public void showSignLoading() {
        // Blocks input from here until endSignLoading's animation reports its end.
        mInterruptTouch = true;
        mDetailFrag.showSignLoading();
    }

    @Override
    public void endSignLoading(boolean result) {
        // Input stays blocked during the result animation; onEnd is the only place that unblocks
        // it.
        mDetailFrag.playSignAnimation(result, new VisitDetailFrag.SignLoadingAnimationListener() {
            @Override
            public void onStart() {
                mInterruptTouch = true;
            }

            @Override
            public void onEnd() {
                mInterruptTouch = false;
            }
        });
    }

    @Override
    public void pageFinish(CrmCommonOpsEnum opsEnum) {
        super.pageFinish(opsEnum);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The back arrow finishes the activity directly, so it skips the mInterruptTouch check
        // that onBackPressed makes.
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mCommonTitleView.setTitle("拜访详情");
        // After a recreation the FragmentManager restores the header fragment into its container.
        // Looking it up first avoids adding a second copy.
        mDetailFrag = (VisitDetailFrag) getSupportFragmentManager().findFragmentById(R.id.detail_frag_container);
        if (mDetailFrag == null) {
            mDetailFrag = VisitDetailFrag.newInstance(mObj);
            replaceDetailFrag(mDetailFrag);
        }
        setBottomActionCallback(mBottomActionCallback);
    }

    /**
     * Titles must stay in the same order and count as getFragmentsAfterNet so that tab i labels
     * page i. With the flow page the result is four titles, without it three.
     */
    private List<String> getTitlesAfterNet(boolean showKuaiXiao) {
        ArrayList<String> titles = new ArrayList<>();
        if (VisitUtils.isOnlySecondTrue(mIsAssistRole, showKuaiXiao)) {
            titles.add(getString(R.string.visit_flow));
        }
        titles.add(getString(R.string.relation_objs_title));
        titles.add(getString(R.string.info_title));
        titles.add(getString(R.string.other_Infos));
        return titles;
    }

    @Override
    public void checkKuaiXiaoAndSetFrags(GetVisitDetailResult getVisitDetailResult) {
        // Drops results that arrive after the activity is destroyed, when fragment transactions
        // and views can no longer be used.
        if (isDestroyed()) {
            return;
        }
        mIsAssistRole = VisitUtils.isAssistVisit(getVisitDetailResult.result);
        boolean isFastSelling = getVisitDetailResult.visitExtendBean.mIsFastSelling;
        boolean showKuaiXiao = VisitUtils.isOnlySecondTrue(mIsAssistRole, isFastSelling);
        // The pager is rebuilt only on the first call or when the flow page's visibility changes;
        // otherwise the current pages and tab are kept.
        if (mFirstCheck || mShowKuaiXiao != showKuaiXiao) {
            Fragment curFragment = null;
            // Records the visible page so the same page can be reselected once the list is
            // rebuilt.
            if (mFragments != null && mFragments.size() > 0) {
                curFragment = (Fragment) mFragments.get(mTabs.getCurrentItem());
            }
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager != null) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                // Removes the old pages from the FragmentManager while mFragments still holds
                // them, because the call below clears and refills that list.
                // commitAllowingStateLoss avoids an exception if the state has already been saved.
                for (IDetailScrollFragment f : mFragments) {
                    ft.remove((Fragment) f);
                }
                ft.commitAllowingStateLoss();
            }
            // getFragmentsAfterNet refills mFragments in place, so the loop below searches the new
            // list.
            mAdapter.setFragments(IDetailScrollFragment.helper.toFragments(getFragmentsAfterNet(showKuaiXiao)));
            mViewPager.setAdapter(mAdapter);
            // A limit of 3 keeps up to three pages on each side alive, so with at most four pages
            // none is torn down while switching tabs.
            mViewPager.setOffscreenPageLimit(3);
            mTabs.getTabTitleLayout().removeAllViews();
            TabLayoutUtils.applyDefaultStyle(mTabs);
            mTabs.setBottomDivierBg(mContext.getResources().getColor(R.color.divider_gray_1));
            mTabs.setTitles(getTitlesAfterNet(showKuaiXiao));
            mTabs.updateCursorWidth();
            // Looks up the old page in the new list. Example: on the info page at index 2 when the
            // flow page disappears, the selection moves to index 1. If the old page is gone, the
            // selection falls back to index 0.
            int index = 0;
            for (IDetailScrollFragment f : mFragments) {
                if (f == curFragment) {
                    index = mFragments.indexOf(f);
                    break;
                }
            }
            mTabs.setCurrentItem(index);
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(mTabs.getLayoutParams());
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(mViewPager.getLayoutParams());
            // Negative margins equal to the tab height slide the tab strip out of view and pull
            // the pager up over its space; the else branch restores zero margins.
            if (getTitlesAfterNet(showKuaiXiao).size() == 1) {
                llp.setMargins(0, 0, 0, -mTabs.getHeight());
                mTabs.setLayoutParams(llp);
                flp.setMargins(0, -mTabs.getHeight(), 0, 0);
                mViewPager.setLayoutParams(flp);
            } else {
                llp.setMargins(0, 0, 0, 0);
                mTabs.setLayoutParams(llp);
                flp.setMargins(0, 0, 0, 0);
                mViewPager.setLayoutParams(flp);
            }
        }
        // Both fields are updated on every call, so the next call compares against the latest flow
        // visibility.
        mFirstCheck = false;
        mShowKuaiXiao = showKuaiXiao;
    }

    private List<IDetailScrollFragment> getFragmentsAfterNet(boolean showKuaiXiao) {
        // Reuses the same list object the adapter and the current-page lookup work from. Order is
        // flow, related objects, info, other info.
        mFragments.clear();
        if (VisitUtils.isOnlySecondTrue(mIsAssistRole, showKuaiXiao)) {
            mFragments.add(mKuaiXiaoFragment);
        }
        mFragments.add(objsFragment);
        mFragments.add(mInfoFrag);
        mFragments.add(mOtherInfoFragment);
        return mFragments;
    }

    @Override
    public void updateDetailView(VisitInfo obj, List<AllAuthData> datas, List<UserDefinedFieldInfo> componentLayout, List<UserDefineFieldDataInfo> componentData, VisitExtendBean extendBean) {
        // obj must be non-null. The assist role is recomputed from it, so later sign routing uses
        // the newest data.
        mObj = obj;
        mIsAssistRole = VisitUtils.isAssistVisit(mObj);
        mVisitSettingId = mObj.visitSettingId;
        mDetailFrag.updateVisitInfo(obj, datas, extendBean);
        mInfoFrag.updateVisitInfo(obj, componentLayout, componentData);
    }

    @Override
    public void updateSignView(SignStatus status) {
        // Sign status is shown in the header only when the flow page is not shown; otherwise it is
        // ignored here.
        if (!VisitUtils.isOnlySecondTrue(mIsAssistRole, mShowKuaiXiao)) {
            mDetailFrag.showSignStatus(status);
        }
    }

    @Override
    public void updateAssistSignView(AssistSignStatus status) {
        if (!VisitUtils.isOnlySecondTrue(mIsAssistRole, mShowKuaiXiao)) {
            mDetailFrag.showAssistSignStatus(status);
        }
    }

    @Override
    public void showSignDistanceDialog(double distance, int companyRange) {
        // Distance checks go to whichever view owns sign-in, matching the routing of the
        // sign-status updates.
        if (VisitUtils.isOnlySecondTrue(mIsAssistRole, mShowKuaiXiao)) {
            mKuaiXiaoFragment.checkDistance(distance, companyRange);
        } else {
            mDetailFrag.checkDistanceThenSign(distance, companyRange);
        }
    }

    @Override
    public void updateEditView(boolean hasPermit) {
        // Clears the right side of the title bar first so repeated calls never stack more than one
        // edit button.
        mCommonTitleView.getRightLayout().removeAllViews();
        if (hasPermit) {
            mCommonTitleView.addRightAction(R.drawable.meeting_edit, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.edit();
                }
            });
        }
    }

    @Override
    public void toEditAct(VisitInfo obj, ArrayList<UserDefineFieldDataInfo> datas) {
        startActivity(AddOrEditVisitAct.getEditIntent(this, obj, datas));
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results are handled, and these branches read extras from data without a null
        // check.
        if (resultCode == RESULT_OK) {
            // Codes 170 and 171 differ only in relation type. Both pass the previous and the new
            // selection so the presenter can save the change.
            if (requestCode == 170) {
                List<String> formerId = data.getStringArrayListExtra("action_pre_selected_id_key");
                List<String> chosedId = data.getStringArrayListExtra("action_selected_id_key");
                mPresenter.saveFormRelation(ServiceObjectType.VisitAction, formerId, chosedId);
            } else if (requestCode == 171) {
                List<String> formerId = data.getStringArrayListExtra("action_pre_selected_id_key");
                List<String> chosedId = data.getStringArrayListExtra("action_selected_id_key");
                mPresenter.saveFormRelation(ServiceObjectType.InventoryAction, formerId, chosedId);
            } else if (requestCode == 238) {
                // A picked location goes to the header here; code 32 below sends the same kind of
                // result to the flow page.
                FsLocationResult result = data.getParcelableExtra("select_fs_location_result");
                mDetailFrag.updateLocation(result, true);
            } else if (requestCode == 172) {
                objsFragment.refreshObjs();
            } else if (requestCode == GO_2_SELECT_EMP) {
                // Only the first selected user becomes the assist visitor, applied to this visit
                // alone.
                List<User> selectedUsers = Shell.getSelectedUsers();
                if (selectedUsers != null && selectedUsers.size() > 0) {
                    List<String> ids = new ArrayList<>();
                    ids.add(mObj.visitId);
                    mPresenter.setAssistVisit(ids, selectedUsers.get(0).getId());
                }
            } else if (requestCode == REUSE_REQUEST) {//复用
                objsFragment.refreshObjs();
            } else if (requestCode == 173) {
                objsFragment.refreshObjs();
            } else if (requestCode == 32) {
                FsLocationResult result = data.getParcelableExtra("select_fs_location_result");
                mKuaiXiaoFragment.handleLocationResult(result, true);
            }
        }
    }

    @Override
    public void setPresenter(VisitDetailContract.Presenter presenter) {

    }

    @Override
    public String getApiName() {
        return CoreObjType.Visit.apiName;
    }

    @Override
    public ObjectData getObjectData() {
        // Looks the object data up by this screen's id through the base class.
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

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true consumes the event before any child view sees it, so the whole screen
        // ignores touches during a sign-in.
        if (mInterruptTouch) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Back presses are dropped during sign-in so the activity cannot close while the sign
        // request or animation is running.
        if (mInterruptTouch) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Bottom-bar commands mostly forward to the presenter. Reuse, finish and the assist-visit
     * actions first record a tracking event with the object's API name and id.
     */
    private VisitMoreOpsWMController mBottomActionCallback = new VisitMoreOpsWMController() {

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
        public void onReuse() {
            BizHelper.trackDetailActionWithApiName(ServiceObjectType.Visit, BizAction.Reuse, mPresenter.getObjApiName(), mPresenter.getObjectId());
            // Opens the reuse screen with this visit's id and setting id, so mVisitSettingId must
            // be filled by updateDetailView first.
            Intent intent = RouteReuseAct.getIntent(VisitDetailAct.this, mId, mVisitSettingId);
            startActivity(intent);
        }

        @Override
        public void onFinish() {
            BizHelper.trackDetailActionWithApiName(ServiceObjectType.Visit, BizAction.Finish, mPresenter.getObjApiName(), mPresenter.getObjectId());
            // Asks for confirmation; mPresenter.finish runs only from the positive button.
            DialogFragmentWrapper.showConfirmDialog(VisitDetailAct.this, "是否需要完成拜访"
                    , "否", "是", new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                            mPresenter.finish();
                        }
                    });
        }

        @Override
        public void onSetAssistVisit() {
            BizHelper.trackDetailActionWithApiName(ServiceObjectType.Visit, BizAction.SetAssistVisit, mPresenter.getObjApiName(), mPresenter.getObjectId());
            // Without loaded visit data there is no owner id to pass, so a toast is shown instead
            // of opening the picker.
            if (mObj == null) {
                ToastUtils.show("拜访信息为空，无法设置协访人员");
            } else {
                // The visit owner is left out of the choices.
                int[] preSelectedEmployees = new int[1];
                preSelectedEmployees[0] = mObj.ownerId;
                // The picker reports back under GO_2_SELECT_EMP, where onActivityResult reads the
                // selection from Shell.
                Shell.selectEmployeesSimple(VisitDetailAct.this, GO_2_SELECT_EMP, "选择协访人员", false, true, preSelectedEmployees);
            }
        }

        @Override
        public void onFinishAssistVisit() {
            BizHelper.trackDetailActionWithApiName(ServiceObjectType.Visit, BizAction.FinishAssistVisit, mPresenter.getObjApiName(), mPresenter.getObjectId());
            showFeedBackDialog();
        }

        @Override
        public void onRemoveAssistVisit() {
            BizHelper.trackDetailActionWithApiName(ServiceObjectType.Visit, BizAction.CancelAssistVisit, mPresenter.getObjApiName(), mPresenter.getObjectId());
            if (mObj == null) {
                ToastUtils.show("拜访信息为空，无法取消协访");
            } else {
                // The presenter takes a list, so the single visit id is wrapped in a one-element
                // list.
                List<String> operateAssistVisitIDs = new ArrayList<>();
                operateAssistVisitIDs.add(mObj.visitId);
                mPresenter.removeAssistVisit(operateAssistVisitIDs);
            }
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
    public void showFeedBackDialog() {
        // Opens a multi-line input dialog up to three lines tall; its height is 76dp converted to
        // pixels for the screen density.
        DialogFragmentWrapper.showInputDialogWithConfig(this, "协访反馈", "取消",
                "确定", "请输入协访反馈", "", true, 500
                , new DialogFragmentWrapper.EditTextConfig.Builder().setHeight(FSScreen.dip2px(76.0F))
                        .setMaxLines(3).setSingleLine(false).build(),
                new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // The positive button does no work itself; the feedback is sent from
                        // onInput below.
                        super.onPositive(dialog);
                    }
                }, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        // Completion uses the assist-visit record's own id, not the visit id, and
                        // needs both the visit and its assist record to be loaded.
                        if (mObj != null && mObj.assistVisit != null) {
                            List<String> operateAssistVisitIDs = new ArrayList<>();
                            operateAssistVisitIDs.add(mObj.assistVisit.getAssistVisitID());
                            mPresenter.finishAssistVisit(operateAssistVisitIDs, input.toString());
                        } else {
                            ToastUtils.show("协访信息为空，无法完成协访");
                        }
                    }
                });
    }
}
