/*
 * Shows the team attached to one CRM record and lets a user with the right permission add, edit
 * and remove members. The screen has two states, a read-only list and an edit page, each with its
 * own fragment in its own container, and the title-bar buttons, the back key and event-driven
 * reloads all depend on which state is active. The record id, object type and permission list come
 * from the launching intent or from saved state; if no permissions arrive, they are fetched and
 * the title buttons are rebuilt once they come back. The presenter loads the members, and this
 * activity splits them into one owner and a list of other members that both fragments read.
 * Results from the member-type and permission pickers are passed to the edit adapter row by row,
 * and saving goes back through the presenter.
 */
package com.sybefen.plugin.crm.customer.salesgroup;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.basic_setting.api.CrmCommonService;
import com.sybefen.plugin.crm.basic_setting.beans.GetFunctionRightByFunctionNosResult;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.customer.CustomerUtils;
import com.sybefen.plugin.crm.customer.event.detail.UpdateSaleTeamMemberEvent;
import com.sybefen.plugin.crm.customer.salesgroup.adapter.SaleGroupEditListAdapter;
import com.sybefen.plugin.crm.customer.salesgroup.beans.GetAllTeamMembersResult;
import com.sybefen.plugin.crm.customer.salesgroup.beans.TeamMemberInfo;
import com.sybefen.plugin.crm.customer.salesgroup.beans.TeamMemberPermissionTypeEnum;
import com.sybefen.plugin.crm.customer.salesgroup.controller.SalesGroupAction;
import com.sybefen.plugin.crm.customer.salesgroup.controller.SalesGroupPicker;
import com.sybefen.plugin.crm.customer.salesgroup.controller.SalesMemberTypePicker;
import com.sybefen.plugin.crm.customer.salesgroup.presenter.SaleTeamActivityPresenter;
import com.sybefen.plugin.crm.customer.salesgroup.salesgrouputils.SaleGroupUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;
import de.greenrobot.event.core.PublisherEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives callbacks from the list fragment and from the edit adapter; the adapter callbacks only
 * arrive while the edit fragment is shown.
 */
public class SalesGroupActivity extends BaseActivity implements SaleGroupFragment.NoContentCallBack, SaleGroupEditListAdapter.OnEditTeamGroupLisener {
    /**
     * The same keys are used for intent extras and for saved state, so parseIntent can read either
     * source with the same names.
     */
    public static final String KEY_REQUEST_ID = "key_data_id";
    public static final int REQUEST_CODE = 0x1234;
    public static final String KEY_SERVICEOBJECT_TYPE = "key_service_object_type";
    public static final String AUTH_LIST = "auth_list";
    private String mRequestId;

    private String mTitle = "相关团队";
    private SaleGroupFragment mListFragment;
    private SaleGroupEditFragment mEditListFragment;
    /**
     * Rebuilt in place by parseTeamGroupData on every load; the same list object and mRawOwner are
     * handed to both fragments and to the add-member picker.
     */
    private List<TeamMemberInfo> mRawOtherList;
    private TeamMemberInfo mRawOwner;
    private SaleTeamActivityPresenter mActivityPresenter;

    private ServiceObjectType mServiceObjectType;
    private List<AllAuthData> mAuthList;

    /**
     * Drives the title-bar contents, back-key handling, which fragment switchFragmentView shows,
     * and whether the update event triggers a reload.
     */
    private PageState mPageState = PageState.list;
    private View mStubView;

    private enum PageState {
        list,
        edit,
    }

    @Override
    public void clickDelete(List<Integer> deleteTypes, int position) {
        // The row is removed only when the adapter reports at least one delete type. The update
        // event posted next does not reload while the page is in edit state, so the local removal
        // stands.
        if (deleteTypes != null && deleteTypes.size() > 0) {
            handleDeleteSuccess(position);
            sendUpdateMsg();
        }
    }

    @Override
    public void editMemberType(TeamMemberInfo bean, final int position) {
        // The row position travels with the request and comes back as "key_position" in the 1212
        // result handled in onActivityResult.
        startActivityForResult(SaleMemberTypeListActivity.getIntent(mContext, bean.getTeamMemberType(), mServiceObjectType, position), 1212);
    }

    @Override
    public void editPermission(final int position) {
        // The selection is matched by its text against each enum description, so an entry that
        // equals neither ReadOnly nor ReadAndWrite changes nothing.
        DialogFragmentWrapper.showListDialog(this, SaleGroupUtils.getAccessModeNames(), new MaterialDialog.ListCallback() {
            @Override
            public void onSelection(MaterialDialog m, View v, int which, CharSequence text) {
                if (TextUtils.equals(text, TeamMemberPermissionTypeEnum.ReadOnly.description)) {
                    setPermission(position, TeamMemberPermissionTypeEnum.ReadOnly);
                } else if (TextUtils.equals(text, TeamMemberPermissionTypeEnum.ReadAndWrite.description)) {
                    setPermission(position, TeamMemberPermissionTypeEnum.ReadAndWrite);
                }
            }
        });

    }

