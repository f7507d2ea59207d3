/*
 * Hosts a tabbed pager of reminder list fragments for one CrmRemindKeyType read from the launching
 * intent, with one tab for the notify, push and import types and two for the others. onCreate
 * reads the intent first, which fixes the type, the counts and the sizes of the tab and fragment
 * arrays, then builds the title bar and the pager, whose tabs are filled by RemindFragmentFactory.
 * For the two approval types a title action loads the entity list once, caches it and feeds an
 * ApprovalFilterView, whose result is pushed to every ApprovalRemindFrag. Count events from the
 * bus update the first tab's badge, and refresh events make every fragment reload.
 */
package com.sybefen.plugin.crm.remind;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.CrmRemindEvent;
import com.mibetra.fs.pluginapi.crm.beans.FilterConditionInfo;
import com.mibetra.fs.workflow.beans.ApproveTaskState;
import com.mibetra.fs.workflow.http.definision.ApproveDefinisionService;
import com.mibetra.fs.workflow.http.definision.beans.GetEntitiesResult;
import com.sybefen.cmviews.viewpager.ViewPagerCtrl;
import com.sybefen.plugin.crm.common_view.ViewPagerRemindTabCtrl;
import com.sybefen.fxdblib.beans.BatchOfChildrenItem;
import com.sybefen.fxdblib.beans.SessionListRec;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.crmremind.CrmRemindKeyType;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.sybefen.plugin.crm.filter.beans.FilterItemInfo;
import com.sybefen.plugin.crm.filter.beans.FilterMainInfo;
import com.sybefen.plugin.crm.filter.filterviews.CommonFilterView;
import com.sybefen.plugin.crm.remind.concrete.ApprovalFilterView;
import com.sybefen.plugin.crm.remind.concrete.ApprovalRemindFrag;
import com.sybefen.plugin.crm.remind.event.RemindListRefreshEvent;
import com.sybefen.plugin.crm.utils.ViewPagerCtrlUtils;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;
import com.lidroid.xutils.util.ReflectXUtils;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RemindActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    public final static String TAG = RemindActivity.class.getSimpleName().toString();
    public static final String REMIND_TYPE = "type";
    public static final String NOT_READ_COUNT = "notReadCount";
    public static final String REMIND_COUNT = "remindCount";
    /**
     * Field name of the task state filter item; onFilterCompleteClick finds the chosen state by
     * matching conditions against it.
     */
    public static final String TASK_STATE = "task_state";
    private ViewPagerCtrl mViewPagerCtrl;
    /**
     * Badge text views, one per tab, stored by initView at the same index as the matching fragment
     * in frags.
     */
    private TextView[] tvMap;
    /**
     * Static and set again by every parseIntent, so it holds the value of the most recently
     * created instance; it sizes tvMap and frags and bounds the tab loop in initView.
     */
    public static int TAB_COUNT = 2;
    private CrmRemindKeyType mCrmRemindKeyType;
    /**
     * The not-read and remind counts come from the intent at first and are later replaced by
     * CrmRemindEvent data; refreshCount shows the not-read count whenever it is non-zero.
     */
    private int mNotReadCount;
    private int mRemindCount;
    private ViewPagerRemindTabCtrl mRemindTabCtr;

    private LinearLayout mFilterContainer;
    private ApprovalFilterView mFilterCtrl;
    /**
     * Null until the first entity load finishes; after that it always begins with the prepended
     * entry whose id is empty.
     */
    private List<GetEntitiesResult.MCRMEntity> mEntities;

    /**
     * One fragment per tab, created by RemindFragmentFactory with the tab index.
     */
    private BaseRemindFragment[] frags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_remind_act);

        // parseIntent must run first, because the title reads the type and initView fills the
        // arrays that parseIntent allocates.
        parseIntent(getIntent());
        initTitleEx();
        initView();
    }

    /**
     * Lists the types shown as a single fragment with no tab strip; parseIntent uses it to set
     * TAB_COUNT to 1, and it also decides whether badges are drawn.
     */
    public boolean isSingleFrag() {
        return mCrmRemindKeyType == CrmRemindKeyType.Notify
                || mCrmRemindKeyType == CrmRemindKeyType.ApprovalPush
                || mCrmRemindKeyType == CrmRemindKeyType.ImportAssistant
                || mCrmRemindKeyType == CrmRemindKeyType.WorkFlowPush;
    }

    private void parseIntent(Intent intent) {
        mCrmRemindKeyType = (CrmRemindKeyType) intent.getSerializableExtra(REMIND_TYPE);
        // A missing extra falls back to AssignLeads, so the rest of the class never sees a null
        // type.
        if (mCrmRemindKeyType == null) {
            mCrmRemindKeyType = CrmRemindKeyType.AssignLeads;
        }

        mNotReadCount = intent.getIntExtra(NOT_READ_COUNT, 0);
        mRemindCount = intent.getIntExtra(REMIND_COUNT, 0);

        // Reset before the check because the static value may still be 1, left by an earlier
        // single-fragment instance.
        TAB_COUNT = 2;
        if (isSingleFrag()) {
            TAB_COUNT = 1;
        }

        tvMap = new TextView[TAB_COUNT];
        frags = new BaseRemindFragment[TAB_COUNT];

        CrmLog.d(TAG, "RemindActivity - mCrmRemindType:" + mCrmRemindKeyType.key + ", mNotReadCount:" + mNotReadCount + ", mRemindCount:" + mRemindCount);
    }

    @Override
    protected void initTitleEx() {
        super.initTitleEx();
        mCommonTitleView.setTitle(mCrmRemindKeyType.getDesc());
        mCommonTitleView.addLeftAction(R.drawable.return_before_new_normal, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only the two approval types get a filter action; for every other type nothing is added.
        addFilterMenu(mCrmRemindKeyType);
    }

    private void addFilterMenu(CrmRemindKeyType mCrmRemindKeyType) {
        if (mCrmRemindKeyType == CrmRemindKeyType.ApprovalSentByMe || mCrmRemindKeyType == CrmRemindKeyType.ToBeProcessedApprovalByMe) {
            mCommonTitleView.addRightAction("筛选", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first tap loads the entities, and later taps reuse the cached list and
                    // only reopen the filter.
                    if (mEntities == null) {
                        showLoading();
                        // The stat session times the request: it starts here, ends when a result
                        // arrives, and records the failure code on the error path.
                        final UeEventSession eventSession = StatEvent.ueEventSession("CRM_Avb_Approve_Entities");
                        eventSession.startTick();
                        ApproveDefinisionService.getEntities(new WebApiExecutionCallbackWrapper<GetEntitiesResult>(GetEntitiesResult.class) {
                            @Override
                            public void showToast(String s) {
                                super.showToast(s);
                                eventSession.errorTick(ErrorType.newInstance(getFailureCode(), getFailureType().getDetailFailDesc()));

                                // On this error path mEntities stays null, so the next tap sends
                                // the request again.
                                dismissLoading();
                                ToastUtils.show(s);
                            }

                            @Override
                            public void handleResult(GetEntitiesResult result) {
                                dismissLoading();
                                eventSession.endTick();
                                if (result != null && result.getDatas() != null) {
                                    mEntities = result.getDatas();
                                }

                                // A null result or null data still leaves an empty list in the
                                // cache, so the filter opens with just the prepended entry.
                                if (mEntities == null) {
                                    mEntities = new ArrayList<>();
                                }

                                GetEntitiesResult.MCRMEntity allObject = new GetEntitiesResult.MCRMEntity();
                                allObject.setEntityId("");
                                allObject.setEntityName("全部");

                                // The entry with an empty id goes to index 0, which
                                // popupMenuWindows marks as the default main filter.
                                mEntities.add(0, allObject);

                                // Passing true makes popupMenuWindows bind the data and the
                                // callback once; cached taps pass false and only show the view
                                // that is already bound.
                                popupMenuWindows(mEntities, true);
                            }
                        });
                    } else {
                        popupMenuWindows(mEntities, false);
                    }
                }
            });
        }
    }

    private FilterMainInfo createFilterMainInfo(GetEntitiesResult.MCRMEntity entity, boolean isDefault) {
        FilterMainInfo info = new FilterMainInfo();
        info.FilterMainID = entity.getEntityId();
        info.FilterName = entity.getEntityName();
        info.isDefault = isDefault;
        return info;
    }

    /**
     * Builds the task state choice list. onFilterCompleteClick reads the ids back: -1 means no
     * specific state, and the other ids are parsed into an ApproveTaskState.
     */
    private FilterItemInfo createTaskStateItemInfo() {
        FilterItemInfo info = new FilterItemInfo();
        info.fieldName = TASK_STATE;
        info.fieldCaption = "状态";
        info.fieldType = 6;
        info.isCommon = true;
        info.enumDetails = new ArrayList<>();
        info.enumDetails.add(new EnumDetailInfo("-1", "全部", null));
        info.enumDetails.add(new EnumDetailInfo("0", "进行中", null));
        info.enumDetails.add(new EnumDetailInfo("1", "通过", null));
        info.enumDetails.add(new EnumDetailInfo("2", "已取消", null));
        info.enumDetails.add(new EnumDetailInfo("3", "驳回", null));
        info.enumDetails.add(new EnumDetailInfo("4", "异常", null));
        return info;
    }

    private void popupMenuWindows(List<GetEntitiesResult.MCRMEntity> entities, boolean isAll) {
        if (isAll) {
            List<FilterMainInfo> datas = new ArrayList<>();
            for (int i = 0; i < entities.size(); i++) {
                // Only the first entry, which is the prepended one, is flagged as the default.
                FilterMainInfo filter = createFilterMainInfo(entities.get(i), i == 0);
                datas.add(filter);
            }

            // The to-be-processed type gets main filters only, while the sent-by-me type also gets
            // the task state item.
            if (mCrmRemindKeyType == CrmRemindKeyType.ToBeProcessedApprovalByMe) {
                mFilterCtrl.bindFilterData(datas, null);
            } else {
                mFilterCtrl.bindFilterData(datas, Arrays.asList(createTaskStateItemInfo()));
            }
            mFilterCtrl.setCallback(new CommonFilterView.Callback() {
                @Override
                public void onFilterCompleteClick(boolean isDefaultMainInfo, FilterMainInfo filter,
                                                  List<FilterConditionInfo> conditionInfos) {
                    String mainInfoId = filter.FilterMainID;
                    // Without a task state condition every tab falls back to its default state
                    boolean isReset = true;
                    ApproveTaskState currentState = null;
                    // Only the first condition named TASK_STATE counts, because the loop breaks
                    // after it. Example: value "2" sets isReset to false and currentState to
                    // getTaskState(2), while "-1" keeps isReset true and currentState null.
                    for (FilterConditionInfo conditionInfo : conditionInfos) {
                        if (!TextUtils.equals(conditionInfo.fieldName, TASK_STATE)) {
                            continue;
                        }

                        String value = conditionInfo.filterValue;
                        if (TextUtils.equals("-1", value)) {
                            isReset = true;
                        } else {
                            isReset = false;
                            int state = ReflectXUtils.parseInt(value);
                            currentState = ApproveTaskState.getTaskState(state);
                        }
                        break;
                    }

                    // The main filter id, which is empty for the prepended entry, is applied
                    // together with the state.
                    refreshFrags(mainInfoId, currentState, isReset);
                }

                @Override
                public void onCustomFilterClick(List<FilterItemInfo> datas) {

                }
            });
        }

        mFilterCtrl.showFilter();
    }

    /**
     * Acts only on ApprovalRemindFrag instances. On reset, tab 0 gets INCOMPLETED and every later
     * tab gets COMPLETED; otherwise every approval tab gets the chosen state, so choosing state 1
     * makes both tabs show that same state.
     */
    private void refreshFrags(String mainInfoId, ApproveTaskState state, boolean isReset) {
        if (frags == null || frags.length == 0) {
            return;
        }
        for (int i = 0; i < frags.length; i++) {
            if (frags[i] instanceof ApprovalRemindFrag) {
                if (isReset) {
                    if (i == 0) {
                        ((ApprovalRemindFrag) frags[i]).applyFilter(mainInfoId, ApproveTaskState.INCOMPLETED);
                    } else {
                        ((ApprovalRemindFrag) frags[i]).applyFilter(mainInfoId, ApproveTaskState.COMPLETED);
                    }
                } else {
                    ((ApprovalRemindFrag) frags[i]).applyFilter(mainInfoId, state);
                }
            }
        }
    }

    private void initView() {
        mViewPagerCtrl = (ViewPagerCtrl) findViewById(R.id.layout_pager);
        ViewPagerCtrlUtils.applyTabStyleWithActivity(this, mViewPagerCtrl);
        mViewPagerCtrl.setOnPageChangeListener(this);
        mRemindTabCtr = new ViewPagerRemindTabCtrl(getResources().getDimensionPixelSize(R.dimen.text_size_m),
                getResources().getDimensionPixelSize(R.dimen.remind_text_size));

        mFilterContainer = (LinearLayout) findViewById(R.id.filter_container);
        // Created only once, added to the container, and kept for later filter taps.
        if (mFilterCtrl == null) {
            mFilterCtrl = new ApprovalFilterView(this);
            mFilterContainer.addView(mFilterCtrl);
        }

        for (int i = 0; i < TAB_COUNT; i++) {
            View tabView = getLayoutInflater().inflate(R.layout.crm_viewpagerdynic_tab_item_layout, null);
            // getTabTitle must return at least TAB_COUNT titles for this type, or the indexing
            // fails.
            String tabTitle = CrmRemindKeyType.getTabTitle(mCrmRemindKeyType)[i];
            TextView tvTabTitle = mRemindTabCtr.bindRemindView(tabTitle, tabView);
            // The same index i places the fragment, the tab view and the badge text view, so
            // frags[i] and tvMap[i] belong to the same tab.
            frags[i] = RemindFragmentFactory.createFragment(mCrmRemindKeyType, i);
            mViewPagerCtrl.addTabView(i, frags[i], tabView);
            tvMap[i] = tvTabTitle;
        }

        // Runs after all tabs are added, so the pager is built with the full set.
        mViewPagerCtrl.setupViewPager();

        // A single tab hides the tab strip and skips the badges; refreshCount reads tvMap[1],
        // which exists only when there are two tabs.
        if (isSingleFrag()) {
            mViewPagerCtrl.getTitleLayout().setVisibility(View.GONE);
        } else {
            refreshCount();
        }
    }

    /**
     * Draws the first tab's badge from the counts and clears the second tab's badge. The first
     * badge is repositioned only when the remind count is positive, using the tab width from
     * mViewPagerCtrl.
     */
    private void refreshCount() {
        setTextViewCount(tvMap[0], 0, mRemindCount, mNotReadCount);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvMap[0]
                .getLayoutParams();
        if (mViewPagerCtrl != null && mRemindCount > 0) {
            mRemindTabCtr.adjustRemindPosition(tvMap[0], params, mRemindCount, mViewPagerCtrl.getEachTabLen());
        }

        setTextViewCount(tvMap[1], 0, 0, 0);
    }

    /**
     * b, the not-read count, takes precedence. If b is zero the badge shows a on the approval
     * background; otherwise it shows b on the other background. Values above 999 show as "999+",
     * and a zero count hides the badge but keeps its space. Examples: a=1200, b=0 shows "999+";
     * a=3, b=5 shows "5"; a=0, b=0 is invisible. t is never read.
     */
    private void setTextViewCount(TextView tv, int t, int a, int b) {
        if (b == 0) {
            tv.setBackgroundResource(R.drawable.tab_badge_approval);
            tv.setText(a > 999 ? "999+" : String.valueOf(a));
            tv.setVisibility(a > 0 ? View.VISIBLE : View.INVISIBLE);
            tv.setTextColor(0xffff0000);
        } else {
            tv.setBackgroundResource(R.drawable.tab_badge);
            tv.setText(b > 999 ? "999+" : String.valueOf(b));
            tv.setTextColor(0xffffffff);
            tv.setVisibility(b > 0 ? View.VISIBLE : View.INVISIBLE);
        }

    }

    /**
     * Page changes need no handling, so the three listener methods are empty.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Scans the session's child items for the one whose key matches this type's key; if several
     * match, the last one wins because the loop does not stop early. With no match, the stored
     * counts and the badges stay unchanged.
     */
    public void onCRMRemindCountChanged(SessionListRec sessionListRec) {
        CrmLog.d(TAG, "In CRM, onCRMRemindCountChanged is called");
        BatchOfChildrenItem batchOfChildrenItem = null;
        List<BatchOfChildrenItem> subList = sessionListRec.getBatchOfChildrenItem();
        if (subList != null) {
            for (BatchOfChildrenItem bo : subList) {
                if (bo.getKey() == mCrmRemindKeyType.key) {
                    batchOfChildrenItem = bo;
                }
            }
        }
        if (batchOfChildrenItem != null) {
            mRemindCount = batchOfChildrenItem.getRemindCount();
            mNotReadCount = batchOfChildrenItem.getNotReadCount();

            CrmLog.d(TAG, "onCRMRemindCountChanged, " + ", mRemindCount:" + mRemindCount + ", mNotReadCount:" + mNotReadCount);

            // Single-fragment counts are stored but not drawn.
            if (!isSingleFrag()) {
                refreshCount();

            }
        }
    }

    /**
     * Adds two main-thread subscribers to the base list: CrmRemindEvent updates the badge counts,
     * and RemindListRefreshEvent makes every tab fragment start a refresh.
     */
    @Override
    protected List<ISubscriber> onGetEvents() {
        List<ISubscriber> subscribers = super.onGetEvents();
        ISubscriber postSubscriber = new MainSubscriber<CrmRemindEvent>() {
            @Override
            public void onEventMainThread(CrmRemindEvent event) {
                onCRMRemindCountChanged(event.mSlrListRec);
            }
        };
        ISubscriber reminSubscriber = new MainSubscriber<RemindListRefreshEvent>() {
            @Override
            public void onEventMainThread(RemindListRefreshEvent event) {
                if (frags == null) return;
                for (BaseRemindFragment frag : frags) {
                    frag.startRefresh();
                }
            }
        };
        subscribers.add(reminSubscriber);
        subscribers.add(postSubscriber);
        return subscribers;
    }
}
