/*
 * Shows visits either in a calendar fragment or in a list fragment, filtered by a scene, optional
 * extra conditions, a sort rule, a selected date and a selected employee. bindExtraView sets up
 * the starting scene, date and employee, then attaches the calendar fragment. Each later change
 * (filter, sort, date, employee or view switch) first updates those fields and then calls
 * refreshData. refreshData pushes the current query into the active fragment, and usually
 * refreshRedDot follows to ask the server which days of the shown month have visits. Event
 * subscribers only set needRefresh, and onResume does the deferred reload. The bottom action bar
 * starts route planning, route reuse, and a two-step assist-visit flow that ends in a server call.
 */
package com.sybefen.plugin.crm.visit;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.NoProguard;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.contact.beans.AEmpSimpleEntity;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.pluginapi.crm.beans.AddVisitEvent;
import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.mibetra.fs.pluginapi.crm.beans.EditVisitEvent;
import com.mibetra.fs.pluginapi.crm.beans.FilterConditionInfo;
import com.mibetra.fs.pluginapi.crm.beans.VisitInfo;
import com.mibetra.fs.pluginapi.crm.event.visit.FinishEvent;
import com.sybefen.fscommon_res.view.calendar.bean.DateBean;
import com.sybefen.fscommon_res.view.calendar.util.DateUtils;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.crm.DataManager;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.availabilitytick.SFAAvbTickConfig;
import com.sybefen.plugin.crm.basic_setting.api.BasicSettingService;
import com.sybefen.plugin.crm.basic_setting.api.DataPermissionService;
import com.sybefen.plugin.crm.basic_setting.beans.DataShareRangeType;
import com.sybefen.plugin.crm.basic_setting.beans.GetLowerEmployeeByLeaderIDResult;
import com.sybefen.plugin.crm.basic_setting.beans.GetSharedOrganizationSharedToMeResult;
import com.sybefen.plugin.crm.basic_setting.beans.SharedObjectInfo;
import com.sybefen.plugin.crm.basic_setting.event.AbolishOpsEvent;
import com.sybefen.plugin.crm.basic_setting.event.ChangeOwnerOpsEvent;
import com.sybefen.plugin.crm.basic_setting.event.DeleteOpsEvent;
import com.sybefen.plugin.crm.basic_setting.event.RecoverOpsEvent;
import com.sybefen.plugin.crm.bizevent.BizAction;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.filter.beans.FilterDetailInfo;
import com.sybefen.plugin.crm.filter.beans.FilterMainInfo;
import com.sybefen.plugin.crm.filter.beans.GetFiltersByTableNameResult;
import com.sybefen.plugin.crm.filter.beans.OrderbyInfo;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.plugin.crm.visit.api.AssistService;
import com.sybefen.plugin.crm.visit.api.VisitService;
import com.sybefen.plugin.crm.visit.beans.GetCalendarRedDotResult;
import com.sybefen.plugin.crm.visit.beans.SetAssistVisitsResult;
import com.sybefen.plugin.crm.visit.beans.ViewModelType;
import com.sybefen.plugin.crm.visit.beans.VisitFilterScene;
import com.sybefen.plugin.crm.visit.controller.XVisitMoreOpsController;
import com.sybefen.plugin.crm.visit.event.DVisitMapRangeChangedEvent;
import com.sybefen.plugin.crm.visit.event.ReuseEvent;
import com.sybefen.plugin.crm.visit.event.SignInSuccessAndIsCopyAddress;
import com.sybefen.plugin.crm.visit.event.SignOutSuccessAndIsCopyAddress;
import com.sybefen.plugin.crm.visit.frags.XVisitFrag;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.ReflectXUtils;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Hosts two XVisitFrag instances and receives their callbacks; the query state that refreshData
 * hands to them through updateQuery is held in the fields below.
 */
public class XListCalendarAct extends BaseCalendarAct implements XVisitFrag.Callback {
    /**
     * Starts true, so the first fragment attached is the calendar one; onViewSwitchClick is the
     * only place in this class that flips it.
     */
    boolean isCalendarView = true;//当前是否是日历模式

    /**
     * Created in bindExtraView and null before that, which is why the bottom-bar actions check it
     * for null.
     */
    XVisitFrag calendarModeFrag;//用来负责日历模式的frag
    /**
     * Created in bindExtraView, but attached to the screen only when the user switches to list
     * mode.
     */
    XVisitFrag listModeFrag;//用来负责列表模式的frag

    /**
     * refreshData dereferences this without a null check, so refreshData can only run after
     * bindExtraView has picked a scene.
     */
    FilterMainInfo mFilterMainInfo;//筛选场景
    List<FilterConditionInfo> mFilterConditions;//筛选条件
    /**
     * Set in bindExtraView and onSortItemClick; getCurCommonQueryInfo reads its sort field and
     * sort type, so it must be non-null whenever a query is built.
     */
    OrderbyInfo mOrderInfo;//排序规则

    /**
     * Set to midnight of today during setup. It goes to the fragments with each query and is the
     * starting date for a newly added visit.
     */
    Date mChoosedDate;//日历选中时间
    /**
     * Null means no single employee is selected; refreshRedDot then sends an empty id list.
     */
    User mChoosedUser;//员工

