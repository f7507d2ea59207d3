/*
 * Shows a workbench for one employee or one department, with a switch bar fragment on top, a card
 * list fragment below and a background image that follows list scrolling. The static factories
 * pack a user or an organization, a page type and a permission result into the intent. onCreate
 * restores these from saved state or the intent, builds both fragments from them, and finishes
 * when neither a user nor an organization is present. popupBottomSelector asks BasicSettingHelper
 * for candidate ids under an action type from 0 to 3. onSuccess then opens the matching picker,
 * and onActivityResult applies the first picked user or organization to the fields, the bar
 * (through an event) and the cards.
 */
package com.sybefen.plugin.crm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.NoProguard;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.contact.beans.Organization;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.sybefen.cmviews.xlistview.XListTouchListenerWrapper;
import com.sybefen.plugin.crm.basic_setting.BasicSettingHelper;
import com.sybefen.plugin.crm.basic_setting.beans.DataShareRangeType;
import com.sybefen.plugin.crm.common_view.EmpOrDepBarFrag;
import com.sybefen.plugin.crm.common_view.EmpOrDepSelectEvent;
import com.sybefen.plugin.crm.crm_home.beans.GetHomePermissionsResult;
import com.sybefen.plugin.crm.crm_home.beans.HomePageType;
import com.sybefen.plugin.crm.crm_home.event.CRMYearTargetChangeEvent;
import com.sybefen.plugin.crm.crm_home.fragment.SmartCardFrag;
import com.sybefen.plugin.crm.crm_home.view.ListScrollDistanceCalculator;
import com.sybefen.plugin.crm.utils.SelectEmpDepAction;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;
import de.greenrobot.event.core.PublisherEvent;

import java.util.List;

/**
 * 我的下属|我的部门|共享给我的员工|共享给我的部门 对应的工作台，
 * 上方是员工或部门切换栏，下方是卡片列表，顶部有一张背景图片。
 */

public class OtherHomePageActivity extends BaseActivity implements BasicSettingHelper.getEmpListCallback {
    /**
     * Keys shared by the factory intents, onSaveInstanceState and onCreate, so each value is
     * stored and read back under the same name in both kinds of bundle.
     */
    public static final String CURRENT_USER = "current_user";
    public static final String CURRENT_ORGANIZATION = "current_organization";
    public static final String HOMEPAGE_TYPE = "home_page_type";
    public static final String GLOBAL_SETTING = "global_setting";
    //顶部的员工切换bar
    private EmpOrDepBarFrag mEmpOrDepBarFrag;
    //列表区域
    private SmartCardFrag mCards;
    /**
     * Created on the first onResume only; its null check keeps the scroll listener and the first
     * reload from being repeated on later resumes.
     */
    private ListScrollDistanceCalculator mScrollListener;
    //背景图片
    private ImageView mBg;

    /**
     * The factories store only one of these two, and each selection branch in onActivityResult
     * sets the other to null; onCreate checks the user first, so a user wins if both are set.
     */
    private User mCurrentUser;
    private Organization mCurrentOrganization;
    /**
     * Carried from the intent into saved state so that it survives recreation.
     */
    private GetHomePermissionsResult mGlobalSetting;
    private Activity mActivity;
    /**
     * Stays DEFAULT when the intent has no page type extra.
     */
    private HomePageType mHomePageType = HomePageType.DEFAULT;//默认是普通的主页进入

