/*
 * Shows the detail page for one record, identified by an api name and a data id taken from the
 * intent or from saved state, and closes with a toast when either is empty. Otherwise a presenter
 * loads the data and calls back through the View methods to fill the title, the head fragment, the
 * top and bottom buttons, the tab pager and the workflow/BPM views. Top-title buttons and
 * bottom-bar items both go through executeAction to a registry keyed by action string, and each
 * executed action gets an analytics tick. A ScrollableLayout holds the head fragment, a tab
 * indicator and a ViewPager; its maximum scroll is derived from list heights the tabs report.
 * InnerData is saved whole into the instance state so a recreated activity can rebuild its title,
 * top buttons and tabs without reloading, and event-bus subscribers queue a refresh that runs on
 * resume.
 */
package com.mibetra.fs.metadata.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewTreeObserver;

import com.mibetra.fs.bpm.beans.ObjectUnCompletedTask;
import com.mibetra.fs.bpm.beans.WorkflowInstanceVO;
import com.mibetra.fs.bpm.events.BpmRefreshDetailEvent;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.BaseActivity;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.actions.AbsChangeOwnerAction;
import com.mibetra.fs.metadata.actions.DefaultActionRegistry;
import com.mibetra.fs.metadata.actions.DiscussAction;
import com.mibetra.fs.metadata.actions.MetaChangeOwnerAction;
import com.mibetra.fs.metadata.actions.MetaDataAddAction;
import com.mibetra.fs.metadata.actions.MetaDataAddContext;
import com.mibetra.fs.metadata.actions.MetaDataContext;
import com.mibetra.fs.metadata.actions.MetaDataDelAction;
import com.mibetra.fs.metadata.actions.MetaDataEditAction;
import com.mibetra.fs.metadata.actions.MetaDataEditContext;
import com.mibetra.fs.metadata.actions.MetaDataInvalidAction;
import com.mibetra.fs.metadata.actions.MetaDataLockAction;
import com.mibetra.fs.metadata.actions.MetaDataRecoverAction;
import com.mibetra.fs.metadata.actions.MetaDataStartBpmFlowAction;
import com.mibetra.fs.metadata.actions.MetaDataUnLockAction;
import com.mibetra.fs.metadata.actions.MetaEmailAction;
import com.mibetra.fs.metadata.actions.MetaLockContext;
import com.mibetra.fs.metadata.actions.MetaPhoneCallAction;
import com.mibetra.fs.metadata.actions.OperationItem;
import com.mibetra.fs.metadata.actions.RemindAction;
import com.mibetra.fs.metadata.actions.ScheduleAction;
import com.mibetra.fs.metadata.actions.SendSaleRecordAction;
import com.mibetra.fs.metadata.actions.basic.IAction;
import com.mibetra.fs.metadata.actions.basic.IActionRegistry;
import com.mibetra.fs.metadata.beans.ButtonOption;
import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.beans.RefTabObject;
import com.mibetra.fs.metadata.beans.components.ComponentType;
import com.mibetra.fs.metadata.beans.components.Component;
import com.mibetra.fs.metadata.beans.components.SimpleComponent;
import com.mibetra.fs.metadata.commonviews.ExactTabPagerIndicator;
import com.mibetra.fs.metadata.commonviews.IScrollParent;
import com.mibetra.fs.metadata.commonviews.ITabReSelectedListener;
import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.mibetra.fs.metadata.data.source.MetaDataSource;
import com.mibetra.fs.metadata.dataconverter.converter.AreaDataConvertRunner;
import com.mibetra.fs.metadata.detail.contract.MetaDataDetailContract;
import com.mibetra.fs.metadata.detail.fragment.BottomActionBarFrag;
import com.mibetra.fs.metadata.detail.fragment.DetailHeadFrag;
import com.mibetra.fs.metadata.detail.fragment.DetailMDTabFrag;
import com.mibetra.fs.metadata.detail.fragment.DetailTabFrag;
import com.mibetra.fs.metadata.detail.fragment.DetailTabFragProvider;
import com.mibetra.fs.metadata.detail.presenter.MetaDataDetailPresenter;
import com.mibetra.fs.metadata.events.LockEvent;
import com.mibetra.fs.metadata.events.MetaDataAddEvent;
import com.mibetra.fs.metadata.events.MetaDataAddMemberEvent;
import com.mibetra.fs.metadata.events.MetaDataRelationEvent;
import com.mibetra.fs.metadata.events.MetaDataUnRelationEvent;
import com.mibetra.fs.metadata.events.MetaDataUpdateEvent;
import com.mibetra.fs.metadata.events.PayEvent;
import com.mibetra.fs.metadata.events.RecoverSnapShotEvent;
import com.mibetra.fs.metadata.events.SignInEvent;
import com.mibetra.fs.metadata.events.SignOutEvent;
import com.mibetra.fs.metadata.events.UnLockEvent;
import com.mibetra.fs.metadata.tick.MetaDataBizOpID;
import com.mibetra.fs.metadata.tick.MetaDataBizTick;
import com.mibetra.fs.metadata.tick.MetaDataSubModule;
import com.mibetra.fs.metadata.utils.CallUtil;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.mibetra.fs.pluginapi.refresh_event.crm.SalesRecordEvent;
import com.mibetra.fs.workflow.events.ApproveActionEvent;
import com.mibetra.fs.workflow.factory.ChangeTaskHandlerHelper;
import com.mibetra.fs.workflow.http.instance.beans.GetApproveInstancesByObjectIdResult;
import com.mibetra.fs.workflow.http.instance.beans.ProgressResult;
import com.sybefen.fxlog.FCLog;
import com.sybefen.plugin.crm.common_view.scrollable_view.ScrollableLayout;
import com.sybefen.plugin.crm.common_view.scrollable_view.ScrollableLayoutContainer;
import com.sybefen.plugin.crm.common_view.scrollable_view.motion_listener.CanScrollVerticallyDelegate;
import com.sybefen.plugin.crm.common_view.scrollable_view.motion_listener.OnFlingOverListener;
import com.sybefen.plugin.crm.common_view.scrollable_view.motion_listener.OnScrollChangedListener;
import com.viewpagerindicator.TabPageIndicator;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 对象详情页
 */
