/*
 * Hosts the related-team screen as two stacked fragments, a read-only info view and an edit view,
 * and switches between them with hide and show. A TeamMemberPresenter loads members and calls back
 * showInfoView or showEditView. parseTeamGroupData then splits the list into one owner and the
 * other members, and that split feeds whichever fragment is visible. The page state, member data
 * and add-member action state are saved in the bundle, so a recreated activity restores them
 * instead of asking the presenter to load again. An add-member event on the event bus triggers a
 * reload through the presenter.
 */
package com.mibetra.fs.metadata.detail.relatedteam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.mibetra.fs.metadata.BaseActivity;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.actions.MetaAddTeamMemberAction;
import com.mibetra.fs.metadata.actions.TeamMemberAddContext;
import com.mibetra.fs.metadata.beans.TeamMemberInfo;
import com.mibetra.fs.metadata.detail.relatedteam.contract.TeamMemberContract;
import com.mibetra.fs.metadata.detail.relatedteam.presenter.TeamMemberPresenter;
import com.mibetra.fs.metadata.events.MetaDataAddMemberEvent;
import com.mibetra.fs.metadata.tick.MetaDataBizOpID;
import com.mibetra.fs.metadata.tick.MetaDataBizTick;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:  相关团队外层activity
 */
public class TeamMemberActivity extends BaseActivity implements TeamMemberAddContext, TeamMemberContract.View {
    public static final String KEY_DATA_ID = "key_data_id";
    public static final String KEY_API_NAME = "key_api_name";
    public static final String KEY_EDITABLE = "editable";

    private String mDataId;
    private String mDescribeApiName;
    private boolean mEditable;


    private TeamMemberInfoFragment mInfoFragment;
    private TeamMemberEditFragment mEditFragment;


    /**
     * Bundle key for the owner entry; the key fields below likewise name saved-state entries.
     */
    private final String KEY_SAVE_OWNER_INFO = "KEY_SAVE_OWNER_INFO";
    private TeamMemberInfo mOwnerInfo;
    /**
     * Non-owner members; parseTeamGroupData clears it in place and refills it on each load.
     */
    private List<TeamMemberInfo> mOtherInfos = new ArrayList<>();
    private final String KEY_SAVE_OTHER_MEMBER_INFO = "KEY_SAVE_OTHER_MEMBER_INFO";


    /**
     * True when onCreate got a saved bundle; it decides whether the presenter starts loading and
     * whether the action state is restored.
     */
    protected boolean isInitFromReCreate = false;

    private TeamMemberContract.Presenter mPresenter;

    private final String INFO_FRAG_TAG = "INFO_FRAG_TAG";
    private final String EDIT_FRAG_TAG = "EDIT_FRAG_TAG";

    /**
     * Which fragment is in front; saved and restored so recreation returns to the same page.
     */
    private enum PageState implements Serializable {
        INFO,
        EDIT
    }

    private PageState mPageState = PageState.INFO;
    private final String KEY_SAVE_PAGE_STATE = "KEY_SAVE_PAGE_STATE";

    /*添加成员的Action*/
    private MetaAddTeamMemberAction mAddMemberAction;
    private final String KEY_SAVE_ACTION_DATA = "Key_Save_Action_Data";

    /**
     * Builds the launch intent; editable controls whether the add and edit actions appear on the
     * info page.
     */
    public static Intent getIntent(Context context, String apiName, String dataID, boolean editable) {
        Intent intent = new Intent(context, TeamMemberActivity.class);
        intent.putExtra(KEY_DATA_ID, dataID);
        intent.putExtra(KEY_API_NAME, apiName);
        intent.putExtra(KEY_EDITABLE, editable);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.meta_layout_team_member);
        isInitFromReCreate = savedInstanceState != null;

        // Must come before initView, which reads mPageState and the member fields to choose and
        // fill the visible page.
        initData(savedInstanceState);

        initView();

        // Created after initView, so the first page is drawn from saved data or empty fields
        // before any load result arrives.
        mPresenter = new TeamMemberPresenter(mDescribeApiName, mDataId, this);

