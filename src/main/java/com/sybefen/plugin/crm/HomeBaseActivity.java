/*
 * Hosts the CRM home screen, which is a menu grid above a list of smart cards, with title actions
 * shown only where the licence allows them. onCreate builds the views and installs the card
 * fragment. Once the main queue is idle, it enlarges the home container by the menu animator's
 * maximum offset and sends card-list touches to that animator. The card fragment reports home
 * permissions through onGlobalInfo. That callback stores them, rebuilds the menus and may raise an
 * upgrade dialog, and the stored result is passed into each OtherHomePageActivity intent. Bus
 * events, employee-list callbacks and activity results drive refreshes and navigation.
 */
package com.sybefen.plugin.crm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.crmlicenceconfig.CrmLicenceDataManager;
import com.mibetra.fs.crmlicenceconfig.bean.CrmLayoutRightCode;
import com.mibetra.fs.pluginapi.contact.beans.LocalContactEntity;
import com.mibetra.fs.pluginapi.contact.beans.Organization;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.pluginapi.crm.beans.CrmRemindEvent;
import com.mibetra.fs.pluginapi.gremind.FloatRemindDialog;
import com.mibetra.fs.pluginapi.refresh_event.crm.ClickCrmHomePageEvent;
import com.sybefen.cmviews.xlistview.IXListTouchListener;
import com.sybefen.cmviews.xlistview.XListView;
import com.sybefen.plugin.crm.basic_setting.BasicSettingHelper;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.contact.controller.ContactAction;
import com.sybefen.plugin.crm.crm_home.beans.GetHomePermissionsResult;
import com.sybefen.plugin.crm.crm_home.event.CRMHomeChooseOwnedDepEvent;
import com.sybefen.plugin.crm.crm_home.event.CRMHomeChooseSubEvent;
import com.sybefen.plugin.crm.crm_home.event.CRMHomeGoEmpPageEvent;
import com.sybefen.plugin.crm.crm_home.event.CRMHomeGoOwnedDepPageEvent;
import com.sybefen.plugin.crm.crm_home.event.CRMHomeGoOwnedEmpPageEvent;
import com.sybefen.plugin.crm.crm_home.event.CRMHomeGoShareDepPageEvent;
import com.sybefen.plugin.crm.crm_home.event.CRMHomeGoShareEmpPageEvent;
import com.sybefen.plugin.crm.crm_home.event.CRMYearTargetChangeEvent;
import com.sybefen.plugin.crm.crm_home.event.HomePageRefresh;
import com.sybefen.plugin.crm.crm_home.fragment.SmartCardFrag;
import com.sybefen.plugin.crm.crm_home.menu.CrmMenu;
import com.sybefen.plugin.crm.crm_home.menu.CrmMenuUtils;
import com.sybefen.plugin.crm.crm_home.menu.CrmQuickAddAct;
import com.sybefen.plugin.crm.crm_home.menu.event.CrmMenuOrderChangeEvent;
import com.sybefen.plugin.crm.crm_home.processor.ProcessorManager;
import com.sybefen.plugin.crm.crm_home.utils.HomeMenuAnimator;
import com.sybefen.plugin.crm.crm_home.view.CrmHomeMenuLayout;
import com.sybefen.plugin.crm.customer.ScanSelectAddObjAct;
import com.sybefen.plugin.crm.risk.UpdateCheckUtil;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.SelectEmpDepAction;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.List;

/**
 * Abstract base that implements the employee-list callback, the card fragment's global-info
 * listener and the menu click listener itself, so it passes itself wherever one of these is
 * needed.
 */
