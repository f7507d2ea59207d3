/*
 * Abstract base for CRM visit screens that show a month calendar instead of a list fragment.
 * initExtraView inflates the calendar into the container and routes sort and filter clicks back
 * here, while bindView selects today and forwards calendar events to abstract hooks. An
 * XVisitChoosePersonEvent starts a person-scope flow: BasicSettingHelper fetches ids tagged with a
 * FROM_* code, onSuccess opens the matching picker, and onActivityResult hands the first picked
 * user to onChooseUser. Title buttons and two static flags on XVisitMoreOpsController follow the
 * permissions the base class delivers.
 */
package com.sybefen.plugin.crm.visit;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.contact.beans.SelectInDepLevelConfig;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.mibetra.fs.pluginapi.crm.beans.FilterConditionInfo;
import com.sybefen.fscommon_res.view.calendar.CalendarListenerWrapper;
import com.sybefen.fscommon_res.view.calendar.FsCalendarLayout;
import com.sybefen.fscommon_res.view.calendar.base.CalendarLayout;
import com.sybefen.fscommon_res.view.calendar.bean.DateBean;
import com.sybefen.fscommon_res.view.calendar.util.DateUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.basic_setting.BasicSettingHelper;
import com.sybefen.plugin.crm.basic_setting.beans.DataShareRangeType;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.common_view.BottomActionBarFrag;
import com.sybefen.plugin.crm.commonlist.CrmBaseListActivity;
import com.sybefen.plugin.crm.commonlist.beans.TitleButtonDesc;
import com.sybefen.plugin.crm.commonlist.framework.CrmBaseListFragment;
import com.sybefen.plugin.crm.commonlist.view.concrete.CrmSortView;
import com.sybefen.plugin.crm.filter.beans.CrmListConfig;
import com.sybefen.plugin.crm.filter.beans.CustomFilterType;
import com.sybefen.plugin.crm.filter.beans.FilterMainInfo;
import com.sybefen.plugin.crm.filter.beans.GetFiltersByTableNameResult;
import com.sybefen.plugin.crm.filter.beans.OrderbyInfo;
import com.sybefen.plugin.crm.filter.filterviews.base.CrmFilterView;
import com.sybefen.plugin.crm.utils.SelectEmpDepAction;
import com.sybefen.plugin.crm.visit.beans.VisitFilterScene;
import com.sybefen.plugin.crm.visit.controller.XVisitMoreOpsController;
import com.sybefen.plugin.crm.visit.event.XVisitChoosePersonEvent;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * 带有日历的通用页面
 */