        // On recreation the members come from the bundle, so no new load is started.
        if (!isInitFromReCreate) {
            mPresenter.start();
        }
    }


    private void initData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            mDataId = getIntent().getStringExtra(KEY_DATA_ID);
            mDescribeApiName = getIntent().getStringExtra(KEY_API_NAME);
            mEditable = getIntent().getBooleanExtra(KEY_EDITABLE, false);
        } else {
            mDataId = savedInstanceState.getString(KEY_DATA_ID);
            mDescribeApiName = savedInstanceState.getString(KEY_API_NAME);
            mEditable = savedInstanceState.getBoolean(KEY_EDITABLE);
            // These entries are only in a bundle written by onSaveInstanceState; a fresh start
            // keeps the field defaults: INFO state, empty list and no owner.
            mOtherInfos = (ArrayList<TeamMemberInfo>) savedInstanceState.getSerializable(KEY_SAVE_OTHER_MEMBER_INFO);
            mOwnerInfo = (TeamMemberInfo) savedInstanceState.getSerializable(KEY_SAVE_OWNER_INFO);
            mPageState = (PageState) savedInstanceState.getSerializable(KEY_SAVE_PAGE_STATE);
        }
        // A new action is always created; on recreation it is then given back the state it wrote
        // in onSaveInstanceState.
        mAddMemberAction = new MetaAddTeamMemberAction(this);
        if (isInitFromReCreate && savedInstanceState != null) {
            mAddMemberAction.restore(savedInstanceState.getBundle(KEY_SAVE_ACTION_DATA), this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_DATA_ID, mDataId);
        outState.putString(KEY_API_NAME, mDescribeApiName);
        outState.putBoolean(KEY_EDITABLE, mEditable);
        outState.putBundle(KEY_SAVE_ACTION_DATA, mAddMemberAction.assembleInstanceState());
        outState.putSerializable(KEY_SAVE_OWNER_INFO, mOwnerInfo);
        outState.putSerializable(KEY_SAVE_OTHER_MEMBER_INFO, (ArrayList<TeamMemberInfo>) mOtherInfos);
        outState.putSerializable(KEY_SAVE_PAGE_STATE, mPageState);
        super.onSaveInstanceState(outState);
    }

    private void initView() {
        initTitleEx();

        FragmentManager fragmentManager = getSupportFragmentManager();

        // Fragments are looked up by tag first, so those the system recreates are reused and not
        // added a second time.
        mEditFragment = (TeamMemberEditFragment) getSupportFragmentManager().findFragmentByTag(EDIT_FRAG_TAG);
        if (mEditFragment == null) {
            mEditFragment = TeamMemberEditFragment.newInstance(mDescribeApiName);
            fragmentManager.beginTransaction().add(R.id.frag_container, mEditFragment, EDIT_FRAG_TAG)
                    .commitAllowingStateLoss();
        }

        mInfoFragment = (TeamMemberInfoFragment) fragmentManager.findFragmentByTag(INFO_FRAG_TAG);
        if (mInfoFragment == null) {
            mInfoFragment = TeamMemberInfoFragment.newInstance(mDescribeApiName);
            fragmentManager.beginTransaction().add(R.id.frag_container, mInfoFragment, INFO_FRAG_TAG)
                    .commitAllowingStateLoss();
        }

        // Applies the saved or default page state. This also hides the other fragment and rebuilds
        // the title actions.
        if (mPageState == PageState.EDIT) {
            toEditPage();
        } else {
            toInfoPage();
        }
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle("\u76f8\u5173\u56e2\u961f");//"相关团队"
    }


    @Override
    public void showInfoView(List<TeamMemberInfo> members) {
        parseTeamGroupData(members);
        toInfoPage();
    }

    public void showEditView(List<TeamMemberInfo> members) {
        parseTeamGroupData(members);
        toEditPage();
    }

    /**
     * Shows the info fragment and rebuilds the title. The add button appears only when the screen
     * is editable, and the edit button only when there is at least one non-owner member.
     */
    private void toInfoPage() {
        mPageState = PageState.INFO;
        switchPage();
        //初始化标题
        mCommonTitleView.removeAllLeftActions();
        mCommonTitleView.removeAllRightActions();
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeamMemberActivity.this.finish();
            }
        });
        if (mEditable) {
            mCommonTitleView.addRightAction(R.drawable.barbuttonicon_add, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAddMemberAction.execute(TeamMemberActivity.this);
                }
            });
            if (mOtherInfos != null && !mOtherInfos.isEmpty()) {
                mCommonTitleView.addRightAction(R.drawable.crm_edit, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toEditPage();
                    }
                });
            }
        }

        mInfoFragment.setMembers(mOwnerInfo, mOtherInfos);
    }

    /**
     * Records an edit-team tick each time it runs, including when a recreated activity restores
     * the edit page. It then shows the edit fragment, with cancel and save actions.
     */
    private void toEditPage() {
        MetaDataBizTick.tickDetail(MetaDataBizOpID.EditTeam, mDescribeApiName, mDataId);//////埋点
        mPageState = PageState.EDIT;
        switchPage();
        //初始化标题
        mCommonTitleView.removeAllLeftActions();
        mCommonTitleView.removeAllRightActions();
        mCommonTitleView.addLeftAction("\u53d6\u6d88", new View.OnClickListener() {///*取消*/
            @Override
            public void onClick(View v) {
                // Cancel goes through onBackPressed, which returns to the info page instead of
                // closing the activity.
                onBackPressed();
            }
        });
        mCommonTitleView.addRightAction("\u4fdd\u5b58", new View.OnClickListener() {///*保存*/
            @Override
            public void onClick(View v) {
                // Sends the members currently held by the edit fragment to the presenter for
                // saving.
                mPresenter.addMembers(mEditFragment.getMembers());
            }
        });

        mEditFragment.setMembers(mOwnerInfo, mOtherInfos);
    }


    /**
     * Both fragments stay added, and only their visibility changes.
     */
    private void switchPage() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mPageState == PageState.EDIT) {
            ft.hide(mInfoFragment).show(mEditFragment).commitAllowingStateLoss();
        } else {
            ft.hide(mEditFragment).show(mInfoFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back returns to the info page; only from the info page does it close the
        // activity.
        if (PageState.EDIT == mPageState) {
            mPageState = PageState.INFO;
            toInfoPage();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void setPresenter(TeamMemberContract.Presenter presenter) {
        mPresenter = presenter;
    }

    /**
     * The previous split is reset first. Each member the utility reports as owner becomes
     * mOwnerInfo, so with two owners the later one is kept; every other member goes to
     * mOtherInfos. A null or empty list leaves no owner and no other members.
     */
    private void parseTeamGroupData(List<TeamMemberInfo> members) {
        mOwnerInfo = null;
        mOtherInfos.clear();
        if (members != null && members.size() > 0) {
            for (TeamMemberInfo info : members) {
                if (TeamMemberUtils.isOwner(info.teamMemberType)) {
                    info.nameSpell = "\u8d1f\u8d23\u4eba";//"负责人"
                    info.memberTypeStr = "\u8d1f\u8d23\u4eba";//负责人
                    mOwnerInfo = info;
                } else {
                    info.nameSpell = "\u56e2\u961f\u6210\u5458";//"团队成员"
                    mOtherInfos.add(info);
                }
            }
        }
    }

    @Override
    public TeamMemberInfo getOwner() {
        return mOwnerInfo;
    }

    @Override
    public String getObjectDescribeApiName() {
        return mDescribeApiName;
    }

    @Override
    public String getObjectDataID() {
        return mDataId;
    }


    /**
     * Any add-member event reloads members through the presenter on the main thread; the presenter
     * then calls back showInfoView or showEditView with the new list.
     */
    @Override
    protected List<ISubscriber> onGetEvents() {
        List<ISubscriber> subscribers = new ArrayList<>();
        subscribers.add(new MainSubscriber<MetaDataAddMemberEvent>() {
            @Override
            public void onEventMainThread(MetaDataAddMemberEvent event) {
                TeamMemberActivity.this.mPresenter.loadMembers();
            }
        });
        return subscribers;
    }
}