    /**
     * Recomputed in onFilterCompleteClick and forced true in onChooseUser; list mode ignores it
     * and always passes false.
     */
    boolean isShowOrder = true;//是否显示排序入口
    boolean isHideRange = true;//是否隐藏范围选择控件
    boolean isShowPathDesign = true;//是否显示路径设计
    /**
     * True for exactly the same three scenes for which getLine returns 2; in calendar mode it
     * picks the line value 2 instead of 1.
     */
    boolean isShowOwner = false;//是否显示负责人

    public static Intent getIntent(Context ctx) {
        return new Intent(ctx, XListCalendarAct.class);
    }

    /**
     * 创建拜访
     */
    @Override
    protected void onTitleBarAddClick() {
        // Records the add action first. The chosen calendar date is passed so the new visit starts
        // on that day.
        BizHelper.trackListAction(getObjType(), BizAction.Add);
        startActivity(AddOrEditVisitAct.getAddIntent(mContext, mChoosedDate));
    }

    @Override
    protected String getSearchHint() {
        return "搜索拜访";
    }

    @Override
    protected void onTitleBarSearchClick(GetFiltersByTableNameResult filterInfos) {
        // Opens the separate visit search screen; the filter data given to this method is not
        // used.
        startActivity(VisitHomeSearchAct.getIntent(this));
    }

    @Override
    protected ServiceObjectType getObjType() {
        return ServiceObjectType.Visit;
    }