public class MetaDataDetailAct extends BaseActivity implements MetaDataAddContext, MetaDataContext,
        MetaDataEditContext, MetaLockContext, IScrollParent, MetaDataDetailContract.View,
        ScrollableLayoutContainer.IRefreshListener {

    /**
     * These two keys serve both as intent extras and as instance-state keys, so
     * onSaveInstanceState writes the same keys that initData reads back on recreation.
     */
    public static final String DATA_ID = "detail_id";
    public static final String API_NAME = "detail_api_name";

    /**
     * Puts only the two primary extras; getDataId and getApiName also accept other extra keys when
     * these are empty.
     */
    public static Intent getIntent(Context context, String apiName, String dataID) {
        Intent intent = new Intent(context, MetaDataDetailAct.class);
        intent.putExtra(API_NAME, apiName);
        intent.putExtra(DATA_ID, dataID);
        return intent;
    }

    /**
     * Event id handed to postOnResume; doOnResume matches it and calls refresh().
     */
    private final int REFRESH = 1;
    /**
     * Maps action strings such as "Edit" to IAction objects; built in initActions, queried by
     * executeAction, and its state is written under KEY_ACTIONS_SAVED_STATE.
     */
    private IActionRegistry<IAction> mActionRegistry;

    /**
     * Kept as a field, unlike most actions, because updateDetailHead must give it the owner id of
     * each loaded record.
     */
    private AbsChangeOwnerAction mChangeOwnerAction;

    /**
     * The saved tab titles and fragment tags are read back together in onCreate to find the
     * existing pager fragments again.
     */
    protected final String KEY_SAVE_INNER_DATA = "KEY_SAVE_INNER_DATA";
    protected final String KEY_SAVE_TAB_TITLE_lIST = "KEY_SAVE_TAB_TITLE_lIST";
    protected final String KEY_SAVE_PAGER_FRAG_TAG_LIST = "KEY_SAVE_PAGER_FRAG_TAG_LIST";
    protected String mApiName;
    protected String mDataId;
    /**
     * Must be set before initData runs, because initActions reads it to decide whether to restore
     * action state.
     */
    protected boolean isInitFromReCreate = false;

    protected BottomActionBarFrag mBottomActionFrag;
    protected DetailHeadFrag mDetailFrag;

    protected ScrollableLayoutContainer mScrollableContainer;
    protected ScrollableLayout mScrollableLayout;
    protected View mHeadContainer;
    protected ExactTabPagerIndicator mTabs;
    protected ViewPager mViewPager;
    protected MetaDetailPagerAdapter mAdapter;

    /**
     * Replaced by the deserialized copy when the activity is recreated; initView then writes into
     * it, so it must exist before initView.
     */
    protected InnerData mInnerData;
    protected MetaDataRepository mMetaDataRepository;
    protected MetaDataDetailContract.Presenter mPresenter;
    protected DetailTabFragProvider mPagerFragProvider;

    /**
     * initView looks these ids up, so any layout from getLayoutId must contain them.
     */
    protected final int BOTTOM_ACTION_FRAG_ID = R.id.bottom_action_bar_frag;
    protected final int DETAIL_HEAD_FRAG_CONTAINER_ID = R.id.detail_head_frag_container;
    protected final int VIEW_PAGER_ID = R.id.view_pager;
    protected final String KEY_ACTIONS_SAVED_STATE = "Key_Actions_Saved_State";


    /**
     * Set on every onResume and read in onStop to compute the stay time; stays 0 until the first
     * resume.
     */
    private long mStartTime = 0;
    //region life cycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Content view is set first because initView looks up views by id; isInitFromReCreate is
        // set next because initData, through initActions, reads it.
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        isInitFromReCreate = savedInstanceState != null;
        // initData runs before initView since initView writes mInnerData.lvHeights and registers
        // listeners that read mInnerData.
        initData(savedInstanceState);
        initView(savedInstanceState);
        // The id checks come after initData and initView, so views and actions already exist even
        // on the path that finishes at once.
        if (TextUtils.isEmpty(mDataId)) {
            ToastUtils.show("数据ID不能为空");
            finish();
        } else if (TextUtils.isEmpty(mApiName)) {
            ToastUtils.show("ApiName不能为空");
            finish();
        } else {
            // The presenter is only created once both ids are known to be non-empty, since both
            // are passed to it.
            mPresenter = createPresenter();

            // A fresh start, or a recreation before any layout was loaded, loads everything through
            // the presenter. Otherwise a recreated activity skips the load and rebuilds title, top
            // buttons and tabs from the saved InnerData and saved fragment tags.
            if (!isInitFromReCreate || mInnerData.layout == null) {
                // Checked because createPresenter can be overridden and may return null.
                if (mPresenter != null) {
                    mPresenter.start();
                }
            } else {
                updateTitle(mInnerData.objectDescribe);
                // Rebuilds the title buttons from the saved layout's button metadata, passed
                // through the presenter's static filter.
                updateTopOpts(MetaDataDetailPresenter.filterButtons(mInnerData.layout.getButtonMetadatas(),true));
                // getStringArrayList returns the lists written in onSaveInstanceState; the
                // provider turns titles and tags into fragments already held by the fragment
                // manager, and the last selected tab is reapplied.
                updateTabAndPager(mPagerFragProvider.getFragmentsByTags(
                                savedInstanceState.getStringArrayList(KEY_SAVE_TAB_TITLE_lIST),
                                savedInstanceState.getStringArrayList(KEY_SAVE_PAGER_FRAG_TAG_LIST),
                                getSupportFragmentManager()),
                        mInnerData.lastSelectedPosition);
            }


        }
    }

    /**
     * Overridable; the returned layout must declare the bottom bar fragment and the other ids
     * found in initView.
     */
    protected int getLayoutId() {
        return R.layout.activity_metadata_detail;
    }

    /**
     * Called from initData, after mApiName and mDataId are set but before any view exists. Every
     * key registered here is the string carried by a ButtonOption or OperationItem and passed to
     * executeAction.
     */
    protected void initActions() {

        // A successful delete closes the page; a failure leaves it open with no further handling
        // here.
        MetaDataDelAction delAction = new MetaDataDelAction(new MetaDataSource.DeleteCallBack() {
            @Override
            public void onSuccess() {
                finish();
            }

            @Override
            public void onFailure(String message) {

            }
        });

        // A successful invalidation also closes the page.
        MetaDataInvalidAction invalidAction = new MetaDataInvalidAction(
                this, new MetaDataSource.InvalidCallBack() {
            @Override
            public void onSuccess() {
                finish();
            }

            @Override
            public void onFailure(String message) {

            }
        });

        // A successful recovery closes the page; the returned ObjectData is not used.
        MetaDataRecoverAction recoverAction = new MetaDataRecoverAction(new MetaDataSource.RecoverCallBack() {
            @Override
            public void onSuccess(ObjectData objectData) {
                finish();
            }

            @Override
            public void onFailure(String message) {

            }
        });

        // A successful owner change queues a REFRESH for the next resume instead of reloading at
        // once; a failure shows the error text.
        mChangeOwnerAction = new MetaChangeOwnerAction(this, new AbsChangeOwnerAction.ChangeOwnerCallBack() {
            @Override
            public void onSuccess(String optionData) {
                postOnResume(REFRESH);
            }

            @Override
            public void onFailure(String errMsg) {
                ToastUtils.show(errMsg);
            }
        });

        mActionRegistry = new DefaultActionRegistry<>();
        mActionRegistry.register("Delete", delAction);//删除
        mActionRegistry.register("Add", new MetaDataAddAction(this));//添加
        mActionRegistry.register("Edit", new MetaDataEditAction(this));//编辑
        mActionRegistry.register("Abolish", invalidAction);//作废
        mActionRegistry.register("Recover", recoverAction);//恢复
        mActionRegistry.register("ChangeOwner", mChangeOwnerAction);//转负责人
        mActionRegistry.register("StartBPM", new MetaDataStartBpmFlowAction(this));//发起审批流
        mActionRegistry.register("SaleRecord", new SendSaleRecordAction(this));//销售记录
        mActionRegistry.register("SendMail", new MetaEmailAction(this));//发送邮件
        mActionRegistry.register("Dial", new MetaPhoneCallAction(this));//拨电话
        mActionRegistry.register("Schedule", new ScheduleAction(this)); //写日程
        mActionRegistry.register("Discuss", new DiscussAction(this));//发起讨论
        mActionRegistry.register("Lock", new MetaDataLockAction(this));//加锁
        mActionRegistry.register("Unlock", new MetaDataUnLockAction(this));//解锁
        mActionRegistry.register("Remind", new RemindAction(this));//提醒


        //处理actionRegistry的恢复状态操作
        if (isInitFromReCreate && mActivitySavedInstanceState != null) {
            mActionRegistry.restore(mActivitySavedInstanceState.getBundle
                    (KEY_ACTIONS_SAVED_STATE), this);
        }

    }

    /**
     * Maps an executed action string to an analytics operation id. "Add" and any string not listed
     * leave bizOpID null, so no tick is sent; for example "Dial" becomes Telephone and is ticked
     * with the current api name and data id.
     */
    private void doTick(String action) {
        MetaDataBizOpID bizOpID = null;
        switch (action) {
            case "Add":
                break;
            case "Edit":
                bizOpID = MetaDataBizOpID.Edit;
                break;
            case "Delete":
                bizOpID = MetaDataBizOpID.Delete;
                break;
            case "Abolish":
                bizOpID = MetaDataBizOpID.Abolish;
                break;
            case "Recover":
                bizOpID = MetaDataBizOpID.Recover;
                break;
            case "ChangeOwner":
                bizOpID = MetaDataBizOpID.ChangeOwner;
                break;
            case "StartBPM":
                bizOpID = MetaDataBizOpID.StartBpmFlow;
                break;
            case "Discuss":
                bizOpID = MetaDataBizOpID.Discuss;
                break;
            case "SendMail":
                bizOpID = MetaDataBizOpID.Email;
                break;
            case "Schedule":
                bizOpID = MetaDataBizOpID.Schedule;
                break;
            case "SaleRecord":
                bizOpID = MetaDataBizOpID.SendSalesRecord;
                break;
            case "Lock":
                bizOpID = MetaDataBizOpID.Lock;
                break;
            case "Unlock":
                bizOpID = MetaDataBizOpID.UnLock;
                break;
            case "Remind":
                bizOpID = MetaDataBizOpID.Remind;
                break;
            case "Dial":
                bizOpID = MetaDataBizOpID.Telephone;
                break;
        }

        // Null means no tick, which covers "Add" and unknown actions.
        if (bizOpID != null) {
            MetaDataBizTick.tickDetail(bizOpID, getApiName(), mDataId);
        }
    }

    /**
     * A fresh start reads the ids from the intent; a recreation reads both ids and the whole
     * InnerData from the bundle instead.
     */
    protected void initData(Bundle savedInstanceState) {
        mInnerData = new InnerData();
        Intent intent = getIntent();
        if (savedInstanceState == null) {
            mApiName = getApiName(intent);
            mDataId = getDataId(intent);
        } else {
            //重置数据
            mApiName = savedInstanceState.getString(API_NAME);
            mDataId = savedInstanceState.getString(DATA_ID);
            // If the bundle holds no InnerData under this key, getSerializable returns null and
            // mInnerData becomes null.
            mInnerData = (InnerData) savedInstanceState.getSerializable(KEY_SAVE_INNER_DATA);
        }

        // Actions are built after the ids are set; the fragment provider then restores whatever
        // fragment state the bundle holds.
        initActions();
        mMetaDataRepository = MetaDataRepository.getInstance();
        mPagerFragProvider = createFragmentProvider();
        mPagerFragProvider.restoreFragmentState(savedInstanceState, getSupportFragmentManager());
    }

    /**
     * Takes the first non-empty value among DATA_ID, "objDataId" and "crmId"; if all are empty it
     * returns that empty or null value, which onCreate rejects.
     */
    private String getDataId(Intent intent) {
        String result = intent.getStringExtra(DATA_ID);
        if (TextUtils.isEmpty(result)) {
            result = intent.getStringExtra("objDataId");
        }

        if (TextUtils.isEmpty(result)) {
            result = intent.getStringExtra("crmId");
        }
        return result;
    }

    /**
     * Same fallback order for the api name: API_NAME, then "objDescApiName", then "apiName".
     */
    private String getApiName(Intent intent) {
        String result = intent.getStringExtra(API_NAME);
        if (TextUtils.isEmpty(result)) {
            result = intent.getStringExtra("objDescApiName");
        }

        if (TextUtils.isEmpty(result)) {
            result = intent.getStringExtra("apiName");
        }
        return result;
    }

    /**
     * Holds the ScrollableLayout offset across recreation; initView scrolls back to it.
     */
    protected static final String ARG_LAST_SCROLL_Y = "arg.LastScrollY";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Everything onCreate and initData read back is written here: scroll offset, ids, fragment
        // state, action state and InnerData.
        outState.putInt(ARG_LAST_SCROLL_Y, mScrollableLayout.getScrollY());
        outState.putString(API_NAME, mApiName);
        outState.putString(DATA_ID, mDataId);
        mPagerFragProvider.saveFragmentState(outState, getSupportFragmentManager());
        outState.putBundle(KEY_ACTIONS_SAVED_STATE, mActionRegistry.assembleInstanceState());
        outState.putSerializable(KEY_SAVE_INNER_DATA, mInnerData);
        // Titles and tags are only written once the adapter has titles; if they are absent,
        // getStringArrayList yields null in onCreate.
        if (mAdapter.getTitles() != null) {
            outState.putStringArrayList(KEY_SAVE_TAB_TITLE_lIST, mAdapter.getTitles());
            outState.putStringArrayList(KEY_SAVE_PAGER_FRAG_TAG_LIST, mAdapter.getFragmentTags());
        }

    }

    /**
     * lvHeights is replaced with an empty list on every call, so heights carried in a restored
     * InnerData are not reused.
     */
    protected void initView(Bundle savedInstanceState) {
        mInnerData.lvHeights = new ArrayList<>();
        initTitleEx();

        FragmentManager fm = getSupportFragmentManager();
        // The bottom bar is expected to come from the layout, while the head fragment is added
        // only when missing, so a recreation that restores it does not add a second one.
        mBottomActionFrag = (BottomActionBarFrag) fm.findFragmentById(BOTTOM_ACTION_FRAG_ID);
        mDetailFrag = (DetailHeadFrag) fm.findFragmentById(DETAIL_HEAD_FRAG_CONTAINER_ID);
        if (mDetailFrag == null) {
            mDetailFrag = DetailHeadFrag.newInstance((DetailHeadFrag.DetailHeadFragArg) null);
            // commitAllowingStateLoss lets the add go through even if the state has already been
            // saved.
            getSupportFragmentManager().beginTransaction().add(DETAIL_HEAD_FRAG_CONTAINER_ID, mDetailFrag).commitAllowingStateLoss();
        }
        // Bottom-bar clicks use the same executeAction path as the title buttons, so they get the
        // same registry lookup and tick.
        mBottomActionFrag.setOnOperationClickListener(new BottomActionBarFrag.OnOperationClickListener() {
            @Override
            public void onOperationClick(View view, OperationItem item) {
                executeAction(item.action);
            }
        });

        mScrollableContainer = (ScrollableLayoutContainer) findViewById(R.id.scrollable_container);
        mScrollableContainer.setRefreshListener(this);
        mHeadContainer = findViewById(DETAIL_HEAD_FRAG_CONTAINER_ID);
        mTabs = (ExactTabPagerIndicator) findViewById(R.id.tabs);
        // Recomputes the maximum scroll after every layout pass, when tab and bottom-bar positions
        // are known on screen.
        mScrollableContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                setScrollableLayoutMaxScroll();
            }
        });
        mScrollableLayout = (ScrollableLayout) findViewById(R.id.scrollable_layout);
        // The tab strip is handed to the ScrollableLayout as its draggable view.
        mScrollableLayout.setDraggableView(mTabs);
        mAdapter = new MetaDetailPagerAdapter(getSupportFragmentManager());
        mViewPager = (ViewPager) findViewById(VIEW_PAGER_ID);
        mViewPager.setAdapter(mAdapter);
        // Adapter is set before the indicator binds to the pager, so the indicator reads the
        // adapter's pages.
        mTabs.setViewPager(mViewPager);
        setScrollLayoutListener();
        setViewPagerListener();


        // The scroll is posted so it runs after the pending layout pass instead of on views that
        // have not been measured.
        if (savedInstanceState != null) {
            final int scrollY = savedInstanceState.getInt(ARG_LAST_SCROLL_Y);
            //初始化数据后，设置滚动
            mScrollableLayout.post(new Runnable() {
                @Override
                public void run() {
                    mScrollableLayout.scrollTo(0, scrollY);
                }
            });
        }

    }

    /**
     * Unknown actions only show a toast; known ones run with this activity as their context and
     * are ticked afterwards, so a tick is only sent for an action that was found.
     */
    protected void executeAction(String action) {
        IAction actionItem = mActionRegistry.findAction(action);
        if (actionItem != null) {
            actionItem.execute(this);
            doTick(action);
        } else {
            ToastUtils.show("功能暂未实现，敬请期待！");
        }
    }


    /**
     * The back arrow calls onBackPressed, the same path as the system back key.
     */
    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * While a page is being dragged sideways, vertical scrolling of the outer layout is switched
     * off; any other state switches it back on.
     */
    private void setViewPagerListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        mScrollableLayout.setUnableToScroll(true);
                        break;
                    default:
                        mScrollableLayout.setUnableToScroll(false);
                        break;
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);

                // Recorded so updateTabAndPager keeps this tab after a refresh and so it survives
                // recreation inside InnerData.
                mInnerData.lastSelectedPosition = position;
                checkDoTabBizTickEvent(position);

            }
        });

        // Reselecting the current tab is forwarded only to fragments that implement
        // ITabReSelectedListener.
        mTabs.setOnTabReselectedListener(new TabPageIndicator.OnTabReselectedListener() {
            @Override
            public void onTabReselected(int position) {
                Fragment current = mAdapter.getItem(position);
                if (current instanceof ITabReSelectedListener) {
                    ((ITabReSelectedListener) current).onTabReSelected();
                }
            }
        });
    }


    //region Fragment切换的回调接口，主要给初始化fragment的详情页面业务打点使用
    public interface OnPageTabTickedListener {
        /**
         * 分发到点击view上的tab
         *
         * @param view       展示的tab view
         * @param position   view 对应的位置索引
         * @param apiName    view的apiName
         * @return 返回true表示已经消费掉了该事件，不需要外面继续处理业务逻辑了，否则当返回false时外部会继续处理
         */
        public boolean handleTabTick(Fragment view, int position, String apiName);
    }

    /**
     * Optional hook that can consume a tab tick before the built-in mapping runs.
     */
    private OnPageTabTickedListener mOnPageTickedListener;

    public void setOnPageTabTickedListener(OnPageTabTickedListener listener) {
        mOnPageTickedListener = listener;
    }

    //endregion

    /**
     * 详情页面的标签页切换时候打点操作
     *
     * @param position 切换的fragment 位置索引
     */
    private void checkDoTabBizTickEvent(int position) {

        // Reads the fragment's "api_name" argument; tabs without arguments are not ticked. The
        // listener goes first and stops the built-in handling by returning true; otherwise the
        // name is matched ignoring case, so "otherinfo" still maps to OtherTab, and unmatched
        // names are only logged.
        Fragment tab = mAdapter.getItem(position);
        if (tab == null) {
            return;
        }

        if (tab.getArguments() == null) {
            return;
        }

        Bundle args = tab.getArguments();
        String apiName = args.getString("api_name");


        if (mOnPageTickedListener != null) {
            boolean resultConsumer = mOnPageTickedListener.handleTabTick(tab, position, apiName);
            if (resultConsumer) {
                return;
            }
        }
        MetaDataBizOpID bizOpID = null;
        if ("detailInfo".equalsIgnoreCase(apiName)) {
            bizOpID = MetaDataBizOpID.InfoTab;
        } else if ("otherInfo".equalsIgnoreCase(apiName)) {
            bizOpID = MetaDataBizOpID.OtherTab;
        } else if ("relatedObject".equalsIgnoreCase(apiName)) {
            bizOpID = MetaDataBizOpID.RelateTab;
        } else if ("PrepayDetailObj".equalsIgnoreCase(apiName)) {
            bizOpID = MetaDataBizOpID.PrepayTab;
        } else if ("RebateIncomeDetailObj".equalsIgnoreCase(apiName)) {
            bizOpID = MetaDataBizOpID.RebateIncomeTab;
        } else {
            FCLog.i(TAG, "unknownTab tick, you need add 'else-if' for BizLogEvent!!!");
        }
        if (bizOpID != null) {
            // getTargetApiName returns the same api name as getApiName.
            MetaDataBizTick.tickDetail(bizOpID, getTargetApiName(), mDataId);

        }
    }

    private void setScrollLayoutListener() {
        mScrollableLayout.setCanScrollVerticallyDelegate(new CanScrollVerticallyDelegate() {
            @Override
            public boolean canScrollVertically(int direction) {
                // Whether the outer layout may scroll in a direction depends on whether the
                // current page's fragment can still scroll that way.
                return mAdapter.canFragmentScrollVertically(mViewPager.getCurrentItem(), direction);
            }
        });
        mScrollableLayout.setOnFlingOverListener(new OnFlingOverListener() {
            @Override
            public void onFlingOver(int velocityY, long duration) {
                // A fling that the outer layout finishes is passed on to the current page when
                // that fragment implements OnFlingOverListener.
                Fragment fragment = mAdapter.getItem(mViewPager.getCurrentItem());
                if (fragment instanceof OnFlingOverListener) {
                    ((OnFlingOverListener) fragment).onFlingOver(velocityY, duration);
                }
            }
        });
        mScrollableLayout.setOnScrollChangedListener(new OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int y, int oldY, int maxY) {
                // Below maxY the tabs and head stay put; past it both move down by the overshoot,
                // so with maxY 300 and y 320 they are translated by 20 and stay pinned on screen.
                float tabsTranslationY;
                if (y < maxY) {
                    tabsTranslationY = 0;
                } else {
                    tabsTranslationY = y - maxY;
                }
                mTabs.setTranslationY(tabsTranslationY);
                mHeadContainer.setTranslationY(tabsTranslationY);
            }
        });
    }

    /**
     * Overridable; this activity is passed in as the contract View the presenter calls back.
     */
    protected MetaDataDetailContract.Presenter createPresenter() {
        return new MetaDataDetailPresenter(mApiName, mDataId, this, mMetaDataRepository);
    }

    ;

    /**
     * Overridable so another provider can build and restore the tab fragments.
     */
    protected DetailTabFragProvider createFragmentProvider() {
        return new DetailTabFragProvider();
    }

    ;

    //endregion

    //region  listview refresh event
    @Override
    public void refresh() {
        // Asks the container to refresh; the container's refresh listener, set in initView, is
        // this activity.
        mScrollableContainer.refresh();
    }

    @Override
    public void addListViewHeights(int height) {
        mInnerData.lvHeights.add(height);
    }

    private void setScrollableLayoutMaxScroll() {
        // The stored heights are sorted in descending order so element 0 is the tallest list.
        // distance is the room between the bottom of the tabs and the top of the bottom bar,
        // corrected by the current scroll offset and the container's visible header height. If the
        // tallest list fits, scrolling is turned off with a maximum of 0. Otherwise the overflow,
        // capped at the head height, becomes the maximum: with distance 1200, tallest 1500 and
        // head 400 the maximum is 300.
        if (!mInnerData.lvHeights.isEmpty()) {
            Object[] lvHeights = mInnerData.lvHeights.toArray();
            Arrays.sort(lvHeights, Collections.reverseOrder());
            int[] loc = new int[2];
            mTabs.getLocationOnScreen(loc);
            int tabsNowTop = loc[1] + mTabs.getHeight();
            int[] bottomLoc = new int[2];
            mBottomActionFrag.rootView.getLocationOnScreen(bottomLoc);
            int bottomFragTopY = bottomLoc[1];
            //加上headLayout滑动出去的部分
            int distance = bottomFragTopY - tabsNowTop - mScrollableLayout.getScrollY();
            distance += mScrollableContainer.getHeaderViewVisibleHeight();
            if (distance >= (int) lvHeights[0]) {
                mScrollableLayout.setAutoMaxScroll(false);
                mScrollableLayout.setMaxScrollY(0);
            } else {
                mScrollableLayout.setAutoMaxScroll(true);
                mScrollableLayout.setMaxScrollY(Math.min((int) lvHeights[0] - distance, mHeadContainer.getHeight()));
            }
        }
    }

    @Override
    public void onRefresh() {
        // Old heights are cleared before reloading so lists from the previous load cannot inflate
        // the maximum scroll.
        mInnerData.lvHeights.clear();
        refreshAllData();
    }

    /**
     * 刷新整个页面数据
     */
    protected void refreshAllData() {
        // The full reload goes through the presenter; subclasses can override this to reload
        // differently.
        mPresenter.refresh();
    }

    @Override
    public void onRefreshComplete() {
        // Forwarded so the container can end its refresh state.
        mScrollableContainer.onRefreshComplete();
    }

    @Override
    protected void onResume() {
        super.onResume();
        CallUtil.onCallEnded(this);
        // Restarted on every resume, so the stay time sent in onStop covers only the latest
        // visible period.
        mStartTime = System.currentTimeMillis();
    }

    @Override
    protected void doOnResume(int nEventID) {
        super.doOnResume(nEventID);
        // Only REFRESH is handled here; other event ids just reach the superclass.
        switch (nEventID) {
            case REFRESH:
                refresh();
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // stayTime is milliseconds since the last onResume: resumed at 10000 and stopped at 15000
        // sends 5000.
        MetaDataBizTick.createEventWithId(MetaDataSubModule.Detail, MetaDataBizOpID.View, getTargetApiName(),mDataId)
                .addPageData("stayTime", System.currentTimeMillis() - mStartTime)
                .tick();
    }

    @Override
    protected void onDestroy() {
        // Pending area conversion tasks for this activity are removed before destruction; the
        // provider's tab fragments are cleared after super.onDestroy.
        AreaDataConvertRunner.getInstance().removeTasksForContext(this);
        super.onDestroy();
        mPagerFragProvider.clearTabFragments();
    }


    //endregion

    //region MetaDataContext
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is also passed to ChangeTaskHandlerHelper along with this
        // activity.
        ChangeTaskHandlerHelper.onActivityResult(requestCode, resultCode, this);
    }

    @Override
    protected boolean isSwipeBack() {
        // Swipe-back is turned off for this page.
        return false;
    }

    @Override
    public void updateTitle(ObjectDescribe objectDescribe) {
        // A null describe or an empty display name leaves only the fixed suffix, so the title
        // becomes just "详情".
        String title = objectDescribe == null || TextUtils.isEmpty(objectDescribe.getDisplayName()) ? "" :
                objectDescribe.getDisplayName();
        mCommonTitleView.setTitle(title + "详情");
    }

    @Override
    public void setHaveMasterDetailField(boolean haveMasterDetailField) {
        // Stored in InnerData so haveMasterDetailField() can answer later and the value survives
        // recreation.
        mInnerData.haveMasterDetailField = haveMasterDetailField;
    }

    @Override
    public void updateDetailHead(Layout layout, ObjectDescribe objectDescribe, ObjectData objectData) {

        // objectData must be non-null, since its owner id is read here first. The three objects
        // are kept in InnerData for saving and for the getters; the head fragment gets the first
        // SIMPLE component of the layout, or null if there is none.
        mChangeOwnerAction.setOwnerId(objectData.getOwnerId());
        mInnerData.layout = layout;
        mInnerData.objectData = objectData;
        mInnerData.objectDescribe = objectDescribe;
        DetailHeadFrag.DetailHeadFragArg fragArg = new DetailHeadFrag.DetailHeadFragArg();
        List<Component> scs = MetaDataUtils.filterComponentsByType(layout
                .getComponents(), ComponentType.SIMPLE);
        fragArg.simpleComponent = null == scs || scs.isEmpty() ? null : (SimpleComponent) scs.get(0);
        fragArg.objectDescribe = objectDescribe;
        fragArg.objectData = objectData;
        mDetailFrag.setFragArg(fragArg);
    }

    @Override
    public void updateTopOpts(List<ButtonOption> options) {
        // Existing title actions are always removed first, so a null or empty list leaves no
        // right-hand buttons. An "Edit" button is shown as an icon, every other one as its label,
        // and each click runs that button's action string.
        mCommonTitleView.removeAllRightActions();
        if (options != null && !options.isEmpty()) {
            for (final ButtonOption button : options) {
                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        executeAction(button.action);
                    }
                };
                if ("Edit".equals(button.action)) {
                    mCommonTitleView.addRightAction(R.drawable.crm_edit, listener);
                } else {
                    mCommonTitleView.addRightAction(button.label, listener);
                }
            }
        }
    }

    @Override
    public void updateBottomOpts(List<OperationItem> buttons) {
        // The bottom bar's items are replaced with the given list.
        mBottomActionFrag.setItems(buttons);
    }

    @Override
    public void updateTabAndPager(Layout layout, ObjectDescribe objectDescribe, ObjectData objectData,
                                  List<RefTabObject> refTabObjects) {
        // New fragments are built from the loaded data while the last selected tab is kept.
        updateTabAndPager(mPagerFragProvider.createTabFragments(layout, objectDescribe, objectData, refTabObjects),
                mInnerData.lastSelectedPosition);
    }

    protected void updateTabAndPager(List<Pair<String, Fragment>> tabs, int selectedPos) {
        // A null or empty list changes nothing and the old pages stay. The offscreen limit equals
        // the tab count, so the pager keeps every page alive. Only a position from 1 to tabCount-1
        // is reselected; 0, negative or out-of-range values fall back to 0, so a saved 5 with 3
        // tabs selects tab 0.
        if (tabs != null && !tabs.isEmpty()) {
            mAdapter.setFragments(tabs);
            mTabs.notifyDataSetChanged();
            mViewPager.setOffscreenPageLimit(tabs.size());
            int tabCount = tabs.size();
            if (selectedPos > 0 && selectedPos < tabCount) {
                mTabs.setCurrentItem(selectedPos);
            } else {
                mTabs.setCurrentItem(0);
            }
        }
    }

    @Override
    public void updateWorkFlowHeadView(ProgressResult progressResult) {
        // Guarded because the head fragment field may be null.
        if (mDetailFrag != null) {
            mDetailFrag.setProgressResult(progressResult);
        }
    }

    @Override
    public void updateBpmHeadView(List<ObjectUnCompletedTask> tasks) {
        // Same guard as for the workflow progress.
        if (mDetailFrag != null) {
            mDetailFrag.setUnCompletedTasks(tasks);
        }
    }

    @Override
    public void updateBpmRelatedView(List<WorkflowInstanceVO> datas, int total) {
        // The BPM data is pushed to every DetailTabFrag page; pages of other types are skipped.
        List<Fragment> fragments = mAdapter.getFragments();
        if (fragments != null) {
            for (Fragment innerFrag : fragments) {
                if (innerFrag instanceof DetailTabFrag) {
                    ((DetailTabFrag) innerFrag).setBpmData(datas, total);
                }
            }
        }
    }

    @Override
    public void updateWorkFlowRelatedView(GetApproveInstancesByObjectIdResult approveResult) {
        // Approval data is distributed the same way, only to DetailTabFrag pages.
        List<Fragment> fragments = mAdapter.getFragments();
        if (fragments != null) {
            for (Fragment innerFrag : fragments) {
                if (innerFrag instanceof DetailTabFrag) {
                    ((DetailTabFrag) innerFrag).setApproveData(approveResult);
                }
            }
        }
    }

    //endregion

    @Override
    public void setPresenter(MetaDataDetailContract.Presenter presenter) {
        // Replaces the presenter that onCreate created.
        mPresenter = presenter;
    }

    public void close() {
        // Closes the page directly through finish.
        finish();
    }

    //region MetaDataAddContext,MetaDataEditContext

    @Override
    public String getApiName() {
        // The api name this page was opened with, from the intent or the saved state.
        return mApiName;
    }

    @Override
    public ObjectData getObjectData() {
        // Null until updateDetailHead has run or a saved InnerData supplies it.
        return mInnerData.objectData;
    }

    @Override
    public ObjectDescribe getObjectDescribe() {
        // Also null until updateDetailHead or restored InnerData provides it.
        return mInnerData.objectDescribe;
    }

    @Override
    protected List<ISubscriber> onGetEvents() {
        // Each subscriber handles its event on the main thread and only queues a REFRESH through
        // postOnResume; doOnResume then calls refresh(). No event's content is read.
        List<ISubscriber> lst = new ArrayList<>();
        lst.add(new MainSubscriber<SalesRecordEvent>() {
            @Override
            public void onEventMainThread(SalesRecordEvent event) {
                //销售记录
                postOnResume(REFRESH);
            }
        });
        lst.add(new MainSubscriber<MetaDataUpdateEvent>() {
            @Override
            public void onEventMainThread(MetaDataUpdateEvent event) {
                //元数据更新
                postOnResume(REFRESH);
            }
        });
        lst.add(new MainSubscriber<MetaDataUnRelationEvent>() {
            @Override
            public void onEventMainThread(MetaDataUnRelationEvent event) {
                //元数据解除关联
                postOnResume(REFRESH);
            }
        });
        lst.add(new MainSubscriber<MetaDataRelationEvent>() {
            @Override
            public void onEventMainThread(MetaDataRelationEvent event) {
                //元数据关联
                postOnResume(REFRESH);
            }
        });
        lst.add(new MainSubscriber<MetaDataAddEvent>() {
            @Override
            public void onEventMainThread(MetaDataAddEvent event) {
                //元数据新增
                postOnResume(REFRESH);
            }
        });
        lst.add(new MainSubscriber<BpmRefreshDetailEvent>() {
            @Override
            public void onEventMainThread(BpmRefreshDetailEvent event) {
                //BPM刷新详情
                postOnResume(REFRESH);
            }
        });
        lst.add(new MainSubscriber<MetaDataAddMemberEvent>() {
            @Override
            public void onEventMainThread(MetaDataAddMemberEvent event) {
                //元数据成员相关
                postOnResume(REFRESH);
            }
        });
        lst.add(new MainSubscriber<PayEvent>() {
            @Override
            public void onEventMainThread(PayEvent event) {
                //成功支付，刷新
                postOnResume(REFRESH);
            }
        });

        lst.add(new MainSubscriber<SignInEvent>() {
            @Override
            public void onEventMainThread(SignInEvent event) {
                //签到，需要更新详情
                postOnResume(REFRESH);
            }
        });

        lst.add(new MainSubscriber<SignOutEvent>() {
            @Override
            public void onEventMainThread(SignOutEvent event) {
                //签退，需要更新详情
                postOnResume(REFRESH);
            }
        });

        lst.add(new MainSubscriber<RecoverSnapShotEvent>() {
            @Override
            public void onEventMainThread(RecoverSnapShotEvent event) {
                //恢复销售单重新下单成功，需要更新详情
                postOnResume(REFRESH);
            }
        });

        lst.add(new MainSubscriber<LockEvent>() {//加锁
            @Override
            public void onEventMainThread(LockEvent event) {
                postOnResume(REFRESH);
            }
        });

        lst.add(new MainSubscriber<UnLockEvent>() {//解锁
            @Override
            public void onEventMainThread(UnLockEvent event) {
                postOnResume(REFRESH);
            }
        });

        lst.add(new MainSubscriber<ApproveActionEvent>() {
            @Override
            public void onEventMainThread(ApproveActionEvent event) {
                postOnResume(REFRESH);
            }
        });

        return lst;
    }

    //endregion

    //region MetaDataAddContext
    @Override
    public String getTargetApiName() {
        // Returns the same api name as getApiName, which checkDoTabBizTickEvent and onStop use for
        // their ticks.
        return getApiName();
    }

    @Override
    public boolean haveMasterDetailField() {
        // Whatever the presenter last passed to setHaveMasterDetailField, false by default.
        return mInnerData.haveMasterDetailField;
    }

    @Override
    public Map<String, List<ObjectData>> getDetailObjectData() {
        // Merges the related-data maps of every DetailMDTabFrag page; if two pages share a key,
        // the later page's list overwrites the earlier one. With no such pages an empty map is
        // returned.
        Map<String, List<ObjectData>> map = new HashMap<>();
        List<Fragment> fragments = mAdapter.getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                if (fragment instanceof DetailMDTabFrag) {
                    Map<String, List<ObjectData>> datas = ((DetailMDTabFrag) fragment).getRelatedDataMap();
                    if (datas != null) {
                        map.putAll(datas);
                    }
                }
            }
        }

        return map;
    }
    //endregion

    /**
     * 内部携带的数据-为了方便方法传参和可序列化
     */
    public static class InnerData implements Serializable {
        /**
         * Written with Java serialization in onSaveInstanceState, so Layout, ObjectDescribe and
         * ObjectData must be serializable as well.
         */
        public Layout layout;
        public ObjectDescribe objectDescribe;
        public ObjectData objectData;
        public boolean haveMasterDetailField;
        /**
         * Initialized here, but initView always swaps in a new empty list.
         */
        public ArrayList<Integer> lvHeights = new ArrayList<>();

        /**
         * 上次选中的tab的位置
         */
        public int lastSelectedPosition = 0;
    }


}