    private void setPermission(int position, TeamMemberPermissionTypeEnum enumType) {
        if (mEditListFragment != null && mEditListFragment.getListView() != null && mEditListFragment.getAdapter() != null) {
            // getChildAt indexes only the rows currently laid out, counted from the first visible
            // position, so view is null when position lies outside them.
            View view = mEditListFragment.getListView().getChildAt(position - mEditListFragment.getListView().getFirstVisiblePosition());
            // The adapter gets both the data position and whatever row view is currently on screen
            // for it.
            mEditListFragment.getAdapter().updatePermission(position, view, enumType);
        }
    }

    private void setMemberType(int position, List<Integer> types) {
        if (mEditListFragment != null && mEditListFragment.getListView() != null && mEditListFragment.getAdapter() != null) {
            // Uses the same visible-row lookup as setPermission.
            View view = mEditListFragment.getListView().getChildAt(position - mEditListFragment.getListView().getFirstVisiblePosition());
            mEditListFragment.getAdapter().updateMemberType(position, view, types);
        }
    }

    public static Intent getIntent(Context context, String requestId, ServiceObjectType serviceObjectType, List<AllAuthData> authList) {
        Intent intent = new Intent(context, SalesGroupActivity.class);
        intent.putExtra(KEY_REQUEST_ID, requestId);
        intent.putExtra(KEY_SERVICEOBJECT_TYPE, serviceObjectType);
        // The cast means the caller's list must be a Serializable implementation; otherwise the
        // cast throws ClassCastException.
        intent.putExtra(AUTH_LIST, (Serializable) authList);
        return intent;
    }

    @Override
    public void onNoContent(boolean isNoContent) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: parseIntent sets mServiceObjectType and creates mRawOtherList before
        // initTitleEx builds the fragments and title buttons, and initView needs mListFragment to
        // exist. updateData(true) starts the first member load.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sales_group);
        mActivityPresenter = new SaleTeamActivityPresenter(this);

        parseIntent(savedInstanceState);