public abstract class BaseCalendarAct extends CrmBaseListActivity implements BasicSettingHelper.getEmpListCallback,
        CrmSortView.OnItemClickListener,
        CrmFilterView.OnButtonClickListener {

    private final static String TAG = "BaseCalendarAct";

    /**
     * Tags passed to BasicSettingHelper and echoed back in onSuccess and onFailed, so one callback
     * can tell which fetch finished.
     */
    private static final int FROM_MY_SUB = 0;//我的下属
    private static final int FROM_SHARED_DEP = 1; //共享给我的部门
    private static final int FROM_SHARED_EMP = 2; //共享给我的员工
    private static final int FROM_RESPONSIBLE_DEP = 3; //我负责的部门

    /**
     * Title for the responsible-department picker. It is the same text as the last option of the
     * ALL dialog.
     */
    private static final String RESPONSIBLE_DEP = "我负责部门的";

    /**
     * Null until bindView runs. getFragmentId, updateEventDates and getCurShowDate check for this
     * and fall back.
     */
    private FsCalendarLayout mCalendar;
    /**
     * Set in initExtraView before bindView, which looks up the calendar view inside it.
     */
    ViewGroup bigContainer;
    /**
     * Stored by bindView; the statistics title button passes it on to VisitStatisAct.
     */
    protected GetFiltersByTableNameResult mGetFiltersByTableNameResult;
    protected CommonQueryInfo mQueryInfo;
    protected List<Integer> mIds;

    protected final int BOTTOM_ACTION_FRAG_ID = R.id.bottom_action_bar_frag;
    protected BottomActionBarFrag mBottomActionBarFrag;

    /**
     * Workflow switching is hidden, and the view switch is shown so subclasses can toggle between
     * the calendar and list presentations through onViewSwitchClick.
     */
    @Override
    protected CrmListConfig getCrmListConfig(Bundle savedInstanceState) {
        return new CrmListConfig.Builder()
                .setShowFlowChange(false)//没有工作流
                .setShowViewSwitch(true)//如果有拜访和日历，需要切换
                .setPureList(false)
                .build();
    }

    @Override
    protected CustomFilterType getListType() {
        return CustomFilterType.VISIT;
    }

    @Override
    protected abstract String getSearchHint();

    /**
     * No list fragment is supplied here. The screen's content is built in initExtraView and
     * bindExtraView instead.
     */
    @Override
    protected CrmBaseListFragment loadFragment(int bigViewId, final GetFiltersByTableNameResult getFiltersResult) {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean isSwipeBack() {
        return false;
    }

    /**
     * Each matching permission entry overwrites a static flag on XVisitMoreOpsController. The
     * value is shared by every screen that reads those flags, and if an auth type appears more
     * than once, the last entry wins.
     */
    @Override
    protected void onGetFunctionList(List<AllAuthData> functionAuthDatas) {
        super.onGetFunctionList(functionAuthDatas);
        for (AllAuthData existData : functionAuthDatas) {
            if (existData.mAuthType == AllAuthEnum.Visit_SetAssistVisit) {
                XVisitMoreOpsController.assistVisitEnabled = existData.goodData();
            }
            if (existData.mAuthType == AllAuthEnum.Visit_ReuseRoute) {
                XVisitMoreOpsController.routeReuseEnabled = existData.goodData();
            }
        }
    }

    /**
     * 会在获取权限之前先注册需要的权限
     */
    @Override
    protected void registerAuthsForAdd() {
        // These are the two permissions specifyTitleRightOpsViews later checks to build the title
        // buttons.
        mWantAuthsForAdd.add(AllAuthEnum.Visit_VisitSummary);
        mWantAuthsForAdd.add(AllAuthEnum.Visit_Add);
    }

    /**
     * 权限为Visit_Add{@link AllAuthEnum#Visit_Add}        可以新增拜访，显示“添加”按钮
     * 权限为VisitSummaryAll{@link AllAuthEnum#Visit_VisitSummary} 可以查看拜访统计，显示“拜访统计”按钮
     */
    @Override
    protected List<TitleButtonDesc> specifyTitleRightOpsViews(List<AllAuthEnum> authEnums) {
        // The add button comes first, then statistics. With neither permission the list is empty
        // and no right-side buttons are added.
        List<TitleButtonDesc> buttonDescs = new ArrayList<>();
        if (authEnums.contains(AllAuthEnum.Visit_Add)) {
            buttonDescs.add(TitleButtonDesc.createAddButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTitleBarAddClick();
                }
            }));
        }
        if (authEnums.contains(AllAuthEnum.Visit_VisitSummary)) {
            buttonDescs.add(TitleButtonDesc.createButton(R.drawable.fcrm_icon_visit_statis,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The click is tracked as a visit-statistics list action before the
                            // statistics screen is opened with the current filter result.
                            BizHelper.trackListAction(ServiceObjectType.Visit, BizAction.VisitStatistics);
                            startActivity(VisitStatisAct.getIntent(mContext,mGetFiltersByTableNameResult));
                        }
                    }));
        }
        return buttonDescs;
    }

    protected abstract void onTitleBarAddClick();

    /**
     * 点击搜索按钮回调函数
     */
    @Override
    protected abstract void onTitleBarSearchClick(GetFiltersByTableNameResult getFiltersResult);

    protected void bindView(GetFiltersByTableNameResult result) {
        this.mGetFiltersByTableNameResult = result;
        // The calendar view lives inside the layout inflated in initExtraView, so this must run
        // after that layout is added to bigContainer.
        mCalendar = (FsCalendarLayout) bigContainer.findViewById(R.id.calendar);
        // Any old selection is cleared, and only today is selected. getCurShowDate therefore
        // returns today until the user taps another day.
        mCalendar.clearSelectedDates();
        mCalendar.addSelectedDate(DateUtils.fromMillis(Calendar.getInstance().getTime().getTime()));
        mCalendar.setCalendarListener(new CalendarListenerWrapper() {
            @Override
            public void onMonthChanged(CalendarLayout layout, int year, int month) {
                super.onMonthChanged(layout, year, month);
                // Calendar.getInstance keeps the current time of day; only year, month and day are
                // replaced below.
                Calendar calendar = Calendar.getInstance();
                // This callback's month is treated as 1-based. For example, month 3 becomes
                // Calendar index 2, and the page date is the first day of that month.
                calendar.set(year, month - 1, 1);
                onCalendarPageSelected(calendar.getTime());
            }

            @Override
            public void onDateSelected(CalendarLayout layout, int year, int month, int day) {
                super.onDateSelected(layout, year, month, day);
                // Here month is used unchanged in Calendar.set and shown as month + 1, so this
                // callback's month is treated as 0-based. For example, month 2 shows "3月" and sets
                // Calendar index 2.
                layout.setTitle(year + "年" + (month + 1) + "月");
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, day);
                onCalendarDateChoosed(calendar.getTime());
            }
        });
    }

    @Override
    protected void initExtraView(LinearLayout bigContainer, GetFiltersByTableNameResult result) {
        if (result.filterMains == null || result.filterMains.size() == 0) { //失败退出
            ToastUtils.show("未知错误,获取不到筛选场景");
            finish();
        }
        // Sort and filter clicks come back to this activity's onSortItemClick and
        // onFilterCompleteClick, which subclasses implement.
        getCrmSortView().addOnItemClickListener(this);
        getCrmFilterView().addButtonClickListener(this);
        this.bigContainer = bigContainer;
        // Inflated with no parent, then added to the container, so the layout's own root
        // parameters are not applied against the container.
        View v = LayoutInflater.from(mContext).inflate(R.layout.layout_base_calendar_act,null);
        bigContainer.addView(v);
        bindView(result);
        // Looked up after the calendar layout is in place and before bindExtraView, so subclasses
        // can use mBottomActionBarFrag there.
        mBottomActionBarFrag = (BottomActionBarFrag) getSupportFragmentManager().findFragmentById(BOTTOM_ACTION_FRAG_ID);
        bindExtraView(result);
    }

    protected abstract void bindExtraView(GetFiltersByTableNameResult result);

    /**
     * Enables or disables the sort control on the base class's list action bar.
     */
    public void enableSortButton(boolean enable) {
        mCrmListActionBar.updateSortState(enable);
    }

    /**
     * Filter-scene clicks are ignored here; filtering is handled through onFilterCompleteClick.
     */
    @Override
    public void onFilterItemClick(int scenePostion) {
    }

    @Override
    protected List<ISubscriber> onGetEvents() {
        // The subscriber is added to the base class's list, so the base class's own event handlers
        // are kept. MainSubscriber delivers the event on the main thread.
        List<ISubscriber> list = super.onGetEvents();
        list.add(new MainSubscriber<XVisitChoosePersonEvent>() {
            @Override
            public void onEventMainThread(XVisitChoosePersonEvent event) {
                // The event's key is mapped to a scene. Scenes without a case below do nothing.
                VisitFilterScene o = VisitFilterScene.getEnumByKey(event.personType);
                switch (o) {
                    case MY_SUB_VISIT:
                    case MY_SUB_ASSIST:
                        // For subordinate scenes the ids are fetched at once with no dialog; the
                        // result arrives in onSuccess under FROM_MY_SUB.
                        BasicSettingHelper.fetchLowerEmployees(FROM_MY_SUB, BaseCalendarAct.this);
                        break;
                    case MY_OBSERVE_VISIT:
                        String[] mTitles2 = new String[]{"共享给我的部门", "共享给我的员工"};
                        // The chosen option is matched by its text, so each label in mTitles2 must
                        // equal the strings compared below.
                        DialogFragmentWrapper.showListDialog(BaseCalendarAct.this, "查看范围", mTitles2, new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                if (TextUtils.equals(text, "共享给我的部门")) {
                                    BasicSettingHelper.fetchSharedObjectIds(VisitUtils.getDefaultEmployeeIds(), FROM_SHARED_DEP, DataShareRangeType.DEP, BaseCalendarAct.this);
                                } else if (TextUtils.equals(text, "共享给我的员工")) {
                                    BasicSettingHelper.fetchSharedObjectIds(VisitUtils.getDefaultEmployeeIds(), FROM_SHARED_EMP, DataShareRangeType.EMP, BaseCalendarAct.this);
                                }
                            }
                        });
                        break;
                    case MY_DEPT_VISIT:
                        BasicSettingHelper.fetchOwnedCircleIds(FROM_RESPONSIBLE_DEP,BaseCalendarAct.this);
                        break;
                    case ALL:
                        String[] mTitles = new String[]{"全部", "我", "我的下属", "共享给我的部门", "共享给我的员工", "我负责部门的"};
                        // "全部" passes null and "我" passes the current user straight to
                        // onChooseUser. The other options first fetch ids and then go through
                        // onSuccess to a picker.
                        DialogFragmentWrapper.showListDialog(BaseCalendarAct.this, "查看范围", mTitles, new MaterialDialog.ListCallback() {
                            @Override
                            public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                                if (TextUtils.equals(text, "全部")) {
                                    onChooseUser(null);
                                } else if (TextUtils.equals(text, "我")) {
                                    User user = Shell.getCurrentUser();
                                    onChooseUser(user);
                                } else if (TextUtils.equals(text, "我的下属")) {
                                    BasicSettingHelper.fetchLowerEmployees(FROM_MY_SUB, BaseCalendarAct.this);
                                } else if (TextUtils.equals(text, "共享给我的部门")) {
                                    BasicSettingHelper.fetchSharedObjectIds(VisitUtils.getDefaultEmployeeIds(), FROM_SHARED_DEP, DataShareRangeType.DEP, BaseCalendarAct.this);
                                } else if (TextUtils.equals(text, "共享给我的员工")) {
                                    BasicSettingHelper.fetchSharedObjectIds(VisitUtils.getDefaultEmployeeIds(), FROM_SHARED_EMP, DataShareRangeType.EMP, BaseCalendarAct.this);
                                } else if (TextUtils.equals(text, "我负责部门的")) {
                                    BasicSettingHelper.fetchOwnedCircleIds(FROM_RESPONSIBLE_DEP,BaseCalendarAct.this);
                                }

                            }
                        });
                        break;
                }

            }
        });
        return list;
    }

    @Override
    public void onSuccess(int from, List<Integer> ids) {
        // Each FROM_* tag opens a different picker built from the fetched ids. The request codes
        // used here, 1001, 1002 and 1006, are among those onActivityResult accepts.
        switch (from) {
            case FROM_MY_SUB:
                Shell.selectEmployees(mContext, 1001, "请选择下属", false, false, true, -1, null, null, null, (ArrayList) ids, false);
                break;
            case FROM_SHARED_DEP:
                // A single-choice department picker that shows only the shared department ids,
                // with no checkboxes.
                SelectInDepLevelConfig config = new SelectInDepLevelConfig.Builder()
                        .setTitle("共享给我的部门")
                        .setMultiChoosePrompt("所选数量已超限制")
                        .setSingleChoose(true)
                        .setShowDepIds((ArrayList<Integer>) ids)
                        .setFrom(2)
                        .setShowCheckbox(false)
                        .build();
                Shell.selectInDepLevel(mContext, 1002, config);
                break;
            case FROM_SHARED_EMP://共享给我的员工
                SelectEmpDepAction.openColleagueShareSelect(this, ids);
                break;
            case FROM_RESPONSIBLE_DEP:
                SelectEmpDepAction.openDepSelect(RESPONSIBLE_DEP, 1006, 2, false, this, ids);
                break;
        }
    }

    @Override
    public void onFailed(int from, String msg) {
        // Each failure shows a message that names the list that could not be fetched, followed by
        // the server message.
        switch (from) {
            case FROM_MY_SUB:
                ToastUtils.show("获取下属列表失败:" + msg);
                break;
            case FROM_SHARED_DEP:
                ToastUtils.show("获取共享部门列表失败:" + msg);
                break;
            case FROM_SHARED_EMP:
                ToastUtils.show("获取共享员工列表失败:" + msg);
                break;
            case FROM_RESPONSIBLE_DEP:
                ToastUtils.show(getString(R.string.get_responsible_dep_fail) + msg);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The choice is read from Shell.getSelectedUsers() rather than from the returned Intent. A
        // null or empty selection does nothing; otherwise only the first user is passed on.
        if (requestCode == 1001
                || requestCode == 1002
                ||requestCode==1003
                ||requestCode==1006) {
            List<User> users = Shell.getSelectedUsers();
            if (users != null && users.size() > 0) {
                onChooseUser(users.get(0));
            }
        }
    }

    /**
     * Returns the list fragment's id only once the calendar has been bound, and 0 before that.
     */
    public int getFragmentId() {
        if (mCalendar != null)
            return R.id.list_frag;
        else
            return 0;
    }

    @Override
    public abstract void onFilterCompleteClick(boolean singleChooseStatusChanged, FilterMainInfo filterMainInfo, List<FilterConditionInfo> newConditions);

    @Override
    public abstract void onSortItemClick(OrderbyInfo orderbyInfo);

    /**
     * 标记日期
     */
    public void updateEventDates(List<Long> eventDates) {
        // Before bindView has run this does nothing, so dates passed earlier are not marked.
        if (mCalendar != null)
            mCalendar.markDates((ArrayList<Long>) eventDates);
    }

    /**
     * 当前筛选的时间
     */
    public Date getCurShowDate() {
        // The selected days come from a HashSet, whose order is not defined, so with several
        // selections any one may be returned. bindView leaves exactly one, today. With no
        // selection or no calendar, the current time is used.
        Date date;
        if (mCalendar != null) {
            HashSet<DateBean> selectedDays = mCalendar.getSelectedDays();
            ArrayList<DateBean> selecList = new ArrayList<>(selectedDays);
            if (selecList.size() == 0)
                date = Calendar.getInstance().getTime();
            else
                date = selecList.get(0).getDate();
        } else {
            date = Calendar.getInstance().getTime();
        }
        return date;
    }

    /**
     * Receives the tapped day, carrying the current time of day, as built in bindView's
     * onDateSelected.
     */
    public abstract void onCalendarDateChoosed(Date data);

    /**
     * Receives the first day of the newly shown month, as built in bindView's onMonthChanged.
     */
    public abstract void onCalendarPageSelected(Date date);

    /**
     * Called with null for "全部", with the current user for "我", or with the first user picked in
     * onActivityResult.
     */
    public abstract void onChooseUser(User user);

    @Override
    public abstract void onViewSwitchClick();
}