    /**
     * 切换视图按钮,拜访模块下为列表和日历切换
     */
    @Override
    public void onViewSwitchClick() {
        // The calendar fragment stays in its own container from getFragmentId. The list fragment
        // goes into ll_list_view_visit_frag, and switching back only removes it, so the calendar
        // fragment is never recreated by a switch.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (isCalendarView) {
            isCalendarView = false;
            enableSortButton(true);
            ft.replace(R.id.ll_list_view_visit_frag, listModeFrag);
            // commitAllowingStateLoss lets the switch go through even after the activity state has
            // been saved, at the cost of this change not being restored from that state.
            ft.commitAllowingStateLoss();

            // Runs after isCalendarView has flipped, so the reload goes to the fragment that was
            // just shown.
            refreshData();
            // The icon shows the mode the next tap switches to: the calendar icon while in list
            // mode, the list icon while in calendar mode.
            mCrmSwitchView.setImageResId(R.drawable.visit_calendar_view);
            // The bottom bar shows only in calendar mode. This matches initBottomActionBar and
            // setBottomActionItemEnabled, which do nothing outside it.
            mBottomActionBarFrag.setVisible(false);
        } else {
            isCalendarView = true;
            enableSortButton(false);
            //切换到日历模式,移除列表模式的frag
            ft.remove(listModeFrag);
            ft.commitAllowingStateLoss();

            refreshData();
            mCrmSwitchView.setImageResId(R.drawable.visit_list_view);
            mBottomActionBarFrag.setVisible(true);
        }
    }

    /**
     * Set by each subscriber in onGetEvents, so several changes made while another screen is in
     * front cause a single reload when this screen resumes.
     */
    boolean needRefresh = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            // Events can arrive before bindExtraView has chosen a scene. In that case the flag
            // stays set, so a later resume can still reload.
            if (mFilterMainInfo != null) {
                needRefresh = false;
                refreshData();
                refreshRedDot();
            }
        }
    }

    public void refreshData() {
        if (isCalendarView) {
            int line = isShowOwner ? 2 : 1;
            calendarModeFrag.updateQuery(getCurCommonQueryInfo(), mFilterMainInfo.FilterKey, mChoosedUser, mChoosedDate, isShowOrder, isHideRange, isShowPathDesign, "", line);
            calendarModeFrag.startRefresh();
        } else {
            listModeFrag.updateQuery(getCurCommonQueryInfo(), mFilterMainInfo.FilterKey, mChoosedUser, mChoosedDate, false, isHideRange, isShowPathDesign, "", 3);
            listModeFrag.startRefresh();
        }
    }

    /**
     * Takes the month from getCurShowDate rather than mChoosedDate, so the dots follow the month
     * on screen. The id list is empty when no employee is selected.
     */
    public void refreshRedDot() {
        ArrayList<Integer> ids = new ArrayList<>();
        if (mChoosedUser != null) {
            ids.add(mChoosedUser.getId());
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getCurShowDate());
        refreshRedDot(getCurCommonQueryInfo(), ids, calendar);
    }

    @Override
    protected void bindExtraView(GetFiltersByTableNameResult filterData) {
        // The action target is set before the items are filled, so taps on the bottom bar reach
        // mMoreOpsController.
        mBottomActionBarFrag.setActionTarget(mMoreOpsController);
        initBottomActionBar();
        //筛选场景全部场景,默认场景
        if (filterData.filterMains == null || filterData.filterMains.size() == 0) {
            // Without any scene no query can be built, so the screen reports the error and closes.
            ToastUtils.show("未知错误,获取不到筛选场景");
            finish();
            return;
        }

        // The first scene flagged as default wins, otherwise the first in the list. For example,
        // [A, B(default), C(default)] gives B, and [A, B] gives A.
        boolean hasDefault = false;
        for (FilterMainInfo mainInfo : filterData.filterMains) {
            if (mainInfo.isDefault) {
                mFilterMainInfo = mainInfo;
                hasDefault = true;
                break;
            }
        }
        if (!hasDefault) {
            mFilterMainInfo = filterData.filterMains.get(0);
        }
        // Range visibility and the owner line come from the chosen scene before the calendar
        // fragment is created, because both feed its first query.
        setIsHideRange(mFilterMainInfo);
        isShowOwner = getLine(mFilterMainInfo) == 2;

        // A fresh setup starts with no extra conditions, so the query uses only the scene.
        mFilterConditions = null;
        mOrderInfo = getDefaultOrderInfo(filterData.orderbys);
        // A null order rule would make getCurCommonQueryInfo fail, so the screen closes instead.
        if (mOrderInfo == null) {
            ToastUtils.show("未知错误,获取不到排序规则");
            finish();
            return;
        }

        // Calendar mode starts with sorting disabled; the sort button is only turned on in list
        // mode or by choosing the DEFAULT scene.
        enableSortButton(false);
        // Cuts today down to midnight, for example 15:42:07.123 becomes 00:00:00.000 on the same
        // day, so the chosen date compares as a whole day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        mChoosedDate = calendar.getTime();

        // The ALL scene covers everyone, so no single employee is chosen; every other starting
        // scene begins with the logged-in user.
        if (iAllFilterKey(mFilterMainInfo)) {
            mChoosedUser = null;
        } else {
            mChoosedUser = Shell.getCurrentUser();
        }
        CommonQueryInfo queryInfo = getCurCommonQueryInfo();
        ArrayList<Integer> employeeIds = new ArrayList<>();
        if (mChoosedUser != null) {
            employeeIds.add(mChoosedUser.getId());
        }
        // Loads the red dots for the month containing today and stores the query and ids for later
        // month changes.
        refreshRedDot(queryInfo, employeeIds, Calendar.getInstance());

        calendarModeFrag = XVisitFrag.newInstance(ViewModelType.Calendar, getLine(mFilterMainInfo));
        calendarModeFrag.updateQuery(getCurCommonQueryInfo(), mFilterMainInfo.FilterKey, mChoosedUser, mChoosedDate, isShowOrder, isHideRange, isShowPathDesign, "", getLine(mFilterMainInfo));
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(getFragmentId(), calendarModeFrag);
        ft.commitAllowingStateLoss();
        listModeFrag = XVisitFrag.newInstance(ViewModelType.List, 3, false);
    }

    private boolean iAllFilterKey(FilterMainInfo filterMainInfo) {
        // Returns false for a null scene; otherwise compares the scene key with the ALL key.
        return null != filterMainInfo && filterMainInfo.FilterKey == VisitFilterScene.ALL.filterKey;
    }


    /**
     * Returns the first rule flagged as default, else the first rule, else null for a null or
     * empty list. For example, [X, Y(default)] gives Y, [X, Y] gives X, and [] gives null.
     */
    private OrderbyInfo getDefaultOrderInfo(List<OrderbyInfo> orderbyInfos) {
        if (null != orderbyInfos && orderbyInfos.size() != 0) {
            for (OrderbyInfo orderbyInfo : orderbyInfos) {
                if (orderbyInfo.isDefault) {
                    return orderbyInfo;
                }
            }

            return orderbyInfos.get(0);
        } else {
            return null;
        }
    }

    /**
     * DEFAULT, MY_ASSIST and MY_SUB_ASSIST give 2; any other scene, or null, gives 1. The calendar
     * fragment is created and queried with this value.
     */
    private int getLine(FilterMainInfo mFilterMainInfo) {
        if (mFilterMainInfo != null && (mFilterMainInfo.FilterKey == VisitFilterScene.DEFAULT.filterKey
                || mFilterMainInfo.FilterKey == VisitFilterScene.MY_ASSIST.filterKey
                || mFilterMainInfo.FilterKey == VisitFilterScene.MY_SUB_ASSIST.filterKey)) {
            return 2;
        }
        return 1;
    }

    /**
     * Handlers for the bottom action bar; each one logs its action through BizHelper before
     * acting.
     */
    XVisitMoreOpsController mMoreOpsController = new XVisitMoreOpsController() {

        @Override
        @NoProguard
        public void onRoutePlan() {
            BizHelper.trackListAction(getObjType(), BizAction.RoutePlan);
            // Only the calendar fragment opens the route map, and only while calendar mode is active.
            if (isCalendarView && calendarModeFrag != null) {
                calendarModeFrag.openVisitMap();
            }
        }

        @Override
        @NoProguard
        public void onAssistVisit() {
            BizHelper.trackListAction(getObjType(), BizAction.SetAssistVisit);
            if (calendarModeFrag != null) {
                // Only the calendar fragment's unfinished visits are offered for assist setup.
                final ArrayList<VisitInfo> visits = calendarModeFrag.getUnfinishedVisits();
                // At most 300 visits go on. With 450 visits a confirm dialog opens, and only its
                // positive button passes the first 300 (indices 0 to 299); any other choice
                // launches nothing.
                if (visits.size() > 300) {
                    DialogFragmentWrapper.showConfirmDialog(XListCalendarAct.this,
                            "本次操作只能够设置300条拜访，确认是否继续？", "重新筛选", "继续设置",
                            new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    // A 300-item sublist is above the 100 threshold in
                                    // go2BatchSelectVisitAct, so it goes through the shared data
                                    // manager rather than the ArrayList cast.
                                    go2BatchSelectVisitAct(visits.subList(0, 300));
                                }
                            });
                } else {
                    go2BatchSelectVisitAct(visits);
                }
            }
        }

        @Override
        public void onRouteReuse() {
            BizHelper.trackListAction(getObjType(), BizAction.RouteReuse);
            if (calendarModeFrag != null) {
                // Route reuse takes all of the calendar fragment's visits, not only the unfinished
                // ones, with the same 300 cap.
                final ArrayList<VisitInfo> visits = calendarModeFrag.getAllVisits();
                if (visits.size() > 300) {
                    DialogFragmentWrapper.showConfirmDialog(XListCalendarAct.this,
                            "本次操作只能够设置300条拜访，确认是否继续？", "重新筛选", "继续设置",
                            new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog) {
                                    go2RouteReuseAct(visits.subList(0, 300));
                                }
                            });
                } else {
                    go2RouteReuseAct(visits);
                }
            }
        }
    };

    private void initBottomActionBar() {
        // Does nothing in list mode or before the bar exists. Otherwise it shows every menu item
        // with icons and no overflow entry.
        if (isCalendarView && mBottomActionBarFrag != null) {
            mBottomActionList = XVisitMoreOpsController.getMenuItems();
            mBottomActionBarFrag.updateItems(mBottomActionList);
            mBottomActionBarFrag.setVisibleCount(mBottomActionList.size());
            mBottomActionBarFrag.setShowIcon(true);
            mBottomActionBarFrag.setShowMore(false);
        }
    }

    private void go2BatchSelectVisitAct(List<VisitInfo> list) {
        // Up to 100 visits travel in the intent itself. Larger lists are stored in the shared
        // VisitDataManager, and the intent carries an empty list plus the true flag. For example,
        // 80 visits go in the intent and 300 go through the manager. The result returns under
        // GO_2_BATCH_SELECT_VISIT.
        if (list.size() <= 100) {
            startActivityForResult(
                    BatchSelectVisitAct.getIntent(mContext,
                            (ArrayList) list,
                            false,
                            BatchSelectVisitAct.Biz.SetAssist
                    ),
                    GO_2_BATCH_SELECT_VISIT
            );
        } else {
            // Clearing first keeps visits from an earlier batch out of this one.
            DataManager.getInstance().getVisitDataManager().clear();
            DataManager.getInstance().getVisitDataManager().setDataList(list);

            startActivityForResult(
                    BatchSelectVisitAct.getIntent(mContext,
                            new ArrayList<VisitInfo>(),
                            true,
                            BatchSelectVisitAct.Biz.SetAssist
                    ),
                    GO_2_BATCH_SELECT_VISIT
            );
        }
    }

    private void go2RouteReuseAct(List<VisitInfo> list) {
        // Same 100 threshold and hand-off as the batch-select path, but started without waiting
        // for a result.
        if (list.size() <= 100) {
            startActivity(
                    RouteReuseAct.getIntent(mContext,
                            (ArrayList) list,
                            false
                    )
            );
        } else {
            DataManager.getInstance().getVisitDataManager().clear();
            DataManager.getInstance().getVisitDataManager().setDataList(list);

            startActivity(
                    RouteReuseAct.getIntent(mContext,
                            new ArrayList<VisitInfo>(),
                            true
                    )
            );
        }
    }

    @Override
    public void onFilterCompleteClick(boolean isAdvancedFilter, FilterMainInfo mainInfo, List<FilterConditionInfo> list) {
        // In list mode sorting is always allowed; in calendar mode only for the DEFAULT scene.
        if (!isCalendarView) {
            enableSortButton(true);
        } else {
            if (mainInfo.FilterKey == VisitFilterScene.DEFAULT.filterKey) {
                enableSortButton(true);
            } else {
                enableSortButton(false);
            }
        }
        //范围选择
        setIsHideRange(mainInfo);//根据筛选场景设置个人,部门筛选范围选择器是否隐藏
        // Same three scenes for which getLine returns 2, so isShowOwner and the fragment line stay
        // in step.
        if (mainInfo.FilterKey == VisitFilterScene.DEFAULT.filterKey ||
                mainInfo.FilterKey == VisitFilterScene.MY_ASSIST.filterKey ||
                mainInfo.FilterKey == VisitFilterScene.MY_SUB_ASSIST.filterKey) {
            isShowOwner = true;
        } else {
            isShowOwner = false;
        }

        //是否显示路径设计和是否显示排序
        if (mainInfo.FilterKey > 0 && !isContainConditions(list)) {
            // Any positive scene key with no extra conditions shows both path design and order. A
            // non-positive key needs isOneManOneDay and no conditions. Any extra condition hides
            // both.
            isShowPathDesign = true;
            isShowOrder = true;
        } else {
            if (isOneManOneDay(mainInfo) && !isContainConditions(list)) {
                isShowPathDesign = true;
                isShowOrder = true;
            } else {
                isShowPathDesign = false;
                isShowOrder = false;
            }
        }
        // Stored before any refresh, because refreshData and getCurCommonQueryInfo read these
        // fields.
        mFilterMainInfo = mainInfo;
        mFilterConditions = list;
        //所有的
        if (iAllFilterKey(mainInfo)) {
            // Refreshes synchronously; the subordinate and observe branches below refresh only
            // from their network callbacks.
            mChoosedUser = null;
            refreshData();
            refreshRedDot();
        } else {
            //筛选场景为个人时
            if ((mainInfo.FilterKey == VisitFilterScene.MY_VISIT.filterKey ||
                    mainInfo.FilterKey == VisitFilterScene.MY_ASSIST.filterKey ||
                    mainInfo.FilterKey == VisitFilterScene.MY_JOIN.filterKey ||
                    mainInfo.FilterKey == VisitFilterScene.MY_DEPT_VISIT.filterKey)) {
                // All four personal scenes, including MY_DEPT_VISIT, show the logged-in user.
                mChoosedUser = Shell.getCurrentUser();
                refreshData();
                refreshRedDot();
            } else {
                //下属的
                if (mainInfo.FilterKey == VisitFilterScene.MY_SUB_VISIT.filterKey ||
                        mainInfo.FilterKey == VisitFilterScene.MY_SUB_ASSIST.filterKey ||
                        mainInfo.FilterKey == VisitFilterScene.MY_SUB_JOIN.filterKey) {
                    // The loading indicator is dismissed in both callbacks, whether the request
                    // fails or succeeds.
                    showLoading();
                    BasicSettingService.getLowerEmployeeByLeaderID(Shell.getEmployeeIntId(), new WebApiExecutionCallbackWrapper<GetLowerEmployeeByLeaderIDResult>(GetLowerEmployeeByLeaderIDResult.class) {
                        @Override
                        public void showToast(String msg) {
                            // On failure the screen falls back to the logged-in user so it still
                            // shows data.
                            dismissLoading();
                            ToastUtils.show(msg);
                            //设置为当前用户
                            mChoosedUser = Shell.getCurrentUser();
                            refreshData();
                            refreshRedDot();
                        }

                        @Override
                        public void handleResult(GetLowerEmployeeByLeaderIDResult result) {
                            dismissLoading();
                            if (result != null && result.employeeIDList != null && result.employeeIDList.size() != 0) {
                                // Picks the first subordinate in the returned order. With no
                                // subordinates there is no employee and the range picker is
                                // hidden, overriding setIsHideRange.
                                mChoosedUser = Shell.getUser(result.employeeIDList.get(0));
                            } else {
                                mChoosedUser = null;
                                isHideRange = true;
                            }
                            refreshData();
                            refreshRedDot();
                        }
                    });
                } else {
                    //查看特定人
                    if (mainInfo.FilterKey == VisitFilterScene.MY_OBSERVE_VISIT.filterKey) {
                        // Two-stage lookup: first a department shared with the user, then, if that
                        // gives no one, an employee shared with the user.
                        showLoading();
                        DataPermissionService.getSharedOrganizationSharedToMe(VisitUtils.getDefaultEmployeeIds(), new WebApiExecutionCallbackWrapper<GetSharedOrganizationSharedToMeResult>(GetSharedOrganizationSharedToMeResult.class) {
                            @Override
                            public void showToast(String msg) {
                                dismissLoading();
                                ToastUtils.show(msg);
                                //设置为当前用户
                                mChoosedUser = Shell.getCurrentUser();
                                refreshData();
                                refreshRedDot();
                            }

                            @Override
                            public void handleResult(GetSharedOrganizationSharedToMeResult result) {
                                dismissLoading();
                                boolean match = false;
                                if (result != null && result.getSharedObjectInfos() != null && result.getSharedObjectInfos().size() > 0) {
                                    List<Integer> deptIds = new ArrayList<>();
                                    for (SharedObjectInfo sharedObjectInfo : result.getSharedObjectInfos()) {
                                        // Keeps only department entries and parses their source
                                        // ids to ints.
                                        if (DataShareRangeType.valueOf(sharedObjectInfo.getDataSourceType()) == DataShareRangeType.DEP) {
                                            deptIds.add(ReflectXUtils.parseInt(sharedObjectInfo.getDataSourceID()));
                                        }
                                    }

                                    if (deptIds.size() > 0) {
                                        try {
                                            // Only the first department is used. A DbException is
                                            // logged and leaves match false, so the second stage
                                            // runs.
                                            mChoosedUser = VisitUtils.getFirstSortedUser(deptIds.subList(0, 1));
                                            if (mChoosedUser != null) {
                                                refreshData();
                                                refreshRedDot();
                                                match = true;
                                            } else {
                                                match = false;
                                            }
                                        } catch (DbException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }

                                if (!match) {
                                    // Sends the same request with the same ids again, this time
                                    // searching for an employee entry, and shows no loading
                                    // indicator.
                                    DataPermissionService.getSharedOrganizationSharedToMe(VisitUtils.getDefaultEmployeeIds(), new WebApiExecutionCallbackWrapper<GetSharedOrganizationSharedToMeResult>(GetSharedOrganizationSharedToMeResult.class) {
                                        @Override
                                        public void showToast(String msg) {
                                            // Unlike a first-stage failure, a failure here leaves
                                            // no employee selected.
                                            ToastUtils.show(msg);
                                            mChoosedUser = null;
                                            refreshData();
                                            refreshRedDot();
                                        }

                                        @Override
                                        public void handleResult(GetSharedOrganizationSharedToMeResult result) {
                                            SharedObjectInfo sharedObjectInfo = null;
                                            if (result != null && result != null && result.getSharedObjectInfos() != null) {
                                                for (SharedObjectInfo sharedObjectInfoT : result.getSharedObjectInfos()) {
                                                    if (DataShareRangeType.valueOf(sharedObjectInfoT.getDataSourceType()) == DataShareRangeType.EMP) {
                                                        sharedObjectInfo = sharedObjectInfoT;
                                                        break;
                                                    }
                                                }
                                            }
                                            //没有
                                            if (sharedObjectInfo == null) {
                                                // No shared employee entry means no employee and a
                                                // hidden range picker.
                                                mChoosedUser = null;
                                                isHideRange = true;
                                            } else {
                                                // Builds a User from the shared entry. A status of 0
                                                // stays 0 and any other value becomes 1, for example
                                                // 3 becomes 1.
                                                isHideRange = false;
                                                AEmpSimpleEntity aEmpSimpleEntity = new AEmpSimpleEntity();
                                                aEmpSimpleEntity.employeeID = ReflectXUtils.parseInt(sharedObjectInfo.getDataSourceID());
                                                aEmpSimpleEntity.name = sharedObjectInfo.getDataSourceName();
                                                aEmpSimpleEntity.status = sharedObjectInfo.getStatus() == 0 ? 0 : 1;
                                                mChoosedUser = new User(aEmpSimpleEntity);
                                            }

                                            refreshData();
                                            refreshRedDot();
                                        }
                                    });
                                }
                            }
                        });
                    } else {
                        // Any other scene shows no single employee.
                        mChoosedUser = null;
                        refreshData();
                        refreshRedDot();
                    }
                }
            }
        }
    }

    private void setIsHideRange(FilterMainInfo mFilterMainInfo) {
        // Requires a non-null scene. DEFAULT, MY_VISIT, MY_ASSIST and MY_JOIN hide the range
        // picker and every other scene shows it; the asynchronous branches of
        // onFilterCompleteClick may change this later.
        if (mFilterMainInfo.FilterKey == VisitFilterScene.DEFAULT.filterKey ||
                mFilterMainInfo.FilterKey == VisitFilterScene.MY_VISIT.filterKey ||
                mFilterMainInfo.FilterKey == VisitFilterScene.MY_ASSIST.filterKey ||
                mFilterMainInfo.FilterKey == VisitFilterScene.MY_JOIN.filterKey) {
            isHideRange = true;
        } else {
            isHideRange = false;
        }
    }

    /**
     * 是否是一个人的拜访和同一天
     */
    private boolean isOneManOneDay(FilterMainInfo mainInfo) {
        boolean existSameDay = false;//是否是同一天
        boolean existOneMan = false;//是否是一个人
        // True only when there are exactly two details, one OwnerName and one VisitTime, both with
        // comparison 1. For example, three details give false even if both of those are present.
        if (mainInfo.FilterDetails != null && mainInfo.FilterDetails.size() == 2) {
            for (FilterDetailInfo detailInfo : mainInfo.FilterDetails) {
                if (TextUtils.equals(detailInfo.fieldName, "OwnerName") && detailInfo.comparison == 1) {
                    existOneMan = true;
                }
                if (TextUtils.equals(detailInfo.fieldName, "VisitTime") && detailInfo.comparison == 1) {
                    existSameDay = true;
                }
            }
        }
        return existOneMan && existSameDay;
    }

    private boolean isContainConditions(List<FilterConditionInfo> list) {
        // A null list and an empty list both count as no extra conditions.
        return list != null && list.size() != 0;
    }

    @Override
    public void onSortItemClick(OrderbyInfo selectOrder) {
        // A new sort rule changes only the query, so the list is reloaded but the red dots are not
        // refetched here.
        this.mOrderInfo = selectOrder;
        refreshData();
    }


    @Override
    public void onCalendarDateChoosed(Date mChoosedDate) {
        // The red dots still follow getCurShowDate, not this date.
        this.mChoosedDate = mChoosedDate;
        refreshData();
        refreshRedDot();
    }


    @Override
    public void onChooseUser(User chooseUser) {
        // Choosing a specific employee turns order and path design back on whatever the scene is.
        this.mChoosedUser = chooseUser;
        this.isShowOrder = true;
        this.isShowPathDesign = true;
        refreshData();
        refreshRedDot();
    }

    @Override
    protected List<ISubscriber> onGetEvents() {
        List<ISubscriber> subscriberList = super.onGetEvents();
        // The base class may return null, so a new list is made before the subscribers are added.
        if (subscriberList == null) {
            subscriberList = new ArrayList<>();
        }
        MainSubscriber addVisitSubscriber = new MainSubscriber<AddVisitEvent>() {
            @Override
            public void onEventMainThread(AddVisitEvent event) {
                // Each subscriber only sets the flag; the reload waits until onResume.
                needRefresh = true;
            }
        };
        MainSubscriber editVisitSubscriber = new MainSubscriber<EditVisitEvent>() {
            @Override
            public void onEventMainThread(EditVisitEvent event) {
                needRefresh = true;
            }
        };

        MainSubscriber deleteVisitSubscriber = new MainSubscriber<DeleteOpsEvent>() {
            @Override
            public void onEventMainThread(DeleteOpsEvent event) {
                needRefresh = true;
            }
        };

        MainSubscriber reuseEventSubscriber = new MainSubscriber<ReuseEvent>() {
            @Override
            public void onEventMainThread(ReuseEvent event) {
                needRefresh = true;
            }
        };

        MainSubscriber visitAbolishSubscriber = new MainSubscriber<AbolishOpsEvent>() {
            @Override
            public void onEventMainThread(AbolishOpsEvent event) {
                needRefresh = true;
            }
        };

        MainSubscriber visitFinishSubscriber = new MainSubscriber<FinishEvent>() {
            @Override
            public void onEventMainThread(FinishEvent event) {
                needRefresh = true;
            }
        };

        MainSubscriber visitChangeOwnerSubscriber = new MainSubscriber<ChangeOwnerOpsEvent>() {
            @Override
            public void onEventMainThread(ChangeOwnerOpsEvent event) {
                needRefresh = true;
            }
        };

        MainSubscriber signInSuccessSubscriber = new MainSubscriber<SignInSuccessAndIsCopyAddress>() {
            @Override
            public void onEventMainThread(SignInSuccessAndIsCopyAddress event) {
                needRefresh = true;
            }
        };

        MainSubscriber signOutSuccessSubscriber = new MainSubscriber<SignOutSuccessAndIsCopyAddress>() {
            @Override
            public void onEventMainThread(SignOutSuccessAndIsCopyAddress event) {
                needRefresh = true;
            }
        };

        MainSubscriber mapRangeChangedSubscriber = new MainSubscriber<DVisitMapRangeChangedEvent>() {
            @Override
            public void onEventMainThread(DVisitMapRangeChangedEvent event) {
                needRefresh = true;
                // Keeps the employee chosen on the map screen, so the reload at the next resume
                // uses it.
                mChoosedUser = event.user;
            }
        };
        MainSubscriber recoverOpsSubscriber = new MainSubscriber<RecoverOpsEvent>() {
            @Override
            public void onEventMainThread(RecoverOpsEvent event) {
                needRefresh = true;
            }
        };

        // Eleven subscribers are added after whatever the base class supplied.
        subscriberList.add(addVisitSubscriber);
        subscriberList.add(editVisitSubscriber);
        subscriberList.add(deleteVisitSubscriber);
        subscriberList.add(reuseEventSubscriber);
        subscriberList.add(visitAbolishSubscriber);
        subscriberList.add(visitFinishSubscriber);
        subscriberList.add(visitChangeOwnerSubscriber);
        subscriberList.add(signInSuccessSubscriber);
        subscriberList.add(signOutSuccessSubscriber);
        subscriberList.add(mapRangeChangedSubscriber);
        subscriberList.add(recoverOpsSubscriber);
        return subscriberList;
    }

    private CommonQueryInfo getCurCommonQueryInfo() {
        CommonQueryInfo queryInfo = null;
        // With no scene the screen closes and null is returned. Otherwise it also needs mOrderInfo
        // to be non-null for its sort field and type.
        if (mFilterMainInfo == null) {
            ToastUtils.show("未知错误,获取不到筛选场景");
            finish();
        } else {
            queryInfo = new CommonQueryInfo(mFilterMainInfo.FilterMainID,
                    mFilterConditions, mOrderInfo.sortField, mOrderInfo.sortType);
        }
        return queryInfo;
    }

    public Calendar getMonthStartTime(Calendar calendar) {
        // Calendar.MONTH is zero-based and passed through unchanged. The first entry of the
        // returned date array, cut down to midnight, is the start of the request range.
        DateBean[] dateBeans = DateUtils.getMonthDates(0, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
        DateBean dateBean = dateBeans[0];
        Calendar startCal = Calendar.getInstance();
        startCal.setTime(dateBean.getDate());
        startCal.set(Calendar.HOUR_OF_DAY, 0);
        startCal.set(Calendar.MINUTE, 0);
        startCal.set(Calendar.SECOND, 0);
        startCal.set(Calendar.MILLISECOND, 0);
        return startCal;
    }

    public Calendar getMonthEndTime(Calendar calendar) {
        DateBean[] dateBeans = DateUtils.getMonthDates(0, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
        // Uses the last entry of the same array, also cut down to midnight, as the end of the
        // request range.
        DateBean dateBean = dateBeans[dateBeans.length - 1];
        Calendar endCal = Calendar.getInstance();
        endCal.setTime(dateBean.getDate());
        endCal.set(Calendar.HOUR_OF_DAY, 0);
        endCal.set(Calendar.MINUTE, 0);
        endCal.set(Calendar.SECOND, 0);
        endCal.set(Calendar.MILLISECOND, 0);
        return endCal;
    }

    public void refreshRedDot(CommonQueryInfo queryInfo, ArrayList<Integer> employeeIds, Calendar calendar) {
        // Saves the query and ids so that loadMoreRedDot can reuse them for other months, so this
        // must run before any page change asks for more dots.
        mQueryInfo = queryInfo;
        mIds = employeeIds;
        Calendar startCal = getMonthStartTime(calendar);
        Calendar endCal = getMonthEndTime(calendar);
        VisitService.getCalendarRedDot(mQueryInfo, startCal.getTimeInMillis(), endCal.getTimeInMillis(), mIds, new WebApiExecutionCallbackWrapper<GetCalendarRedDotResult>(GetCalendarRedDotResult.class) {
            @Override
            public void showToast(String msg) {
                ToastUtils.show(msg);
            }

            @Override
            public void handleResult(GetCalendarRedDotResult result) {
                // A null result or a null day list leaves the current dots unchanged.
                if (result != null && result.days != null) {
                    updateEventDates(result.days);
                }
            }
        });
    }

    private void loadMoreRedDot(Calendar calendar) {
        // Uses the query and ids last saved by refreshRedDot; only the month range changes.
        Calendar startCal = getMonthStartTime(calendar);
        Calendar endCal = getMonthEndTime(calendar);
        VisitService.getCalendarRedDot(mQueryInfo, startCal.getTimeInMillis(), endCal.getTimeInMillis(), mIds, new WebApiExecutionCallbackWrapper<GetCalendarRedDotResult>(GetCalendarRedDotResult.class) {
            @Override
            public void showToast(String msg) {
                ToastUtils.show(msg);
            }

            @Override
            public void handleResult(GetCalendarRedDotResult result) {
                if (result != null && result.days != null) {
                    updateEventDates(result.days);
                }
            }
        });
    }

    @Override
    public void onCalendarPageSelected(Date date) {
        // Turning the calendar to another page loads that month's dots with the last saved query.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        loadMoreRedDot(calendar);
    }

    /**
     * Filled by initBottomActionBar and changed in place by setBottomActionItemEnabled.
     */
    private List<WebMenuItem2> mBottomActionList = new ArrayList<>();
    private static final int GO_2_ROUTE_REUSE = 512;
    /**
     * Request code that onActivityResult uses to tell the batch-select result apart from the
     * employee picker result.
     */
    private static final int GO_2_BATCH_SELECT_VISIT = 409;

    @Override
    public void setBottomActionItemEnabled(WebMenuItem2 dismissMenuItem, boolean isEnable) {
        if (isCalendarView && mBottomActionBarFrag != null) {
            // Rebuilds the item list if it is empty. Then it enables or disables the first item
            // whose action matches, updates that item's icon, and pushes the whole list back to
            // the bar.
            if (mBottomActionList == null || mBottomActionList.size() == 0) {
                initBottomActionBar();
            }
            for (WebMenuItem2 item : mBottomActionList) {
                if (item.getAction().equals(dismissMenuItem.getAction())) {
                    item.setEnabled(isEnable);
                    XVisitMoreOpsController.updateMenuItemIcon(item, isEnable);
                    break;
                }
            }
            mBottomActionBarFrag.updateItems(mBottomActionList);
        }
    }

    /**
     * Visits returned by the batch-select screen, kept until the employee picker returns so
     * setAssistVisitEmp can send their ids.
     */
    private ArrayList<VisitInfo> mSelectVisits = new ArrayList<>();
    /**
     * -1 until the employee picker returns a user.
     */
    private int mSelectEmpId = -1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == GO_2_BATCH_SELECT_VISIT) {
                mSelectVisits = (ArrayList<VisitInfo>) data.getSerializableExtra("list");
                // Reset on each batch result, so an employee picked earlier is not reused.
                mSelectEmpId = -1;
                if (mSelectVisits != null && mSelectVisits.size() != 0) {
                    // Collects the owner id of every selected visit, keeping duplicates, and
                    // passes them to the employee picker. For example, visits owned by 7, 7 and 9
                    // give [7, 7, 9].
                    int ids[] = new int[mSelectVisits.size()];
                    int i = 0;
                    for (VisitInfo visitInfo : mSelectVisits) {
                        ids[i] = visitInfo.ownerId;
                        i++;
                    }
                    Shell.selectEmployees(this, GO_2_SELECT_EMP, "选择协访人员", false, false, true, 0, "", null, ids, null, false);
                }
            } else if (requestCode == GO_2_SELECT_EMP) {
                List<User> users = Shell.getSelectedUsers();
                if (users != null && users.size() > 0) {
                    // Only the first selected user becomes the assist employee.
                    mSelectEmpId = users.get(0).getId();
                    setAssistVisitEmp();
                }
            }
        }
    }

    private static final int GO_2_SELECT_EMP = 408;

    private void setAssistVisitEmp() {
        List<String> ids = new ArrayList<>();
        // Sends the ids of the visits picked in the batch screen.
        for (VisitInfo visitInfo : mSelectVisits) {
            ids.add(visitInfo.visitId);
        }
        // Starts the timing session before the request. Failure records an error tick with the
        // code and failure detail; success ends the session.
        final UeEventSession ueEventSession = StatEvent.ueEventSession(SFAAvbTickConfig.getAssistVisitKey());
        ueEventSession.startTick();
        AssistService.setAssistVisits(ids, mSelectEmpId,
                new WebApiExecutionCallbackWrapper<SetAssistVisitsResult>(SetAssistVisitsResult.class) {
                    @Override
                    public void failed(WebApiFailureType failureType, int errCode, String errMsg) {
                        ueEventSession.errorTick(ErrorType.newInstance(errCode, failureType.getDetailFailDesc()));
                        ToastUtils.show(errMsg);
                    }

                    @Override
                    public void handleResult(SetAssistVisitsResult result) {
                        ueEventSession.endTick();
                        ToastUtils.show("设置协访人员成功");
                    }
                }
        );
    }
}
