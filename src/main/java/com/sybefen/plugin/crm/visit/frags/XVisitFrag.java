/*
 * A fragment that shows visits fetched from VisitService as a paged list in one of several view
 * modes (Calendar, Map, List, Search). The host passes filter scene, chosen user, date and display
 * options through updateQuery. onRefresh then loads the first page and onLoadMore appends further
 * pages, passing the createTime of the last item received as the cursor. Each response is wrapped
 * into VisitInfoWrapper rows held in visitWrappers and handed to the adapter, and the raw result
 * is kept in visitListResult for the map and export getters. Scene predicates decide which bottom
 * menu items the host activity's Callback enables, and an inflated list header shows the chosen
 * person and posts a choose-person event when tapped.
 */
package com.sybefen.plugin.crm.visit.frags;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.contact.beans.User;
import com.mibetra.fs.pluginapi.crm.beans.CommonQueryInfo;
import com.mibetra.fs.pluginapi.crm.beans.FilterConditionInfo;
import com.mibetra.fs.pluginapi.crm.beans.VisitInfo;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.cmviews.view.NoContentView;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.availabilitytick.SFAAvbTickConfig;
import com.sybefen.plugin.crm.commonlist.CrmBaseListActivity;
import com.sybefen.plugin.crm.data_manager.protocol.Clearable;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.visit.DVisitMapAct;
import com.sybefen.plugin.crm.visit.VisitDetailAct;
import com.sybefen.plugin.crm.visit.adapters.VisitInfoWrapper;
import com.sybefen.plugin.crm.visit.adapters.VisitSpecialAdapter;
import com.sybefen.plugin.crm.visit.api.VisitService;
import com.sybefen.plugin.crm.visit.beans.AssistVisitStatus;
import com.sybefen.plugin.crm.visit.beans.GetVisitListResult;
import com.sybefen.plugin.crm.visit.beans.ViewModelType;
import com.sybefen.plugin.crm.visit.beans.VisitFilterScene;
import com.sybefen.plugin.crm.visit.beans.VisitStatus;
import com.sybefen.plugin.crm.visit.controller.XVisitMoreOpsController;
import com.sybefen.plugin.crm.visit.event.XVisitChoosePersonEvent;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;