        initTitleEx();
        initView();
        updateData(true);
    }

    /**
     * 判断是intent还是savedInstanceState重建界面数据。
     */
    private void parseIntent(Bundle savedInstanceState) {
        // A fresh launch reads the intent; a recreation reads the values saved in
        // onSaveInstanceState. Member lists are not saved, so a recreated screen reloads them.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            mRequestId = intent.getStringExtra(KEY_REQUEST_ID);
            mServiceObjectType = (ServiceObjectType) intent.getSerializableExtra(KEY_SERVICEOBJECT_TYPE);
            if (mServiceObjectType == null) {
                // This is a fallback for launchers that pass the object type only by its API name
                // under "key_api_name".
                mServiceObjectType = ServiceObjectType.valueOfapiName(intent.getStringExtra("key_api_name"));
            }
            mAuthList = (List<AllAuthData>) intent.getSerializableExtra(AUTH_LIST);
        } else {
            mRequestId = savedInstanceState.getString(KEY_REQUEST_ID);
            mServiceObjectType = (ServiceObjectType) savedInstanceState.getSerializable(KEY_SERVICEOBJECT_TYPE);
            mAuthList = (List<AllAuthData>) savedInstanceState.getSerializable(AUTH_LIST);
        }
        // Runs for both sources, so an empty saved permission list is also fetched again.
        checkUpdateAuthIfNotBringin();

        mActivityPresenter.setObjectType(mServiceObjectType);
        mActivityPresenter.setObjectId(mRequestId);
        SalesGroupPicker.clear();

        mRawOtherList = new ArrayList<>();
    }

    /**
     * 如果在打开这个界面的时候，没有拿到权限数据，在这里补全
     */
    private void checkUpdateAuthIfNotBringin() {
        if (mAuthList == null || mAuthList.isEmpty()) {
            // Fetches only when the list is null or empty. The callback replaces mAuthList and
            // rebuilds the title actions, so the add and edit buttons can appear after the screen
            // is already showing.
            CrmCommonService.getFunctionRightListForCoreObject(mServiceObjectType.coreObjType, mRequestId, new WebApiExecutionCallbackWrapper<GetFunctionRightByFunctionNosResult>(GetFunctionRightByFunctionNosResult.class) {
                @Override
                public void showToast(String s) {
                    ToastUtils.show(s);
                }

                @Override
                public void handleResult(GetFunctionRightByFunctionNosResult result) {
                    mAuthList = result.mAuthList;
                    updateTitleOps();
                }
            });
        }
    }

    private void updateTitleOps() {
        // Right-side actions are cleared first, so repeated calls do not stack buttons.
        mCommonTitleView.removeAllRightActions();
        // Without edit permission no buttons are added. With it, the add button always appears and
        // the edit button appears only when there are other members; for example, a team that
        // holds only an owner shows just the add button.
        if (SaleGroupUtils.hasEditTeamMemberAuth(mAuthList, mServiceObjectType)) {
            mCommonTitleView.addRightAction(R.drawable.barbuttonicon_add, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BizHelper.trackDetailActionWithCardType(mServiceObjectType, BizAction.AddGroupMember, ServiceObjectType.SaleTeam, mRequestId);
                    SalesGroupAction.showAddTeamMemberPicker(SalesGroupActivity.this, mRawOwner);
                }
            });
            if (mRawOtherList != null && mRawOtherList.size() > 0) {
                mCommonTitleView.addRightAction(R.drawable.meeting_edit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showEditPage();
                    }
                });
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the id, type and permission list survive recreation; onCreate reloads the members
        // afterwards.
        outState.putString(KEY_REQUEST_ID, mRequestId);
        outState.putSerializable(KEY_SERVICEOBJECT_TYPE, mServiceObjectType);
        outState.putSerializable(AUTH_LIST, (ArrayList) mAuthList);
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        // Both fragments are created up front; the edit fragment stays out of its container until
        // showEditPage is called.
        mListFragment = SaleGroupFragment.newInstance(mServiceObjectType);
        mEditListFragment = SaleGroupEditFragment.newInstance(mServiceObjectType);
        // Passing false means no load here, because the list branch calls updateData(false); the
        // first load comes from onCreate.
        showNormalPage(false);
    }

    public void showNormalPage(boolean reload) {
        mPageState = PageState.list;

        // The title bar is rebuilt from scratch because showEditPage replaces both sides with
        // Cancel and Save.
        mCommonTitleView.getLeftLayout().removeAllViews();
        mCommonTitleView.getRightLayout().removeAllViews();
        mCommonTitleView.addLeftAction(R.drawable.return_before_new_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish sets RESULT_OK again as well, so the caller gets the same result from
                // every exit path.
                setResult(RESULT_OK, null);
                finish();
            }
        });
        mCommonTitleView.setTitle(mTitle);
        updateTitleOps();
        // Clears SalesGroupPicker each time the list page is shown, as parseIntent does on start.
        SalesGroupPicker.clear();
        if (mListFragment != null) {
            switchFragmentView(reload);
        }
    }

    private void showEditPage() {
        mPageState = PageState.edit;
        //删除之前添加的titleview
        mCommonTitleView.getLeftLayout().removeAllViews();
        mCommonTitleView.getRightLayout().removeAllViews();
        //添加title
        mCommonTitleView.addLeftAction("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageState = PageState.list;
                showNormalPage(false);
            }
        });
        mCommonTitleView.setTitle("相关团队");
        mCommonTitleView.addRightAction("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSave();
            }
        });

        // The list fragment is not removed; the edit fragment goes into its own container and is
        // taken out again when returning to list.
        if (mEditListFragment != null) {
            switchFragmentView(false);
        }
    }

    /**
     * 保存团队成员的修改
     */
    private void confirmSave() {
        // The page state is not changed here; the screen stays in edit until the presenter's
        // result leads back to the list, for example through handleLoadDataSuccess.
        mActivityPresenter.saveSelectedMembers();
    }

    private void initView() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.sales_group_fragment, mListFragment);
        // commitAllowingStateLoss lets the transaction go through even if state has already been
        // saved.
        transaction.commitAllowingStateLoss();

        mStubView = findViewById(R.id.stub_view);
    }

    private void switchFragmentView(boolean reload) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mPageState == PageState.edit) {
            // The check avoids re-adding the fragment and resetting its data when it is already
            // shown. The commit runs later on the main thread, so setMembers reaches the fragment
            // before its view is created.
            if (!mEditListFragment.isVisible()) {
                transaction.replace(R.id.sales_group_edit_fragment, mEditListFragment).commitAllowingStateLoss();
                mEditListFragment.setMembers(mRawOwner, mRawOtherList);
            }
        } else if (mPageState == PageState.list) {
            if (mEditListFragment != null && mEditListFragment.isVisible()) {
                // Removing the edit fragment uncovers the list again; a reload happens only when
                // the caller asked for one.
                transaction.remove(mEditListFragment).commitAllowingStateLoss();
            }
            updateData(reload);
        }
    }

    private void updateData(boolean reload) {
        // A false value makes this a no-op, which is how the state switches avoid a network round
        // trip.
        if (reload) {//获取所有团队成员
            mActivityPresenter.loadTeamMembers();
        }
    }

    public void sendUpdateMsg() {
        // This activity also subscribes to this event in onGetEvents, so posting it can trigger
        // its own reload.
        PublisherEvent.post(new UpdateSaleTeamMemberEvent());
    }

    @Override
    public void onBackPressed() {
        // Back from the edit page returns to the list without saving.
        if (PageState.edit == mPageState) {
            showNormalPage(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected String getLoadingContentStr() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 23125 result chains into the member type and permission picker under request 2222. A
        // 2222 result hands the chosen types, permission and object types to the presenter, while
        // a 1212 result updates one row in the edit list.
        if (requestCode == 23125 && resultCode == RESULT_OK) {
            startActivityForResult(SelectMemberTypeAndPermissionActivity.getIntent(mContext, mServiceObjectType), 2222);
        } else if (requestCode == 2222 && resultCode == RESULT_OK) {
            if (data != null) {
                int permission = (Integer) data.getSerializableExtra("key_team_member_permission");
                List<Integer> types = (List<Integer>) data.getSerializableExtra("key_team_member_type");
                List describeLayoutInfos = (List) data.getSerializableExtra("key_object_types");
                mActivityPresenter.updateTeamMemberRoles(types, permission, describeLayoutInfos);
            }
        } else {
            if (requestCode == 1212 && resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }
                int position = data.getIntExtra("key_position", -1);
                // The chosen types are read from SalesMemberTypePicker rather than from the result
                // intent; an empty selection leaves the row unchanged.
                List types = SalesMemberTypePicker.getSelectedTypes();
                if (types == null || types.size() <= 0) {
                    return;
                }
                setMemberType(position, SaleGroupUtils.toMemberTypeValues(types));
            }
        }
    }

    public void handleDeleteSuccess(int deletePosition) {
        // Acts only on the edit page; the empty state turns on when the last row is removed.
        if (PageState.edit == mPageState && mEditListFragment != null && mEditListFragment.getAdapter() != null) {
            mEditListFragment.getAdapter().removeMember(deletePosition);
            mEditListFragment.setEmptyState(mEditListFragment.getAdapter().getCount() <= 0);
        }
    }

    @Override
    public void finish() {
        // Overriding finish makes every way of leaving, including the system back key, report
        // RESULT_OK.
        setResult(RESULT_OK, null);
        super.finish();
    }

    public boolean hasDeleteAuth() {
        // Reads the current mAuthList, so until the background permission fetch returns it
        // reflects only the intent or saved-state list.
        return CustomerUtils.hasDeleteCombineSalerAuth(mAuthList, mServiceObjectType);
    }

    public void handleLoadDataSuccess(GetAllTeamMembersResult getAllTeamMembersResult) {
        if (getAllTeamMembersResult != null && mListFragment != null) {
            parseTeamGroupData(getAllTeamMembersResult.teamMemberInfos);
            // showNormalPage switches the screen back to the list and rebuilds the title buttons,
            // so the edit button now matches the fresh member count before the list fragment gets
            // the new data.
            showNormalPage(false);
            mListFragment.setMembers(mRawOwner, mRawOtherList);
            dismissLoading();
        }
    }

    private void parseTeamGroupData(List<TeamMemberInfo> members) {
        // The owner is reset and the list cleared before parsing, so an empty or null result
        // leaves no owner and no other members.
        mRawOwner = null;
        mRawOtherList.clear();
        if (members != null && members.size() > 0) {
            for (TeamMemberInfo member : members) {
                // For members [A (owner type), B, C], mRawOwner becomes A and mRawOtherList
                // becomes [B, C]. If two members carry the owner type, the later one wins and the
                // earlier one is dropped from both.
                if (SaleGroupUtils.containsOwnerType(member.getTeamMemberType())) {
                    member.setNameSpell("负责人");
                    member.setMemberTypeStr("负责人");
                    mRawOwner = member;
                } else {
                    member.setNameSpell("团队成员");
                    mRawOtherList.add(member);
                }
            }
        }
    }

    @Override
    protected List<ISubscriber> onGetEvents() {
        List<ISubscriber> events = super.onGetEvents();
        events.add(new MainSubscriber<UpdateSaleTeamMemberEvent>() {
            @Override
            public void onEventMainThread(UpdateSaleTeamMemberEvent event) {
                // Reloads only on the list page; while editing, the event is ignored so local
                // edits are not overwritten.
                if (mPageState == PageState.list && mListFragment != null) {
                    mActivityPresenter.loadTeamMembers();
                }
            }
        });
        return events;
    }
}