public abstract class HomeBaseActivity extends BaseActivity
        implements
        BasicSettingHelper.getEmpListCallback,
        SmartCardFrag.IGlobalHomePageInfoListener, CrmMenu.CrmMenuListener {
    private CrmHomeMenuLayout mCrmHomeMenuLayout;
    private View mHomeLayout;
    /**
     * Public field, assigned once in initCardsFrag during onCreate; most refresh subscribers below
     * check it for null before use.
     */
    public SmartCardFrag mCards;
    /**
     * Overlay toggled by showBlockView and hideBlockView.
     */
    private View mBlockView;
    /**
     * Upgrade prompt raised in onGlobalInfo; cleared in onPause so a later result can show a new
     * one.
     */
    private FloatRemindDialog mUpdateDialog;
    private GetHomePermissionsResult mGlobalSetting;//主页权限配置
    /**
     * One instance is handed to the menu layout and also receives the card list's touches in the
     * idle handler.
     */
    private HomeMenuAnimator mHomeMenuAnimator;

    /**
     * Consulted in onCreate through handleShow, in onResume through handleLoad, and in onGetEvents
     * through collectSubscribers.
     */
    private ProcessorManager processorManager = new ProcessorManager();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crm_home_activity);
        // initView must run before initCardsFrag, because the idle handler there reads mHomeLayout
        // and mHomeMenuAnimator, which initView assigns.
        initView();
        initCardsFrag();
        if (processorManager.handleShow(this)) {

        }
    }

    private void initView() {
        initTitleEx();
        mBlockView = findViewById(R.id.blockView);
        mCrmHomeMenuLayout = (CrmHomeMenuLayout) findViewById(R.id.homeMenuLayout);
        // The menu first shows the default menus with the unread count from the stored session;
        // onGlobalInfo later replaces them with the permission-filtered list.
        String remindCount = CrmUtils.formatUnreadCount(CrmUtils.getCrmSession(this));
        mCrmHomeMenuLayout.setMenusWithCount(CrmMenuUtils.getDefaultMenus(this), remindCount);
        mHomeLayout = findViewById(R.id.homeContainer);
        // Built from the menu layout and the card container, then given back to the menu layout,
        // so the menu and the card list's touch listener work through the same animator.
        mHomeMenuAnimator = new HomeMenuAnimator(mContext, mCrmHomeMenuLayout, findViewById(R.id.smartCardsLayout));
        mCrmHomeMenuLayout.setHomeMenuAnimator(mHomeMenuAnimator);
    }

    //加载首页卡片
    private void initCardsFrag() {
        mCards = SmartCardFrag.newDefaultInstance(true);
        mCards.setGlobalInfoListener(this);
        // commitAllowingStateLoss lets the replace go through even after state has been saved,
        // accepting that it may be lost on restore.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.smartCardsLayout, mCards)
                .commitAllowingStateLoss();

        //让界面闲置后执行这部分
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {

            @Override
            public boolean queueIdle() {
                //计算首页的高度
                ViewGroup.LayoutParams layoutParams = mHomeLayout.getLayoutParams();
                // The container grows by the animator's maximum offset; for example, a container
                // 1200 px tall with a maximum offset of 240 becomes 1440 px.
                int layoutHeight = mHomeLayout.getBottom() - mHomeLayout.getTop() + mHomeMenuAnimator.getMaxOffset();
                layoutParams.height = layoutHeight;
                mHomeLayout.setLayoutParams(layoutParams);
                // Every card-list touch is passed to the animator, and its boolean result is
                // returned to XListView.
                mCards.getListView().setXListTouchListener(new IXListTouchListener() {
                    @Override
                    public boolean onTouch(XListView listview, MotionEvent ev) {
                        return mHomeMenuAnimator.onTouchEvent(listview, ev);
                    }
                });
                // Returning false removes this idle handler, so the resize and the listener setup
                // happen only once.
                return false;
            }
        });
    }

    public void showBlockView() {
        mBlockView.setVisibility(View.VISIBLE);
        // Emptying the title's right actions lets onResume see zero children and rebuild them,
        // provided handleLoad returns false.
        mCommonTitleView.getRightLayout().removeAllViews();
    }

    public void hideBlockView() {
        mBlockView.setVisibility(View.GONE);
        mBlockView.destroyDrawingCache();
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle("CRM");

        // Each right action is added only when the licence grants its layout right code, so zero,
        // one or both may appear.
        if (CrmLicenceDataManager.getInstance().getCrmLayoutRightByCode(CrmLayoutRightCode.QuickAdd)) {
            mCommonTitleView.addRightAction(R.drawable.barbuttonicon_add, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BizHelper.trackCrmHomeEntry(BizAction.QuickAdd);
                    // Passes the current permission result, which stays null until onGlobalInfo
                    // has received a non-null one.
                    startActivity(CrmQuickAddAct.getIntent(mContext, mGlobalSetting));
                }
            });
        }

        //CRM 名片扫描新建
        if (CrmLicenceDataManager.getInstance().getCrmLayoutRightByCode(CrmLayoutRightCode.ScanNameCard)) {
            mCommonTitleView.addRightAction(R.drawable.fcrm_home_scan, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BizHelper.trackCrmHomeEntry(BizAction.Bcr);
                    ContactAction.startAddContactForResult(mContext);
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title is rebuilt only when handleLoad returns false and the right layout has no
        // children, as after showBlockView.
        if (!processorManager.handleLoad(this)) {
            if (mCommonTitleView.getRightLayout().getChildCount() == 0) {
                initTitleEx();
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Hides and drops the dialog so the null check in onGlobalInfo allows a fresh prompt after
        // resuming.
        if (mUpdateDialog != null && mUpdateDialog.isShowing()) {
            mUpdateDialog.hide();
            mUpdateDialog = null;
        }
    }

    @Override
    protected boolean isSwipeBack() {
        // Swipe-back is turned off for this screen.
        return false;
    }

    @Override
    public void onGlobalInfo(GetHomePermissionsResult result) {
        // A null result is ignored, keeping the previous permissions and menus.
        if (result != null) {
            mGlobalSetting = result;
            //首页菜单的权限控制
            CrmMenuUtils.updateMenusWithPermissions(mContext, result);
            mCrmHomeMenuLayout.setMenus(CrmMenuUtils.getMenus(mContext, this));
            //如果有版本更新的提示，弹出提示

            if (result.mIsShowUpgradePrompt && (mUpdateDialog == null || !mUpdateDialog.isShowing())) {
                //弹出更新提示
                mUpdateDialog = UpdateCheckUtil.showFloatRemindDialog(this);
            }
        }
    }

    @Override
    public void onCrmMenuClick(View view, CrmMenu crmMenu) {
        CrmMenuUtils.openMenu(this, view, crmMenu);
    }

    //主页员工权限相关
    @Override
    public void onSuccess(int requestCode, List<Integer> pickedIds) {
        // Request codes come from the bus subscribers below: 0 from fetchLowerEmployees and 3 from
        // fetchOwnedCircleIds. Each code opens the matching picker with the fetched ids, and
        // unmatched codes do nothing.
        switch (requestCode) {
            case 0:
                SelectEmpDepAction.openSubordinateSelect(HomeBaseActivity.this, pickedIds);
                break;
            case 1:
                SelectEmpDepAction.openColleagueShareSelect(HomeBaseActivity.this, pickedIds);
                break;
            case 2:
                SelectEmpDepAction.openDeptShareSelect(HomeBaseActivity.this, pickedIds);
                break;
            case 3:
                SelectEmpDepAction.openMyDeptSelect(HomeBaseActivity.this, pickedIds);
                break;
        }
    }

    @Override
    public void onFailed(int requestCode, String desc) {
        // Uses the same codes as onSuccess; each shows a toast ending with the failure
        // description, and unmatched codes do nothing.
        switch (requestCode) {
            case 0:
                ToastUtils.show("获取下属列表失败:" + desc);
                break;
            case 1:
                ToastUtils.show("获取共享给我的员工列表失败:" + desc);
                break;
            case 2:
                ToastUtils.show("获取共享给我的部门列表失败:" + desc);
                break;
            case 3:
                ToastUtils.show("获取我的部门列表失败:" + desc);
                break;
        }
    }

    @Override
    protected List<ISubscriber> onGetEvents() {
        // The base list is extended in place, with the processor subscribers added before this
        // class's own.
        List<ISubscriber> subscribers = super.onGetEvents();

        processorManager.collectSubscribers(this, subscribers);

        //点击了CRM图标，刷新卡片
        MainSubscriber<ClickCrmHomePageEvent> subscriber1 = new MainSubscriber<ClickCrmHomePageEvent>() {

            @Override
            public void onEventMainThread(ClickCrmHomePageEvent event) {
                BizHelper.trackCrmHomeEntry(BizAction.Crm);
                if (mCards != null) {
                    mCards.startRefresh();
                }
            }
        };

        //首页刷新事件，刷新卡片
        MainSubscriber<HomePageRefresh> subscriber2 = new MainSubscriber<HomePageRefresh>() {
            @Override
            public void onEventMainThread(HomePageRefresh event) {
                if (mCards != null) {
                    mCards.startRefresh();
                }
            }
        };

        //点击卡片中的员工链接回调通知去查看他人空间
        MainSubscriber<CRMHomeGoEmpPageEvent> subscriber3 = new MainSubscriber<CRMHomeGoEmpPageEvent>() {
            @Override
            public void onEventMainThread(CRMHomeGoEmpPageEvent event) {
                // Opens the employee's page, passing the stored permissions.
                startActivity(OtherHomePageActivity.getLowerIntent(HomeBaseActivity.this, event.employee, mGlobalSetting));
            }
        };
        //选择下属的权限回调
        MainSubscriber<CRMHomeChooseSubEvent> subscriber4 = new MainSubscriber<CRMHomeChooseSubEvent>() {
            @Override
            public void onEventMainThread(CRMHomeChooseSubEvent event) {
                // Starts the subordinate fetch with request code 0; the reply arrives in onSuccess
                // or onFailed.
                BasicSettingHelper.fetchLowerEmployees(0, HomeBaseActivity.this);
            }
        };

        //选择我的部门权限回调
        MainSubscriber<CRMHomeChooseOwnedDepEvent> subscriber5 = new MainSubscriber<CRMHomeChooseOwnedDepEvent>() {
            @Override
            public void onEventMainThread(CRMHomeChooseOwnedDepEvent event) {
                // Starts the owned-department fetch with request code 3, handled by the same
                // callbacks.
                BasicSettingHelper.fetchOwnedCircleIds(3, HomeBaseActivity.this);
            }
        };


        //年度目标修改成功后，触发刷新
        MainSubscriber<CRMYearTargetChangeEvent> subscriber6 = new MainSubscriber<CRMYearTargetChangeEvent>() {
            @Override
            public void onEventMainThread(CRMYearTargetChangeEvent event) {
                mCards.startRefresh();
            }
        };

        // Sets the menu badge from the unread count carried by the event, formatted the same way
        // as in initView.
        MainSubscriber<CrmRemindEvent> subscriber7 = new MainSubscriber<CrmRemindEvent>() {
            @Override
            public void onEventMainThread(CrmRemindEvent event) {
                if (event != null) {
                    String remindCount = CrmUtils.formatUnreadCount(event.mSlrListRec);
                    mCrmHomeMenuLayout.setRemindCount(remindCount);
                }
            }
        };

        subscribers.add(subscriber1);
        subscribers.add(subscriber2);
        subscribers.add(subscriber3);
        subscribers.add(subscriber4);
        subscribers.add(subscriber5);
        subscribers.add(subscriber6);
        subscribers.add(subscriber7);

        //CRM menu order change
        subscribers.add(new MainSubscriber<CrmMenuOrderChangeEvent>() {
            @Override
            public void onEventMainThread(CrmMenuOrderChangeEvent event) {
                // Rebuilds the menus after a reorder, with this activity as the click listener.
                mCrmHomeMenuLayout.setMenus(CrmMenuUtils.getMenus(mContext, HomeBaseActivity.this));
            }
        });

        //共享给我的部门人的点击处理
        subscribers.add(new MainSubscriber<CRMHomeGoShareDepPageEvent>() {
            @Override
            public void onEventMainThread(CRMHomeGoShareDepPageEvent event) {
                startActivity(OtherHomePageActivity.getShareDepIntent(HomeBaseActivity.this, event.shareOrganization, mGlobalSetting));
            }
        });
        //共享给我的员工 跳转
        subscribers.add(new MainSubscriber<CRMHomeGoShareEmpPageEvent>() {
            @Override
            public void onEventMainThread(CRMHomeGoShareEmpPageEvent event) {
                startActivity(OtherHomePageActivity.getShareEmpIntent(HomeBaseActivity.this, event.shareEmployee, mGlobalSetting));
            }
        });

        //我的部门的链接 跳转
        subscribers.add(new MainSubscriber<CRMHomeGoOwnedDepPageEvent>() {
            @Override
            public void onEventMainThread(CRMHomeGoOwnedDepPageEvent event) {
                startActivity(OtherHomePageActivity.getOwnedDepIntent(HomeBaseActivity.this, event.organization, mGlobalSetting));
            }
        });

        //我的部门的员工链接 跳转
        subscribers.add(new MainSubscriber<CRMHomeGoOwnedEmpPageEvent>() {
            @Override
            public void onEventMainThread(CRMHomeGoOwnedEmpPageEvent event) {
                startActivity(OtherHomePageActivity.getOwnedEmpIntent(HomeBaseActivity.this, event.ownedEmployee, mGlobalSetting));
            }
        });

        return subscribers;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply with data opens ScanSelectAddObjAct, using the LocalContactEntity
        // read from the local_contact extra.
        if (requestCode == 1023 && resultCode == RESULT_OK) {
            if (data != null) {
                startActivity(ScanSelectAddObjAct.getIntent(HomeBaseActivity.this, (LocalContactEntity) data.getSerializableExtra("local_contact")));
            }
        } else if (requestCode == 1001) {
            // For 1001 the selection is read from Shell rather than from the intent, and only the
            // first user opens a page.
            List<User> users = Shell.getSelectedUsers();
            if (users != null && users.size() > 0) {
                startActivity(OtherHomePageActivity.getLowerIntent(HomeBaseActivity.this, users.get(0), mGlobalSetting));
            }
        } else if (requestCode == 1005) {
            List<User> users = Shell.getSelectedUsers();
            List<Organization> orgs = Shell.getSelectedOrgs();
            // An organization selection takes precedence over a user selection; only the first
            // entry of either list is used.
            if (orgs != null && orgs.size() > 0) {
                Organization organization = orgs.get(0);
                // The member count falls back to 0 when data is null or lacks DEP_MEMBER_COUNT.
                int memberCount = data != null ? data.getIntExtra("DEP_MEMBER_COUNT", 0) : 0;
                organization.setMemberCount(memberCount);
                startActivity(OtherHomePageActivity.getOwnedDepIntent(HomeBaseActivity.this, organization, mGlobalSetting));
            } else if (users != null && users.size() > 0) {
                startActivity(OtherHomePageActivity.getOwnedEmpIntent(HomeBaseActivity.this, users.get(0), mGlobalSetting));
            }
        }
    }



}