import de.greenrobot.event.core.PublisherEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class XVisitFrag extends XListFragment implements Clearable {
    /**
     * Feeds both the adapter's index display and the assistant flag of list requests in Calendar
     * and Map modes.
     */
    boolean showAssistVisit = true;
    boolean hideTitleBar = false;
    /**
     * Set only through updateQuery; after a Calendar load it gates whether the route plan item may
     * be enabled.
     */
    boolean refreshNow2 = true;
    private User chosenUser;
    /**
     * Recomputed by onRefresh: 1000 when Calendar or Map mode has a chosen user, otherwise 20.
     * onLoadMore reuses whatever the last refresh set.
     */
    private int pageSize = 20;
    private ViewModelType viewModelType = ViewModelType.Calendar;
    private int showLines = 2;

    private VisitSpecialAdapter adapter;
    private List<VisitInfoWrapper> visitWrappers = new ArrayList<>();
    /**
     * Starts at Integer.MAX_VALUE, so canLoadMore has no upper bound until the first response
     * supplies the real total.
     */
    private int totalCount = Integer.MAX_VALUE;
    /**
     * createTime of the last item in the most recent page; onLoadMore sends it as the cursor for
     * the next page.
     */
    private long lastCreateTime;
    private String searchKey = "";
    private View rootView;

    private CommonQueryInfo queryInfo;
    private Date date;
    private GetVisitListResult visitListResult;
    /**
     * Checked and cleared by onResume, which then re-pushes visitWrappers to the adapter.
     */
    private boolean pendingRefresh;
    /**
     * Compared against VisitFilterScene filterKey values; a value of 0 also turns off the
     * assistant flag in list requests.
     */
    private int filterScene;
    private ViewGroup headerView;

    /**
     * Same as the three-argument factory with refreshNow set to true.
     */
    public static XVisitFrag newInstance(ViewModelType viewModelType, int showLines) {
        return newInstance(viewModelType, showLines, true);
    }

    /**
     * The view mode and line count stored here are read back in onCreateView, which falls back to
     * Calendar when no mode is found.
     */
    public static XVisitFrag newInstance(ViewModelType viewModelType, int showLines, boolean refreshNow) {
        XVisitFrag params = new XVisitFrag();
        Bundle args = new Bundle();
        args.putSerializable("view_mode_type_key", viewModelType);
        args.putInt("show_lines_key", showLines);
        args.putBoolean("refresh_now", refreshNow);
        params.setArguments(args);
        return params;
    }

    /**
     * Implemented by the host activity so the fragment can enable or disable items in its bottom
     * menu.
     */
    public interface Callback {
        void setBottomActionItemEnabled(WebMenuItem2 menuItem, boolean enabled);
    }

    private Callback callback;

    /**
     * The callback is kept only when the activity implements Callback; otherwise every
     * set*ActionEnabled helper silently does nothing.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof Callback) {
            callback = (Callback) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    /**
     * Stores the new query state and syncs the header, adapter and menu items, but starts no
     * request itself. Called before onCreateView, the adapter and header are still null, so those
     * syncs are skipped.
     */
    public void updateQuery(CommonQueryInfo queryInfo, int filterScene, User chosenUser, Date date, boolean showAssistVisit, boolean hideTitleBar, boolean refreshNow, String searchKey, int showLines) {
        this.queryInfo = queryInfo;
        this.chosenUser = chosenUser;
        this.date = date;
        this.showAssistVisit = showAssistVisit;
        this.hideTitleBar = hideTitleBar;
        this.refreshNow2 = refreshNow;
        this.searchKey = searchKey;
        this.showLines = showLines;
        this.filterScene = filterScene;
        updateChoosePersonText();
        syncAdapterAssist();
        syncAdapterLines();
        setHeaderVisible(!isMyVisitScene());
        setPrimaryActionEnabled(!isAssistScene());
        setSecondaryActionEnabled(isVisitScene());
        // In the all-scene calendar the route plan item is forced off; other scenes leave its
        // current state untouched.
        if (isAllCalendar()) {
            setAssistActionEnabled(false);
        }

        // Assist mode covers exactly the two assist scenes, the same rule initAdapter applies when
        // the adapter is created.
        if (adapter != null) {
            adapter.setAssistMode(filterScene == VisitFilterScene.MY_ASSIST.filterKey || filterScene == VisitFilterScene.MY_SUB_ASSIST.filterKey);
        }
    }

    private boolean isAllCalendar() {
        return viewModelType == ViewModelType.Calendar && filterScene == VisitFilterScene.ALL.filterKey;
    }

    /**
     * For these personal scenes the title header is removed from the list.
     */
    private boolean isMyVisitScene() {
        return filterScene == VisitFilterScene.DEFAULT.filterKey ||
                filterScene == VisitFilterScene.MY_VISIT.filterKey ||
                filterScene == VisitFilterScene.MY_ASSIST.filterKey ||
                filterScene == VisitFilterScene.MY_JOIN.filterKey;
    }

    /**
     * In assist scenes the assist-visit menu item stays disabled.
     */
    private boolean isAssistScene() {
        return filterScene == VisitFilterScene.MY_ASSIST.filterKey ||
                filterScene == VisitFilterScene.MY_SUB_ASSIST.filterKey;
    }

    /**
     * Only these scenes may enable the route reuse menu item.
     */
    private boolean isVisitScene() {
        return filterScene == VisitFilterScene.ALL.filterKey ||
                filterScene == VisitFilterScene.MY_VISIT.filterKey ||
                filterScene == VisitFilterScene.MY_SUB_VISIT.filterKey ||
                filterScene == VisitFilterScene.MY_OBSERVE_VISIT.filterKey;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applies the cached rows without a network call and sets totalCount to their count, so
        // canLoadMore reports no further pages.
        if (pendingRefresh) {
            pendingRefresh = false;
            adapter.updateItems(visitWrappers);
            totalCount = visitWrappers.size();
            stopRefresh(false);
            refreshView();
        }
    }

    @Override
    protected void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
    }

    @Override
    protected void onListReady() {
        super.onListReady();
        // A transparent drawable combined with zero height removes the gaps between rows
        // completely.
        getListView().setDivider(new ColorDrawable(Color.TRANSPARENT));
        getListView().setDividerHeight(0);
    }

    @Override
    public void onRefresh() {
        // When offline, the pull-to-refresh state is ended with a failure flag and no request is
        // made.
        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
            stopRefresh(false);
            return;
        }
        final List<Integer> participantIds = new ArrayList<>();
        // Defaults to an empty query when updateQuery has not supplied one yet. Otherwise a copy
        // is made, so the date condition added below does not overwrite the stored query.
        CommonQueryInfo queryInfo = new CommonQueryInfo("", new ArrayList<FilterConditionInfo>(), "", 0);
        if (this.queryInfo != null) {
            queryInfo = new CommonQueryInfo(this.queryInfo.filterMainID, this.queryInfo.conditions, this.queryInfo.sortField, this.queryInfo.sortType);
        }
        if (this.viewModelType == ViewModelType.Calendar) {
            // Calendar mode replaces the conditions with the stored ones plus a leading VisitTime
            // condition for the selected day.
            queryInfo.conditions = buildFilterConditions(date);
        }
        // A chosen user restricts the request to that participant and raises the page size to
        // 1000, which matches the 1000 cap in canLoadMore.
        if ((this.viewModelType == ViewModelType.Calendar || this.viewModelType == ViewModelType.Map) && this.chosenUser != null) {
            participantIds.add(chosenUser.getId());
            pageSize = 1000;
        } else {
            pageSize = 20;
        }
        // Example: Calendar mode, filterScene 3 and showAssistVisit true gives true. List or
        // Search mode, or filterScene 0, always gives false.
        boolean isRelatedToAssistant = (viewModelType == ViewModelType.Calendar || viewModelType == ViewModelType.Map) && filterScene != 0 && showAssistVisit;

        // The tick session is started before the request and closed by endTick on success or
        // errorTick on failure.
        final UeEventSession session = StatEvent.ueEventSession(new String[]{SFAAvbTickConfig.getListKey(ServiceObjectType.Visit)});
        session.startTick();

        // The third argument 0 asks for the first page; onLoadMore passes lastCreateTime there
        // instead.
        VisitService.getVisitList(queryInfo, pageSize, 0, searchKey, isRelatedToAssistant, participantIds, viewModelType.getType(), new WebApiExecutionCallback<GetVisitListResult>() {
            @Override
            public void completed(Date expirationTime, GetVisitListResult result) {
                onVisitListLoaded(expirationTime, result);
            }

            public TypeReference<WebApiResponse<GetVisitListResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetVisitListResult>>() {
                };
            }

            @Override
            public Class<GetVisitListResult> getTypeReferenceFHE() {
                return GetVisitListResult.class;
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpCode, String message, int errCode, int displayRet) {
                session.errorTick(ErrorType.newInstance(httpCode, failureType.getDetailFailDesc()));
                super.failed(failureType, httpCode, message, errCode, displayRet);
                // For errCode 405, a message dialog is shown and confirming it finishes the host
                // activity. Every other error shows a toast and ends the refresh.
                if (errCode == 405) {
                    if (fragmentActivity != null) {
                        DialogFragmentWrapper.showMessageDialog(fragmentActivity, message, new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                fragmentActivity.finish();
                            }
                        });
                    }
                } else {
                    ToastUtils.show(message);
                    stopRefresh(false);
                    refreshView();
                }
            }

            // Replaces the whole list with this page. index is 1-based and position is 0-based,
            // and lastCreateTime comes from the final item, ready for the next onLoadMore.
            public void onVisitListLoaded(Date expirationTime, GetVisitListResult result) {
                session.endTick();
                if (result != null) {
                    visitListResult = result;
                    stopRefresh(true);
                    List<VisitInfoWrapper> l = new ArrayList<>();
                    int size = visitListResult.visitInfos.size();
                    for (int i = 0; i < size; i++) {
                        VisitInfoWrapper infoWrapper = new VisitInfoWrapper();
                        infoWrapper.visitInfo = result.visitInfos.get(i);
                        infoWrapper.isSelected = false;
                        infoWrapper.index = i + 1;
                        infoWrapper.position = i;
                        l.add(infoWrapper);
                        // For example, with 20 items the createTime of the item at position 19
                        // becomes the cursor.
                        if (i == size - 1) {
                            lastCreateTime = infoWrapper.visitInfo.createTime;
                        }
                    }
                    visitWrappers = l;
                    adapter.updateItems(l);
                    // topMargin is the empty view's image offset; it drops to 40 when the reset
                    // button is shown below.
                    int topMargin = 90;
                    // extra offset of the empty view when the title header is shown
                    int headerMargin = 0;
                    // On an empty result a reset button is installed hidden. It becomes visible
                    // only in List or Calendar mode when the host's filter view reports changes.
                    if (l.size() == 0) {
                        final NoContentView noDataView = getEmptyView();
                        if (noDataView != null) {
                            noDataView.showButton("重置筛选项", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (!isActivityAlive()) {
                                        return;
                                    }
                                    // Resets the host's filter view; the handler does nothing if
                                    // the activity has gone or is not a CrmBaseListActivity.
                                    if (fragmentActivity instanceof CrmBaseListActivity) {
                                        ((CrmBaseListActivity) fragmentActivity).getCrmFilterView().reset(true);
                                    }
                                }
                            });
                            noDataView.setButtonShown(false);
                        }
                        if (viewModelType == ViewModelType.List || viewModelType == ViewModelType.Calendar) {
                            if (isActivityAlive() && fragmentActivity instanceof CrmBaseListActivity) {
                                CrmBaseListActivity crmBaseListActivity = (CrmBaseListActivity) fragmentActivity;
                                boolean masterExit = crmBaseListActivity.getCrmFilterView().hasChanges();
                                if (masterExit) {
                                    getEmptyView().setButtonShown(true);
                                    topMargin = 40;
                                } else {
                                    getEmptyView().setButtonShown(false);
                                }
                            }
                        } else {
                            getEmptyView().setButtonShown(false);
                        }
                    } else {
                        getEmptyView().setButtonShown(false);
                    }
                    // Both menu items additionally require a non-empty result.
                    setPrimaryActionEnabled(!isAssistScene() && l.size() != 0);
                    setSecondaryActionEnabled(isVisitScene() && l.size() > 0);

                    // A line count of 3 hides the title container; a Calendar load may still hide
                    // it further below.
                    titleContainer.setVisibility(XVisitFrag.this.showLines == 3 ? View.GONE : View.VISIBLE);
                    // In Calendar mode the route plan item is enabled only when refreshNow2 is
                    // true, the result is non-empty, and the scene is not ALL, MY_ASSIST or
                    // MY_SUB_ASSIST.
                    if (viewModelType == ViewModelType.Calendar) {
                        if (refreshNow2 && l.size() != 0) {
                            if (filterScene == VisitFilterScene.ALL.filterKey || filterScene == VisitFilterScene.MY_ASSIST.filterKey || filterScene == VisitFilterScene.MY_SUB_ASSIST.filterKey) {
                                setAssistActionEnabled(false);
                            } else {
                                setAssistActionEnabled(true);
                            }
                        } else {
                            setAssistActionEnabled(false);
                        }
                        // A visible title adds 46 to the empty view offset. In non-Calendar modes
                        // the 46 is always added.
                        if (hideTitleBar) {
                            titleContainer.setVisibility(View.GONE);
                        } else {
                            headerMargin = 46;
                        }
                    } else {
                        headerMargin = 46;
                    }
                    totalCount = result.totalCount;
                    int buttonTopMargin = 64;
                    // Worked cases: button shown with header gives an image margin of 30+46=76 and
                    // a button margin of 32. No button with header gives 90+46=136 and 64.
                    // Calendar with a hidden title and no button gives 90 and 64.
                    if (topMargin == 40 && headerMargin == 46) {
                        topMargin = 30;
                        buttonTopMargin = 32;
                    }
                    getEmptyView().setImageMarginTop(topMargin + headerMargin);
                    getEmptyView().setButtonMarginTop(buttonTopMargin);
                    getEmptyView().requestLayout();
                } else {
                    // A null result only shows a toast. refreshView still runs, but stopRefresh is
                    // not called on this path.
                    ToastUtils.show("未知错误");
                }
                refreshView();
            }

        });
    }

    /**
     * Builds the query the same way as onRefresh, but sends an empty search key and lastCreateTime
     * as the cursor. It keeps the page size chosen by the last refresh.
     */
    @Override
    public void onLoadMore() {
        if (CrmUtils.isNetworkUnavailable()) {
            CrmUtils.showNetInvalidToast();
            stopLoadMore();
            return;
        }
        final List<Integer> participantIds = new ArrayList<>();
        CommonQueryInfo queryInfo = new CommonQueryInfo("", new ArrayList<FilterConditionInfo>(), "", 0);
        if (this.queryInfo != null) {
            queryInfo = new CommonQueryInfo(this.queryInfo.filterMainID, this.queryInfo.conditions, this.queryInfo.sortField, this.queryInfo.sortType);
        }
        if (this.viewModelType == ViewModelType.Calendar) {
            queryInfo.conditions = buildFilterConditions(date);
        }
        if ((this.viewModelType == ViewModelType.Calendar || this.viewModelType == ViewModelType.Map) && this.chosenUser != null) {
            participantIds.add(chosenUser.getId());
        }

        boolean isRelatedToAssistant = (viewModelType == ViewModelType.Calendar || viewModelType == ViewModelType.Map) && filterScene != 0 && showAssistVisit;

        final UeEventSession session = StatEvent.ueEventSession(new String[]{SFAAvbTickConfig.getListKey(ServiceObjectType.Visit)});
        session.startTick();

        // The cursor makes the service return the page after the last item already received.
        VisitService.getVisitList(queryInfo, pageSize, lastCreateTime, "", isRelatedToAssistant, participantIds, viewModelType.getType(), new WebApiExecutionCallback<GetVisitListResult>() {
            @Override
            public void completed(Date expirationTime, GetVisitListResult result) {
                onMoreVisitsLoaded(expirationTime, result);
            }

            public TypeReference<WebApiResponse<GetVisitListResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetVisitListResult>>() {
                };
            }

            @Override
            public Class<GetVisitListResult> getTypeReferenceFHE() {
                return GetVisitListResult.class;
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpCode, String message) {
                session.errorTick(ErrorType.newInstance(httpCode,failureType.getDetailFailDesc()));
                super.failed(failureType, httpCode, message);
                ToastUtils.show(message);
                stopLoadMore();
                refreshView();
            }

            // Numbering continues from the rows already held. With 20 existing rows, the first new
            // one gets index 21 and position 20.
            public void onMoreVisitsLoaded(Date expirationTime, GetVisitListResult result) {
                session.endTick();
                if (result != null) {
                    // visitListResult now holds only this page's response, which is what
                    // getUnfinishedVisits and getAllVisits read.
                    visitListResult = result;
                    stopLoadMore();
                    List<VisitInfoWrapper> l = new ArrayList<>();
                    int startIndex = (visitWrappers.size());
                    int size = visitListResult.visitInfos.size();
                    for (int i = 0; i < size; i++) {
                        VisitInfoWrapper infoWrapper = new VisitInfoWrapper();
                        infoWrapper.visitInfo = result.visitInfos.get(i);
                        infoWrapper.isSelected = false;
                        infoWrapper.index = startIndex + i + 1;
                        infoWrapper.position = startIndex + i;
                        l.add(infoWrapper);
                        if (i == size - 1) {
                            lastCreateTime = infoWrapper.visitInfo.createTime;
                        }
                    }
                    // Appends in place and hands the full accumulated list to the adapter.
                    visitWrappers.addAll(l);
                    adapter.updateItems(visitWrappers);
                    totalCount = result.totalCount;
                } else {
                    ToastUtils.show("未知错误");
                }
                refreshView();
            }
        });
    }

    @Override
    public boolean isEmpty() {
        // Delegates to the adapter, which exists only after onCreateView has run initAdapter.
        return adapter.isEmpty();
    }

    @Override
    public boolean canLoadMore() {
        // With Calendar or Map mode and a chosen user, the total is capped at 1000; otherwise the
        // server total is used. Example: a total of 1500 gives a cap of 1000, so loading stops
        // once the adapter holds 1000 rows.
        int maxSize = (viewModelType == ViewModelType.Calendar || viewModelType == ViewModelType.Map) && chosenUser != null ? totalCount >= 1000 ? 1000 : totalCount : totalCount;
        return !isEmpty() && adapter.getCount() < maxSize;
    }

    public void initAdapter() {
        // Starts with an empty list; rows arrive through updateItems after each load.
        adapter = new VisitSpecialAdapter(fragmentActivity, new ArrayList<VisitInfoWrapper>(), 0, false, showLines);
        setAdapter(adapter);
        adapter.setAssistMode(filterScene == VisitFilterScene.MY_ASSIST.filterKey || filterScene == VisitFilterScene.MY_SUB_ASSIST.filterKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters here: the arguments set the mode, the headers are added, the title views
        // are bound, and only then are the adapter and the scene-based state applied.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (this.getArguments() != null) {
            this.viewModelType = (ViewModelType) this.getArguments().getSerializable("view_mode_type_key");
            showLines = this.getArguments().getInt("show_lines_key");
        }
        if (this.viewModelType == null) {
            this.viewModelType = ViewModelType.Calendar;
        }

        getListView().setEnablePullLoad(true);

        rootView = view;
        if (this.viewModelType == ViewModelType.Search) {
            rootView.setBackgroundColor(Color.TRANSPARENT);

            setEmptyIcon(R.drawable.fcrm_icon_search);
            setEmptyText(getString(R.string.no_search_result_info));
        } else {
            setEmptyText("暂无数据");
        }

        if (viewModelType == ViewModelType.Calendar) {
            // A 12dp spacer is added only in Calendar mode. It is not tracked by headerAdded, so
            // setHeaderVisible never removes it.
            View headerView = new View(fragmentActivity);
            headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, FSScreen.dip2px(12)));
            getListView().addHeaderView(headerView);
        }
        // The title header is inflated without a parent and added right away, so headerAdded
        // starts as true.
        headerView = (ViewGroup) LayoutInflater.from(fragmentActivity).inflate(R.layout.layout_visit_page_frag_header, null);
        getListView().addHeaderView(headerView);
        headerAdded = true;

        titleContainer = (ViewGroup) headerView.findViewById(R.id.rl_title_container);
        choosePersonText = (TextView) titleContainer.findViewById(R.id.tv_choose_person);
        choosePersonContainer = (ViewGroup) titleContainer.findViewById(R.id.ll_choose_container);
        choosePersonContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                choosePerson();
            }
        });

        // The route plan item starts disabled; a Calendar load may enable it later.
        if (callback != null) {
            callback.setBottomActionItemEnabled(XVisitMoreOpsController.routePlanItem, false);
        }
        setHeaderVisible(!isMyVisitScene());
        setPrimaryActionEnabled(isAssistScene() ? false : true);
        if (isAllCalendar()) {
            setAssistActionEnabled(false);
        }
        initAdapter();
        updateChoosePersonText();
        syncAdapterAssist();
        syncAdapterLines();
        // Same rule as after a load: a line count of 3 hides the title container.
        titleContainer.setVisibility(showLines == 3 ? View.GONE : View.VISIBLE);
        return view;
    }

    public void openVisitMap() {

        // Rebuilds the query with the selected day's VisitTime condition so the map screen can
        // repeat the same request.
        CommonQueryInfo queryInfo = new CommonQueryInfo(this.queryInfo.filterMainID, buildFilterConditions(date), this.queryInfo.sortField, this.queryInfo.sortType);
        // Opens the map only for at most 100 loaded rows; larger lists just show a toast.
        if (visitWrappers.size() <= 100) {
            fragmentActivity.startActivity(DVisitMapAct.getIntent(fragmentActivity, (ArrayList<VisitInfoWrapper>) visitWrappers, visitListResult.finishCount, visitListResult.totalCount, chosenUser, date, queryInfo, filterScene));
        } else {
            ToastUtils.show("最多支持100个客户的线路规划");
        }
    }

    public void choosePerson() {
        // Only announces the request together with the current scene; the new user arrives later
        // through updateQuery.
        PublisherEvent.post(new XVisitChoosePersonEvent(filterScene));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_visit_page_frag;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition counts the header rows. Headers added with addHeaderView(View)
                // carry null data, so taps on them fall through the null check.
                VisitInfoWrapper visitWrapper = (VisitInfoWrapper) getListView().getItemAtPosition(position);
                if (visitWrapper != null) {
                    if (viewModelType == ViewModelType.Map) {
                        // In Map mode a tap first tries to select the visit, and the detail screen
                        // opens only when selectVisit returns false.
                        if (!adapter.selectVisit(visitWrapper)) {
                            startActivity(VisitDetailAct.getIntent(fragmentActivity, visitWrapper.visitInfo));
                        }
                    } else {
                        startActivity(VisitDetailAct.getIntent(fragmentActivity, visitWrapper.visitInfo));
                    }
                }
            }
        });

    }

    private ViewGroup titleContainer;
    private TextView choosePersonText;
    private ViewGroup choosePersonContainer;

    public void updateChoosePersonText() {
        // Shows a default label, or the chosen user's name when one is set; before onCreateView
        // binds the view it does nothing.
        if (choosePersonText != null) {
            choosePersonText.setText("全部");
            if (chosenUser != null) {
                choosePersonText.setText(chosenUser.getName());
            }
        }
    }

    /**
     * Toggles the route plan menu item.
     */
    private void setAssistActionEnabled(boolean enabled) {
        if (callback != null) {
            callback.setBottomActionItemEnabled(XVisitMoreOpsController.routePlanItem, enabled);
        }
    }

    private void syncAdapterAssist() {
        if (adapter != null) {
            // The showAssistVisit flag decides whether the adapter shows row indices.
            adapter.setShowIndex(showAssistVisit);
        }
    }

    private void syncAdapterLines() {
        if (adapter != null) {
            adapter.setDisplayMode(showLines);
        }
    }

    /**
     * Copies the stored conditions and, for a non-null date, inserts at index 0 a VisitTime
     * condition holding that day's local midnight in milliseconds. For example, 15:42 on a given
     * day becomes 00:00:00.000 of the same day.
     */
    protected List<FilterConditionInfo> buildFilterConditions(Date date) {
        List<FilterConditionInfo> conditions = new ArrayList<>();
        if (queryInfo != null && queryInfo.conditions != null) {
            conditions.addAll(queryInfo.conditions);
        }
        if (date != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);

            FilterConditionInfo condition = new FilterConditionInfo();
            condition.fieldName = "VisitTime";
            condition.comparison = 1;
            condition.filterValue = Long.toString(calendar.getTimeInMillis());
            conditions.add(0, condition);
        }
        return conditions;
    }

    private boolean headerAdded;

    /**
     * Adding is skipped when the header is already present, so it is never added twice. Removal
     * always runs and clears the flag.
     */
    private void setHeaderVisible(boolean visible) {
        if (headerView != null) {
            if (visible) {
                if (!headerAdded) {
                    getListView().addHeaderView(headerView);
                    headerAdded = true;
                }
            } else {
                getListView().removeHeaderView(headerView);
                headerAdded = false;
            }
        }
    }

    /**
     * Toggles the assist-visit menu item.
     */
    private void setPrimaryActionEnabled(boolean enabled) {
        if (callback != null) {
            callback.setBottomActionItemEnabled(XVisitMoreOpsController.assistVisitItem, enabled);
        }
    }

    /**
     * Toggles the route reuse menu item.
     */
    private void setSecondaryActionEnabled(boolean enabled) {
        if (callback != null) {
            callback.setBottomActionItemEnabled(XVisitMoreOpsController.routeReuseItem, enabled);
        }
    }

    /**
     * A visit with no assist data qualifies when its status is NOT_FINISH. With assist data, it
     * qualifies when it is NOT_FINISH and its assist status is NOT_ASSIST_VISIT, or when its
     * assist status is NOT_FINISH whatever its own status.
     */
    public ArrayList<VisitInfo> getUnfinishedVisits() {
        ArrayList<VisitInfo> ids = new ArrayList<>();

        ArrayList<VisitInfo> visitInfos;
        visitInfos = (ArrayList<VisitInfo>) visitListResult.visitInfos;

        if (visitInfos == null) {
            return ids;
        }
        for (VisitInfo visitInfo : visitInfos) {
            if (visitInfo.assistVisit == null) {
                if (visitInfo.status == VisitStatus.NOT_FINISH.key) {
                    ids.add(visitInfo);
                }
            } else {
                if ((visitInfo.status == VisitStatus.NOT_FINISH.key && visitInfo.assistVisit.getAssistVisitStatus() == AssistVisitStatus.NOT_ASSIST_VISIT.key) ||
                        visitInfo.assistVisit.getAssistVisitStatus() == AssistVisitStatus.NOT_FINISH.key) {
                    ids.add(visitInfo);
                }
            }
        }
        return ids;
    }

    public ArrayList<VisitInfo> getAllVisits() {
        ArrayList<VisitInfo> ids = new ArrayList<>();
        // Copies the visits of the last loaded response into a new list.
        if (visitListResult.visitInfos != null) {
            ids.addAll((ArrayList<VisitInfo>) visitListResult.visitInfos);
        }
        return ids;
    }

    protected boolean isActivityAlive() {
        // True only while attached and the host activity is not finishing.
        return fragmentActivity != null && this.isAdded() && !fragmentActivity.isFinishing();
    }

    @Override
    public void clear() {
        // Empties only the adapter; visitWrappers, lastCreateTime and totalCount keep their
        // values.
        if (adapter != null) {
            adapter.updateItems(new ArrayList<VisitInfoWrapper>());
        }
    }
}