    /**
     * 获取我的下属入口信息
     */
    public static Intent getLowerIntent(Context context, User user, GetHomePermissionsResult permissions) {
        // The five factories differ only in whether they store a user or an organization and in
        // which page type they set; every one also stores the permission result.
        Intent intent = new Intent(context, OtherHomePageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(CURRENT_USER, user);
        bundle.putSerializable(HOMEPAGE_TYPE, HomePageType.LOWER);
        bundle.putSerializable(GLOBAL_SETTING, permissions);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 获取共享给我的部门入口信息
     */
    public static Intent getShareDepIntent(Context context, Organization organization, GetHomePermissionsResult permissions) {
        Intent intent = new Intent(context, OtherHomePageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(CURRENT_ORGANIZATION, organization);
        bundle.putSerializable(HOMEPAGE_TYPE, HomePageType.SHARE_DEP);
        bundle.putSerializable(GLOBAL_SETTING, permissions);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 获取共享给我的员工入口信息
     */
    public static Intent getShareEmpIntent(Context context, User user, GetHomePermissionsResult permissions) {
        Intent intent = new Intent(context, OtherHomePageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(CURRENT_USER, user);
        bundle.putSerializable(HOMEPAGE_TYPE, HomePageType.SHARE_EMP);
        bundle.putSerializable(GLOBAL_SETTING, permissions);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 获取我的部门入口信息
     */
    public static Intent getOwnedDepIntent(Context context, Organization organization, GetHomePermissionsResult permissions) {
        Intent intent = new Intent(context, OtherHomePageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(CURRENT_ORGANIZATION, organization);
        bundle.putSerializable(HOMEPAGE_TYPE, HomePageType.OWNED_DEP);
        bundle.putSerializable(GLOBAL_SETTING, permissions);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 获取我的部门中员工的入口信息
     */
    public static Intent getOwnedEmpIntent(Context context, User user, GetHomePermissionsResult permissions) {
        Intent intent = new Intent(context, OtherHomePageActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(CURRENT_USER, user);
        bundle.putSerializable(HOMEPAGE_TYPE, HomePageType.OWNED_EMP);
        bundle.putSerializable(GLOBAL_SETTING, permissions);
        intent.putExtras(bundle);
        return intent;
    }

    /**
     * 解析intent
     */
    private void parseIntent(Intent intent) {
        // With no intent every field keeps its default, so onCreate then finds neither a user nor
        // an organization and finishes.
        if (intent == null) {
            return;
        }
        // Each null check keeps the earlier value when an extra is missing; for the page type that
        // means DEFAULT survives.
        if (intent.getSerializableExtra(CURRENT_USER) != null) {
            mCurrentUser = (User) intent.getSerializableExtra(CURRENT_USER);
        }
        if (intent.getSerializableExtra(CURRENT_ORGANIZATION) != null) {
            mCurrentOrganization = (Organization) intent.getSerializableExtra(CURRENT_ORGANIZATION);
        }
        if (intent.getSerializableExtra(HOMEPAGE_TYPE) != null) {
            mHomePageType = (HomePageType) intent.getSerializableExtra(HOMEPAGE_TYPE);
        }
        // Read without a check, so this field becomes null when the extra is absent.
        mGlobalSetting = (GetHomePermissionsResult) intent.getSerializableExtra(GLOBAL_SETTING);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saves the current selection, which onActivityResult may have changed since launch, so a
        // recreated page shows the last pick rather than the one from the launch intent.
        savedInstanceState.putSerializable(CURRENT_USER, mCurrentUser);
        savedInstanceState.putSerializable(CURRENT_ORGANIZATION, mCurrentOrganization);
        savedInstanceState.putSerializable(HOMEPAGE_TYPE, mHomePageType);
        savedInstanceState.putSerializable(GLOBAL_SETTING, mGlobalSetting);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the intent, because the intent still holds the first employee or
        // department the page was opened with.
        if (savedInstanceState != null) {
            mCurrentUser = (User) savedInstanceState.getSerializable(CURRENT_USER);
            mCurrentOrganization = (Organization) savedInstanceState.getSerializable(CURRENT_ORGANIZATION);
            mHomePageType = (HomePageType) savedInstanceState.getSerializable(HOMEPAGE_TYPE);
            mGlobalSetting = (GetHomePermissionsResult) savedInstanceState.getSerializable(GLOBAL_SETTING);
        } else {
            parseIntent(getIntent());
        }

        setContentView(R.layout.layout_other_home_page);
        mActivity = this;
        mBg = (ImageView) findViewById(R.id.iv_bg);

        // The bar is built for an employee when a user is present, otherwise for a department;
        // with neither there is nothing to show, and the method returns before any fragment
        // transaction.
        if (mEmpOrDepBarFrag == null) {
            if (mCurrentUser != null) {
                mEmpOrDepBarFrag = EmpOrDepBarFrag.newEmpInstance(true, mCurrentUser, mHomePageType);
            } else if (mCurrentOrganization != null) {
                mEmpOrDepBarFrag = EmpOrDepBarFrag.newDepInstance(true, mCurrentOrganization, mHomePageType);
            } else {
                finish();
                return;
            }

        }
        mEmpOrDepBarFrag.setActionTarget(this);
        // replace swaps out any fragment already in the container instead of stacking a second
        // one, and commitAllowingStateLoss lets the commit go through even after state has been
        // saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.ll_lower_or_department_container, mEmpOrDepBarFrag)
                .commitAllowingStateLoss();

        if (mCards == null) {
            // A user with type LOWER or OWNED_EMP gets its own card list, and any other type with
            // a user, including DEFAULT, gets the shared-employee list. For example,
            // getShareDepIntent supplies an organization with SHARE_DEP, which leads to
            // newShareDepInstance.
            if (mCurrentUser != null) {
                if (mHomePageType == HomePageType.LOWER) {//我的下属
                    mCards = SmartCardFrag.newLowerInstance(false, mCurrentUser);
                } else if (mHomePageType == HomePageType.OWNED_EMP) {//我的部门
                    mCards = SmartCardFrag.newOwnedEmpInstance(false, mCurrentUser);
                } else {//共享给我的员工
                    mCards = SmartCardFrag.newShareEmpInstance(false, mCurrentUser);
                }
            } else if (mCurrentOrganization != null) {
                if (mHomePageType == HomePageType.OWNED_DEP) {
                    mCards = SmartCardFrag.newOwnedDepInstance(false, mCurrentOrganization);
                } else {
                    mCards = SmartCardFrag.newShareDepInstance(false, mCurrentOrganization);
                }
            }
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.ll_cards, mCards)
                .commitAllowingStateLoss();

        // Runs after the fields are final, because initTitleEx reads mHomePageType.
        initTitleEx();

    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        // OWNED_EMP and OWNED_DEP share the same title, and DEFAULT and any unlisted type both
        // fall back to "CRM".
        if (mHomePageType == HomePageType.LOWER) {
            mCommonTitleView.setTitle("我的下属");
        } else if (mHomePageType == HomePageType.DEFAULT) {
            mCommonTitleView.setTitle("CRM");
        } else if (mHomePageType == HomePageType.SHARE_EMP) {
            mCommonTitleView.setTitle("共享给我的员工");
        } else if (mHomePageType == HomePageType.SHARE_DEP) {
            mCommonTitleView.setTitle("共享给我的部门");
        } else if (mHomePageType == HomePageType.OWNED_EMP) {
            mCommonTitleView.setTitle("我的部门");
        } else if (mHomePageType == HomePageType.OWNED_DEP) {
            mCommonTitleView.setTitle("我的部门");
        } else {
            mCommonTitleView.setTitle("CRM");
        }

        // The left back arrow simply finishes the activity.
        mCommonTitleView.addLeftAction(R.drawable.return_before_new_normal, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected String getLoadingContentStr() {
        return null;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The scroll listener moves the background by the scroll offset; the reloadData(true) call
        // is issued only together with this one-time setup.
        if (mScrollListener == null) {
            mScrollListener = new ListScrollDistanceCalculator();
            mScrollListener.setListener(new ListScrollDistanceCalculator.ScrollDistanceListener() {
                @Override
                public void onScrollDistanceChanged(int offset, int offsetExact) {
                    updateBgLocation(offset);
                }
            });
            // Only the offset argument is passed on, so offsetExact does not affect the
            // background.
            mCards.getListView().setOnScrollListener(mScrollListener);
            mCards.reloadData(true);
        }
        // Installed once per list view. The list counts as at its top when the bar is collapsed
        // and at its bottom when the bar is expanded, and each drag delta goes to the bar, whose
        // dragBy result is handed back.
        if (mCards.getListView().getXListTouchListener() == null) {
            mCards.getListView().setXListTouchListener(new XListTouchListenerWrapper() {
                @Override
                public boolean isAtTop() {
                    return mEmpOrDepBarFrag.isCollapsed();
                }

                @Override
                public boolean isAtBottom() {
                    return mEmpOrDepBarFrag.isExpanded();
                }

                @Override
                public boolean onDragDelta(float delta) {
                    return mEmpOrDepBarFrag.dragBy(delta);
                }

                @Override
                public void onDragEnd(float velocityY) {
                    // On release, a positive vertical velocity expands the bar, while zero or a
                    // negative velocity collapses it.
                    if (velocityY > 0) {
                        mEmpOrDepBarFrag.expand();
                    } else {
                        mEmpOrDepBarFrag.collapse();
                    }
                }
            });
        }
    }

    /**
     * Shifts the background image's top margin by the scroll distance and clamps it at 0, so the
     * image never drops below its resting place. For example, a margin of -40 with distance 15
     * becomes -25, and with distance 60 it becomes 20, which is clamped to 0.
     */
    private void updateBgLocation(float distance) {
        // Nothing moves while the last row is visible. An empty list also returns here, since its
        // last visible position and its count minus one are both -1.
        if (mCards.getListView().getLastVisiblePosition() == mCards.getListView().getCount() - 1) {
            return;
        }
        if (mCards.getListView().getFirstVisiblePosition() == 0) {
            // 首个item可见时，背景复位到顶部
            distance = Integer.MAX_VALUE;
        }
        RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) mBg.getLayoutParams();
        // The compound assignment adds in float and narrows back to int, so the Integer.MAX_VALUE
        // case saturates instead of wrapping, and the clamp below then sets it to 0.
        lps.topMargin += distance;

        if (lps.topMargin >= 0) {
            lps.topMargin = 0;
        }
        mBg.setLayoutParams(lps);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch uses only the first picked entry; a null or empty selection leaves the
        // fields, the cards and the title unchanged.
        if (requestCode == 1001) {
            List<User> users = Shell.getSelectedUsers();
            if (users != null && users.size() > 0) {
                User u = users.get(0);
                // The event's first argument is 1 when carrying a user and 2 when carrying an
                // organization.
                PublisherEvent.post(new EmpOrDepSelectEvent(1, u));
                // The fields are updated along with the cards, so a later onSaveInstanceState
                // stores the new pick.
                mCurrentUser = u;
                mCurrentOrganization = null;
                mHomePageType = HomePageType.LOWER;
                mCards.setLowerUser(u);
                mCards.reloadData(true);
                mCommonTitleView.setTitle("我的下属");
            }
        } else if (requestCode == 1003) {
            List<User> users = Shell.getSelectedUsers();
            if (users != null && users.size() > 0) {
                User u = users.get(0);
                PublisherEvent.post(new EmpOrDepSelectEvent(1, u));
                mCurrentUser = u;
                mCurrentOrganization = null;
                mHomePageType = HomePageType.SHARE_EMP;
                mCards.setShareEmpUser(u);
                mCards.reloadData(true);
                mCommonTitleView.setTitle("共享给我的员工");
            }
        } else if (requestCode == 1004) {
            List<User> users = Shell.getSelectedUsers();
            List<Organization> orgs = Shell.getSelectedOrgs();
            // A picked organization takes priority over a picked user, so the department branch
            // runs whenever both lists are non-empty.
            if (orgs != null && orgs.size() > 0) {
                Organization o = orgs.get(0);
                int memberCount = 0;
                // The member count comes from the result extra and is 0 when there is no data or
                // no extra. It is set on the organization before the event is posted, so listeners
                // see the count.
                if (data != null) {
                    memberCount = data.getIntExtra("DEP_MEMBER_COUNT", 0);
                }
                o.setMemberCount(memberCount);
                PublisherEvent.post(new EmpOrDepSelectEvent(2, o));
                mCurrentOrganization = o;
                mCurrentUser = null;
                mHomePageType = HomePageType.SHARE_DEP;
                mCards.setShareDepOrganization(o);
                mCards.reloadData(true);
                mCommonTitleView.setTitle("共享给我的部门");
            } else if (users != null && users.size() > 0) {
                User u = users.get(0);
                PublisherEvent.post(new EmpOrDepSelectEvent(1, u));
                mCurrentUser = u;
                mCurrentOrganization = null;
                mCards.setShareEmpUserAlt(u);
                mCards.reloadData(true);
                mCommonTitleView.setTitle("共享给我的部门");
            }
        } else if (requestCode == 1005) {
            List<User> users = Shell.getSelectedUsers();
            List<Organization> orgs = Shell.getSelectedOrgs();
            // Same selection order as the 1004 branch; here a picked user switches the page to
            // OWNED_EMP.
            if (orgs != null && orgs.size() > 0) {
                Organization o = orgs.get(0);
                int memberCount = 0;
                if (data != null) {
                    memberCount = data.getIntExtra("DEP_MEMBER_COUNT", 0);
                }
                o.setMemberCount(memberCount);
                PublisherEvent.post(new EmpOrDepSelectEvent(2, o));
                mCurrentOrganization = o;
                mCurrentUser = null;
                mHomePageType = HomePageType.OWNED_DEP;
                mCards.setOwnedDepOrganization(o);
                mCards.reloadData(true);
                mCommonTitleView.setTitle("我的部门");
            } else if (users != null && users.size() > 0) {
                User u = users.get(0);
                PublisherEvent.post(new EmpOrDepSelectEvent(1, u));
                mCurrentUser = u;
                mCurrentOrganization = null;
                mHomePageType = HomePageType.OWNED_EMP;
                mCards.setOwnedEmpUser(u);
                mCards.reloadData(true);
                mCommonTitleView.setTitle("我的部门");
            }
        }
    }

    @NoProguard
    public void popupBottomSelector() {
        // The action type passed here comes back unchanged in onSuccess or onFailed, because this
        // activity is the callback. The shared types offer a two-item list that maps to type 1 or
        // 2, the owned types use type 3, and every other type, including LOWER and DEFAULT, uses
        // type 0.
        if (mHomePageType == HomePageType.SHARE_EMP || mHomePageType == HomePageType.SHARE_DEP) {
            String[] labels = new String[2];
            labels[0] = "共享给我的员工";
            labels[1] = "共享给我的部门";
            DialogFragmentWrapper.showListDialog(mContext, labels,
                    new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                            if (position == 0) {
                                BasicSettingHelper.fetchSharedObjectIds(null, 1, DataShareRangeType.EMP, OtherHomePageActivity.this);
                            } else {
                                BasicSettingHelper.fetchSharedObjectIds(null, 2, DataShareRangeType.DEP, OtherHomePageActivity.this);
                            }
                        }
                    });
        } else if (mHomePageType == HomePageType.OWNED_EMP || mHomePageType == HomePageType.OWNED_DEP) {
            BasicSettingHelper.fetchOwnedCircleIds(3, OtherHomePageActivity.this);
        } else {
            BasicSettingHelper.fetchLowerEmployees(0, OtherHomePageActivity.this);
        }

    }


    @Override
    public void onSuccess(int actionType, List<Integer> ids) {
        // Maps each action type to its picker; a type outside 0 to 3 does nothing.
        switch (actionType) {
            case 0:
                SelectEmpDepAction.openSubordinateSelect(this, ids);
                break;
            case 1:
                SelectEmpDepAction.openColleagueShareSelect(this, ids);
                break;
            case 2:
                SelectEmpDepAction.openDeptShareSelect(this, ids);
                break;
            case 3:
                SelectEmpDepAction.openMyDeptSelect(this, ids);
                break;
        }
    }

    @Override
    public void onFailed(int actionType, String errorMsg) {
        // Shows a toast naming the failed list along with the error text; any other type stays
        // silent.
        switch (actionType) {
            case 0:
                ToastUtils.show("获取下属列表失败:" + errorMsg);
                break;
            case 1:
                ToastUtils.show("获取共享给我的员工列表失败:" + errorMsg);
                break;
            case 2:
                ToastUtils.show("获取共享给我的部门列表失败:" + errorMsg);
                break;
            case 3:
                ToastUtils.show("获取我的部门列表失败:" + errorMsg);
                break;

        }
    }

    @Override
    protected List<ISubscriber> onGetEvents() {
        // Extends the base class's subscriber list, so a year-target change restarts the card
        // refresh on the main thread.
        List<ISubscriber> subscribers = super.onGetEvents();
        subscribers.add(new MainSubscriber<CRMYearTargetChangeEvent>() {

            @Override
            public void onEventMainThread(CRMYearTargetChangeEvent o) {
                mCards.startRefresh();
            }
        });
        return subscribers;
    }
}
