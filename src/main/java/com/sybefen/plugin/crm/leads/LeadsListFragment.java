/*
 * Shows a paged, pull-to-refresh list of leads in one of three modes, picked once from the
 * arguments: an admin pool listing, a personal listing with scope, sort and quick-count filters,
 * or a keyword search. reloadList fetches the first page and loadNextPage fetches the next one.
 * Both read the shared filter state (filterStr, searchStr, quickFilterIndex, sortIndex, lowerId,
 * filterConditions) and hand a callback to LeadsUtil or LeadsService. Results come back through
 * onAllSalesClueLoaded, onSalesClueLoaded or onSearchResult, which fill the adapter, rebuild the
 * header and empty view, and set hasMore. readArguments must run before setupList, because the
 * adapter is built from poolInfo.
 */
package com.sybefen.plugin.crm.leads;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.StringUtils;
import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.cmviews.xlistview.XListTouchListenerWrapper;
import com.sybefen.fxlog.FCLog;
import com.sybefen.plugin.crm.DataManager;
import com.sybefen.plugin.crm.NoProguard;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.basic_setting.BasicSettingHelper;
import com.sybefen.plugin.crm.common_controller.IFilterAndSearch;
import com.sybefen.plugin.crm.common_controller.LeadsAction;
import com.sybefen.plugin.crm.common_view.EmpOrDepBarFrag;
import com.sybefen.plugin.crm.crm_home.view.ListScrollDistanceCalculator;
import com.sybefen.plugin.crm.custom_filter.beans.FilterConditionInfo;
import com.sybefen.plugin.crm.leads.adapter.LeadsAdapter;
import com.sybefen.plugin.crm.leads.api.LeadsService;
import com.sybefen.plugin.crm.leads.api.LeadsUtil;
import com.sybefen.plugin.crm.leads.beans.GetAllSalesClueListResult;
import com.sybefen.plugin.crm.leads.beans.GetSalesClueListForSearchResult;
import com.sybefen.plugin.crm.leads.beans.GetSalesClueListResult;
import com.sybefen.plugin.crm.leads.beans.LeadsEntityWrapper;
import com.sybefen.plugin.crm.leads.beans.LeadsPoolBaseInfo;
import com.sybefen.plugin.crm.list_filter.FilterResetListener;
import com.sybefen.plugin.crm.refresh_event.common.EmpOrDepSelectEvent;
import com.sybefen.plugin.crm.utils.CrmUtils;

import de.greenrobot.event.core.PublisherEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LeadsListFragment extends XListFragment implements BasicSettingHelper.getEmpListCallback,
        IFilterAndSearch {

    /**
     * Turns list scroll events into distance deltas that slide floatingImage up or down.
     */
    private ListScrollDistanceCalculator scrollCalculator;
    private ImageView floatingImage;

    LeadsAdapter adapter;
    EmpOrDepBarFrag empOrDepBar;
    private List<FilterConditionInfo> filterConditions;   // 查询条件
    private LinearLayout quickCountHeader;
    /**
     * One tile for each of the four quick counts; the header is only built when exactly four
     * counts are available.
     */
    private LinearLayout[] quickCountViews = new LinearLayout[4];
    /**
     * Holds the newest pending personal-list request so the next reload or page load can cancel it
     * before issuing its own.
     */
    private LeadsListFragment.MyCallback myCallback;
    /**
     * Holds the newest pending admin pool request, kept for the same reason as myCallback.
     */
    private LeadsListFragment.AdminCallback adminCallback;

    LeadsPoolBaseInfo poolInfo;
    /**
     * Rows asked for per request and the threshold for hasMore; readArguments sets it to 20 when
     * the argument is missing or not positive.
     */
    private int pageSize;
    private String filterStr = null;
    private LeadsDataManager dataManager = DataManager.getInstance().getLeadsDataManager();

    /**
     * Read by canLoadMore; true only when the last page came back full.
     */
    private boolean hasMore = false;
    private String searchStr;

    private boolean isSearch = false;

    /**
     * The last personal-list result, kept so the scope dialog and hasLowers can see its lowers and
     * showObserverCircle flags.
     */
    private GetSalesClueListResult lastResult;
    /**
     * Owner id sent with personal-list requests; 0 means no single subordinate is chosen, as set
     * by applyFilter and by onLowerSelected(-1).
     */
    private int lowerId = 0;
    /**
     * Ids from the last personal result, indexed by the position that onLowerSelected receives.
     */
    private List<Integer> lowerIds;
    /**
     * Quick filter sent to the server: 0 after applyFilter, otherwise the tapped tile index plus
     * one, so the second tile sends 2.
     */
    int quickFilterIndex = 0;
    private int sortIndex = 0;
    /**
     * Tile index drawn as selected; it is kept apart from quickFilterIndex so a rebuilt header can
     * restore the highlight.
     */
    int selectedQuickIndex = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onRefresh() {
        reloadList();
    }

    @Override
    public void onLoadMore() {
        loadNextPage();
    }

    @Override
    public boolean isListEmpty() {
        // The base list asks this to decide on the empty layout; the adapter must already exist,
        // so setupList has to run first.
        return adapter.isEmpty();
    }

    @Override
    public boolean canLoadMore() {
        // Paging stops as soon as a page returns fewer than pageSize rows.
        return hasMore;
    }

    /**
     * Packs the pool, filter string and page size into arguments, which readArguments reads back
     * when the fragment is restored.
     */
    public static final LeadsListFragment newInstance(LeadsPoolBaseInfo poolInfo, String leadsFilterStr, int pageSize) {
        LeadsListFragment fragment = new LeadsListFragment();
        Bundle b = new Bundle();
        b.putInt("page_size", pageSize);
        b.putSerializable("pool_info", poolInfo);
        b.putString("leads_filter_str", leadsFilterStr);

        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Same arguments as newInstance plus is_search, which switches the list to keyword search, the
     * search empty view and FrameLayout handling of the floating image.
     */
    public static final LeadsListFragment newSearchInstance(LeadsPoolBaseInfo poolInfo, String leadsFilterStr, int pageSize) {
        LeadsListFragment fragment = new LeadsListFragment();
        Bundle b = new Bundle();
        b.putInt("page_size", pageSize);
        b.putSerializable("pool_info", poolInfo);
        b.putString("leads_filter_str", leadsFilterStr);
        b.putBoolean("is_search", true);
        b.putBoolean("refresh_now", false);
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void readArguments(Bundle savedInstanceState) {
        // Without arguments every field keeps its default, and setupList would then fail on the
        // null poolInfo.
        Bundle arg = getArguments();
        if (arg != null) {
            int ps = arg.getInt("page_size", 0);
            if (ps > 0) {
                pageSize = ps;
            } else {
                pageSize = 20;
            }
            filterStr = arg.getString("leads_filter_str");
            poolInfo = (LeadsPoolBaseInfo) arg.getSerializable("pool_info");
            isSearch = arg.getBoolean("is_search", false);
        }
    }

    @Override
    protected void setupList() {
        // The floating image belongs to the host activity's layout, not to this fragment's view.
        floatingImage = (ImageView) hostActivity.findViewById(R.id.view_floating);
        scrollCalculator = new ListScrollDistanceCalculator();
        scrollCalculator.setListener(new ListScrollDistanceCalculator.ScrollDistanceListener() {
            @Override
            public void onScrollDistanceChanged(int distance, int total) {
                // Only the distance is used; moving the image by the scroll delta makes it track
                // the list.
                moveFloatingImage(distance);

            }
        });
        getXListView().setOnScrollListener(scrollCalculator);
        // Over-scroll glow and bounce are switched off when the app targets Gingerbread or later.
        if (hostActivity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.GINGERBREAD) {
            getXListView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        if (isSearch) {
            setEmptyImage(R.drawable.bg_nothing);
            setEmptyTip(getString(R.string.tip_leads_empty));
        } else {
            setEmptyImage(R.drawable.bg_default_filter);
        }
        // The reset button forwards to the host only when the host implements FilterResetListener
        // and is still alive. It starts hidden and the load handlers show it when a filtered load
        // comes back empty.
        getEmptyLayout().setActionButton("重置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAdded() && !hostActivity.isFinishing() && hostActivity instanceof FilterResetListener) {
                    ((FilterResetListener) hostActivity).resetFilter();
                }
            }
        });
        getEmptyLayout().hideActionButton();

        List<LeadsEntityWrapper> leads = new ArrayList<>();
        // The adapter starts empty and keeps the pool id and admin flag for its rows; poolInfo
        // must not be null here.
        adapter = new LeadsAdapter(hostActivity, leads, poolInfo.mPoolId, poolInfo.mIsAdmin);
        setAdapter(adapter);
        // Item clicks go through itemClickListener, which maps positions through getItemAtPosition
        // so header rows are accounted for.
        getXListView().setOnItemClickListener(itemClickListener);
    }

    /**
     * Inflates the four-tile quick-count header on first use and later only refreshes its numbers
     * and highlight. isAdmin picks the header height (80dp or 68dp) and the top padding (12dp or
     * 0). Tile labels come from the unassigned names when the pool is admin, otherwise from the
     * status names. quickCountList must hold at least four entries.
     */
    private void buildQuickCounts(List<Integer> quickCountList, boolean isAdmin) {

        if (quickCountHeader == null) {
            quickCountHeader = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.silder_quick_count_list, null);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, isAdmin ? StringUtils.dip2px(80) : StringUtils.dip2px(68));
            quickCountHeader.setPadding(StringUtils.dip2px(12), isAdmin ? StringUtils.dip2px(12) : 0, StringUtils.dip2px(12), StringUtils.dip2px(12));
            quickCountHeader.setLayoutParams(params);
            // The first and last tiles get rounded backgrounds and no divider; the first one
            // starts selected, matching the default selectedQuickIndex of 0.
            for (int i = 0; i < 4; i++) {
                quickCountViews[i] = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.silder_quick_count_single, null);
                LinearLayout.LayoutParams linearLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                quickCountViews[i].setLayoutParams(linearLp);
                if (i == 0) {
                    quickCountViews[i].setBackgroundResource(R.drawable.single_qucik_count_first);
                    quickCountViews[i].findViewById(R.id.quick_count_select_icon).setVisibility(View.VISIBLE);
                    ((ImageView) quickCountViews[i].findViewById(R.id.quick_count_select_icon)).setScaleType(ImageView.ScaleType.FIT_XY);
                    quickCountViews[i].findViewById(R.id.quick_count_select_icon).setPadding(StringUtils.dip2px(2.5f), 0, 0, 0);
                    quickCountViews[i].findViewById(R.id.quick_count_divider).setVisibility(View.GONE);
                } else if (3 == i) {
                    quickCountViews[i].setBackgroundResource(R.drawable.single_qucik_count_last);
                    quickCountViews[i].findViewById(R.id.quick_count_divider).setVisibility(View.GONE);
                }
                ((TextView) quickCountViews[i].findViewById(R.id.leads_status_desc)).setText(poolInfo.mIsAdmin ? LeadsUtil.unassignedStatusNames[i] : LeadsUtil.statusNames[i]);
                ((TextView) quickCountViews[i].findViewById(R.id.leads_status_num)).setText("" + String.valueOf(quickCountList.get(i)));
                quickCountHeader.addView(quickCountViews[i]);
            }
            // The header is added once and is then part of the list positions that item clicks
            // see.
            getXListView().addHeaderView(quickCountHeader);
            for (int i = 0; i < 4; i++) {
                final int index = i;
                quickCountViews[i].setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A tap records the highlight, redraws it, switches the server filter to
                        // index + 1 and reloads from the first page.
                        selectedQuickIndex = index;
                        updateQuickCountSelection(index);
                        quickFilterIndex = index + 1;
                        reloadList();
                    }
                });
            }
        } else {
            // The existing header may have been rebuilt by a refresh, so the stored selection is
            // reapplied before the counts are updated.
            updateQuickCountSelection(selectedQuickIndex);
            for (int i = 0; i < 4; i++) {
                ((TextView) quickCountViews[i].findViewById(R.id.leads_status_num)).setText(String.valueOf(quickCountList.get(i)));
            }
        }
    }

    /**
     * Redraws the four tiles so that only exceptIndex looks selected. Edge tiles swap between
     * their rounded drawables, and middle tiles swap between a light blue and a white background.
     * Dividers next to a selected middle tile are hidden: for index 2 the divider of tile 0 is
     * shown and the dividers of tiles 1 and 2 are hidden.
     */
    private void updateQuickCountSelection(int exceptIndex) {
        for (int i = 0; i < 4; i++) {
            if (i == 0) {
                if (exceptIndex == 0) {
                    quickCountViews[i].findViewById(R.id.quick_count_select_icon).setVisibility(View.VISIBLE);
                    ((ImageView) quickCountViews[i].findViewById(R.id.quick_count_select_icon)).setScaleType(ImageView.ScaleType.FIT_XY);
                    quickCountViews[i].findViewById(R.id.quick_count_select_icon).setPadding(StringUtils.dip2px(2.5f), 0, 0, 0);
                    quickCountViews[i].setBackgroundResource(R.drawable.single_qucik_count_first);
                    quickCountViews[i].findViewById(R.id.quick_count_divider).setVisibility(View.GONE);
                    // With the first tile selected, the dividers of tiles 1 and 2 come back; tile
                    // 3 never shows a divider.
                    for (int j = 1; j < 3; j++) {
                        quickCountViews[j].findViewById(R.id.quick_count_divider).setVisibility(View.VISIBLE);
                    }
                } else {
                    quickCountViews[i].findViewById(R.id.quick_count_select_icon).setVisibility(View.INVISIBLE);
                    quickCountViews[i].setBackgroundResource(R.drawable.single_qucik_count_first_unselected);
                }
            } else if (3 == i) {
                if (exceptIndex == 3) {
                    quickCountViews[i].findViewById(R.id.quick_count_select_icon).setVisibility(View.VISIBLE);
                    ((ImageView) quickCountViews[i].findViewById(R.id.quick_count_select_icon)).setScaleType(ImageView.ScaleType.FIT_XY);
                    quickCountViews[i].findViewById(R.id.quick_count_select_icon).setPadding(0, 0, StringUtils.dip2px(2.5f), 0);
                    quickCountViews[i].setBackgroundResource(R.drawable.single_qucik_count_last_unselected);
                    // With the last tile selected, the dividers of tiles 0 and 1 are made visible.
                    for (int j = 0; j < 2; j++) {
                        quickCountViews[j].findViewById(R.id.quick_count_divider).setVisibility(View.VISIBLE);
                    }
                    quickCountViews[0].findViewById(R.id.quick_count_divider).setVisibility(View.VISIBLE);
                } else {
                    quickCountViews[i].findViewById(R.id.quick_count_select_icon).setVisibility(View.INVISIBLE);
                    quickCountViews[i].setBackgroundResource(R.drawable.single_qucik_count_last);
                }
            } else {

                if (i == exceptIndex) {
                    quickCountViews[i].findViewById(R.id.quick_count_select_icon).setVisibility(View.VISIBLE);
                    ((ImageView) quickCountViews[i].findViewById(R.id.quick_count_select_icon)).setScaleType(ImageView.ScaleType.FIT_XY);
                    quickCountViews[i].setBackgroundColor(Color.parseColor("#F6F9FF"));

                    // Each tile's divider sits on its trailing side, so tile i-1 and tile i lose
                    // theirs when i is selected. For i = 1, tiles 0 and 1 hide theirs and tile 2
                    // shows its own.
                    for (int j = 0; j < 3; j++) {
                        if (j != i && j != i - 1) {
                            quickCountViews[j].findViewById(R.id.quick_count_divider).setVisibility(View.VISIBLE);
                        } else {
                            quickCountViews[j].findViewById(R.id.quick_count_divider).setVisibility(View.GONE);
                        }
                    }
                } else {
                    quickCountViews[i].findViewById(R.id.quick_count_select_icon).setVisibility(View.INVISIBLE);
                    quickCountViews[i].setBackgroundColor(Color.WHITE);
                }
            }
        }
    }

    /**
     * Handles a personal-list page from MyCallback. For a non-search list it stores the result,
     * sets up or updates the bottom scope bar, attaches the touch listener that drives that bar,
     * and shows or removes the quick-count header. It then replaces the rows on a refresh or
     * appends them on a load-more.
     */
    public void onSalesClueLoaded(Date responseDate, GetSalesClueListResult result, boolean fromLoadMore) {
        List<LeadsEntityWrapper> orders = LeadsEntityWrapper.createFromLeadsBeans(result.salesClues);

        // The response can arrive after the fragment is detached or the activity is finishing;
        // then the UI is left alone.
        if (!isAdded() || hostActivity.isFinishing()) {
            return;
        }
        lastResult = result;
        if (!isSearch) {
            // hasLowers reads lastResult, so it must be assigned first; the bar then offers lowers
            // only when this result has lowers or an observer circle.
            boolean show = result.showLowers && hasLowers();
            lowerIds = result.lowers;
            if (isBottomBarEnabled()) {
                if (empOrDepBar == null) {
                    empOrDepBar = EmpOrDepBarFrag.newInstance(show);
                    empOrDepBar.setCallback(this);
                    // commitAllowingStateLoss lets the bar be placed even when the response
                    // arrives after the activity has saved its state.
                    hostActivity.getSupportFragmentManager().beginTransaction().replace(R.id.leads_bottom_selector, empOrDepBar)
                            .commitAllowingStateLoss();

                } else {
                    empOrDepBar.setShowLowers(show);
                }
            }

            // The touch listener is installed once and forwards drag and release to the bar; a
            // release with positive distance shows the bar, and any other release hides it.
            if (getXListView().getXListTouchListener() == null) {

                getXListView().setXListTouchListener(new XListTouchListenerWrapper() {

                    @Override
                    public boolean canShow() {
                        return empOrDepBar.canShow();
                    }

                    @Override
                    public boolean canHide() {
                        return empOrDepBar.canHide();
                    }

                    @Override
                    public boolean onMove(float distance) {
                        return empOrDepBar.onMove(distance);
                    }

                    @Override
                    public void onUp(float distance) {
                        if (distance > 0) {
                            empOrDepBar.show();
                        } else {
                            empOrDepBar.hide();
                        }
                    }
                });
            }
            // The header needs the server flag and exactly four counts; otherwise the empty view
            // fills the height and any existing header is removed.
            if (result.showQuickSearch && result.quickCountList != null && result.quickCountList.size() == 4) {
                getEmptyLayout().setActionButtonVisible(false);
                getEmptyLayout().setImgParams(130);
                buildQuickCounts(result.quickCountList, false);
            } else {
                getEmptyLayout().setImgParams(ViewGroup.LayoutParams.MATCH_PARENT);
                // The reset button only makes sense when a condition filter is active and this
                // page came back empty.
                if (filterConditions != null && (orders == null || orders.size() == 0)) {
                    getEmptyLayout().setActionButtonVisible(true);
                } else {
                    getEmptyLayout().setActionButtonVisible(false);
                }
                if (quickCountHeader != null) {
                    getXListView().removeHeaderView(quickCountHeader);
                    quickCountHeader = null;
                }
            }
        }
        if (!fromLoadMore) {
            finishRefresh(true);
            adapter.setDataList(orders);
            // A full page means more may exist: with pageSize 20, 20 rows give true and 7 rows or
            // null give false.
            hasMore = orders == null || orders.size() < pageSize ? false : true;
            updateFooterState();
        } else {
            stopLoadMore();
            adapter.addDataList(orders);
            hasMore = orders == null || orders.size() < pageSize ? false : true;
            updateFooterState();
        }

    }

    /**
     * Handles an admin pool page from AdminCallback. It mirrors onSalesClueLoaded without the
     * scope bar, and it also decides whether the adapter shows its top spacing. Appended pages and
     * the early default never show that spacing.
     */
    public void onAllSalesClueLoaded(Date responseDate, GetAllSalesClueListResult result, boolean fromLoadMore) {
        adapter.setShowTopSpace(false);
        List<LeadsEntityWrapper> orders = LeadsEntityWrapper.createFromLeadsBeans(result.salesClues);
        if (!isAdded() || hostActivity.isFinishing()) {
            return;
        }
        FCLog.w("LeadsListFragment completed");
        boolean hasQuickCount = false;
        if (!isSearch) {
            if (result.showQuickSearch) {
                getEmptyLayout().setActionButtonVisible(false);
                getEmptyLayout().setImgParams(130);
                // Unlike the personal path, this branch does not check that quickCountList holds
                // four counts.
                buildQuickCounts(result.quickCountList, true);
                hasQuickCount = false;
            } else {
                getEmptyLayout().setImgParams(ViewGroup.LayoutParams.MATCH_PARENT);
                if (filterConditions != null && (orders == null || orders.size() == 0)) {
                    getEmptyLayout().setActionButtonVisible(true);
                } else {
                    getEmptyLayout().setActionButtonVisible(false);
                }
                if (quickCountHeader != null) {
                    getXListView().removeHeaderView(quickCountHeader);
                    quickCountHeader = null;
                    hasQuickCount = true;
                }
            }
        }
        if (!fromLoadMore) {
            finishRefresh(true);
            // Search results always show the top spacing on their first page; other first pages
            // use hasQuickCount, which is set only when an existing header was removed just above.
            if (isSearch) {
                adapter.setShowTopSpace(true);
            } else {
                adapter.setShowTopSpace(hasQuickCount);
            }
            adapter.setDataList(orders);
            hasMore = orders == null || orders.size() < pageSize ? false : true;
            updateFooterState();
        } else {
            stopLoadMore();
            adapter.setShowTopSpace(false);
            adapter.addDataList(orders);
            hasMore = orders == null || orders.size() < pageSize ? false : true;
            updateFooterState();
        }
    }

    /**
     * Opens the detail screen for the tapped lead. Positions include header rows such as the
     * quick-count strip, so a tap on a header gives a null item and is only logged.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            LeadsEntityWrapper entityWrapper = (LeadsEntityWrapper) getXListView().getItemAtPosition(position);
            if (entityWrapper != null) {
                Intent intent = LeadsInfoActivity.getIntent(hostActivity, poolInfo.mIsAdmin, entityWrapper);
                startActivity(intent);
            } else {
                FCLog.e("LeadsListFragment onItemClick null pos " + position);
            }
        }
    };

    /**
     * Shared failure path for both list callbacks; it shows the server message, or a generic one
     * when the message is empty, and ends whichever loading state fromLoadMore names.
     */
    public void onListFailed(WebApiFailureType failureType, int errCode, String errMessage, boolean fromLoadMore) {
        if (!isAdded() || hostActivity.isFinishing()) {
            return;
        }

        ToastUtils.show(TextUtils.isEmpty(errMessage) ? getString(R.string.operate_failed) : errMessage);
        adapter.setShowTopSpace(false);
        if (!fromLoadMore) {
            finishRefresh(false);
        } else {
            stopLoadMore();
        }
        updateFooterState();
        FCLog.w("LeadsListFragment failed");
    }

    /**
     * Fetches the first page for the current mode; cursor 0 asks for the start of the list. The
     * admin and personal paths cancel any pending request of the same kind, so an older response
     * cannot overwrite newer rows. Search mode sends nothing while searchStr is empty.
     */
    final void reloadList() {
        if (poolInfo != null) {
            if (poolInfo.mIsAdmin) {
                if (adminCallback != null) {
                    adminCallback.cancel();
                }
                // AdminCallback with loadMore false makes onAllSalesClueLoaded replace the rows
                // rather than append them.
                adminCallback = new LeadsListFragment.AdminCallback(this, false);
                LeadsUtil.loadPoolClues(poolInfo, filterStr, 0, pageSize, searchStr, quickFilterIndex, filterConditions, adminCallback);
            } else {
                if (!isSearch) {
                    if (myCallback != null) {
                        myCallback.cancel();
                    }
                    myCallback = new LeadsListFragment.MyCallback(this, false);
                    LeadsUtil.loadClues(filterStr, 0, pageSize, searchStr, lowerId, quickFilterIndex, sortIndex, filterConditions, myCallback);
                } else {
                    if (!TextUtils.isEmpty(searchStr)) {
                        // Search requests use an anonymous callback that no field keeps, so a new
                        // search does not cancel an earlier one.
                        LeadsService.searchSalesClues(pageSize, 0, searchStr, new WebApiExecutionCallback<GetSalesClueListForSearchResult>() {
                            public TypeReference<WebApiResponse<GetSalesClueListForSearchResult>> getTypeReference() {
                                return new TypeReference<WebApiResponse<GetSalesClueListForSearchResult>>() {
                                };
                            }

                            public Class<GetSalesClueListForSearchResult> getTypeReferenceFHE() {
                                return GetSalesClueListForSearchResult.class;
                            }

                            @Override
                            public void completed(Date responseDate, GetSalesClueListForSearchResult returnValue) {
                                deliverResult(responseDate, returnValue);
                            }

                            public void deliverResult(Date responseDate, GetSalesClueListForSearchResult returnValue) {
                                // A null body leaves the list and the refresh state unchanged.
                                if (returnValue != null) {
                                    List<LeadsEntityWrapper> orders = LeadsEntityWrapper.createFromLeadsBeans(returnValue.salesList);
                                    onSearchResult(orders, false);
                                }
                            }

                            @Override
                            public void failed(WebApiFailureType failureType, int httpErrorCode, String errMessage) {
                                // On failure the spacing is cleared, the error is shown and the
                                // refresh indicator is stopped.
                                super.failed(failureType, httpErrorCode, errMessage);
                                LeadsListFragment.this.adapter.setShowTopSpace(false);
                                ToastUtils.show(errMessage);
                                stopRefresh();
                                updateFooterState();
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Loads the page after the last row shown. It passes that row's mUpdateTime as the cursor, or
     * 0 when the adapter is empty. It uses the same mode switch and cancelling as reloadList, but
     * with loadMore set so the results are appended.
     */
    private void loadNextPage() {
        long updateT = 0;
        if (poolInfo.mIsAdmin) {
            if (adminCallback != null) {
                adminCallback.cancel();
            }
            adminCallback = new LeadsListFragment.AdminCallback(this, true);
            // The adapter count has no header rows, so count - 1 is the last lead; with 20 rows
            // loaded, row 19 gives the cursor.
            if (adapter.getCount() > 0) {
                updateT = adapter.getLeadsItem(adapter.getCount() - 1).mUpdateTime;
            }
            LeadsUtil.loadPoolClues(poolInfo, filterStr, updateT, pageSize, searchStr, quickFilterIndex, filterConditions, adminCallback);
        } else {
            if (adapter.getCount() > 0) {
                updateT = adapter.getLeadsItem(adapter.getCount() - 1).mUpdateTime;
            }
            if (!isSearch) {
                if (myCallback != null) {
                    myCallback.cancel();
                }
                myCallback = new LeadsListFragment.MyCallback(this, true);
                LeadsUtil.loadClues(filterStr, updateT, pageSize, searchStr, lowerId, quickFilterIndex, sortIndex, filterConditions, myCallback);
            } else {
                if (!TextUtils.isEmpty(searchStr)) {
                    LeadsService.searchSalesClues(pageSize, updateT, searchStr, new WebApiExecutionCallback<GetSalesClueListForSearchResult>() {
                        public TypeReference<WebApiResponse<GetSalesClueListForSearchResult>> getTypeReference() {
                            return new TypeReference<WebApiResponse<GetSalesClueListForSearchResult>>() {
                            };
                        }

                        public Class<GetSalesClueListForSearchResult> getTypeReferenceFHE() {
                            return GetSalesClueListForSearchResult.class;
                        }

                        @Override
                        public void completed(Date responseDate, GetSalesClueListForSearchResult returnValue) {
                            deliverResult(responseDate, returnValue);
                        }

                        public void deliverResult(Date responseDate, GetSalesClueListForSearchResult returnValue) {
                            if (returnValue != null) {
                                List<LeadsEntityWrapper> orders = LeadsEntityWrapper.createFromLeadsBeans(returnValue.salesList);
                                onSearchResult(orders, true);
                            }
                        }

                        // This also ends the refresh state instead of the load-more state, the
                        // same handling as the first-page search failure.
                        @Override
                        public void failed(WebApiFailureType failureType, int httpErrorCode, String errMessage) {
                            super.failed(failureType, httpErrorCode, errMessage);
                            LeadsListFragment.this.adapter.setShowTopSpace(false);
                            ToastUtils.show(errMessage);
                            stopRefresh();
                            updateFooterState();
                        }
                    });
                }
            }
        }
    }

    /**
     * Puts search rows into the adapter: a first page replaces the rows and shows the top spacing,
     * and a later page appends without it. hasMore uses the same full-page rule as the list
     * handlers.
     */
    final void onSearchResult(List<LeadsEntityWrapper> orders, boolean fromLoadMore) {
        if (!fromLoadMore) {
            stopRefresh();
            adapter.setShowTopSpace(true);
            adapter.setDataList(orders);
            hasMore = orders == null || orders.size() < pageSize ? false : true;
            updateFooterState();
        } else {
            stopLoadMore();
            adapter.setShowTopSpace(false);
            adapter.addDataList(orders);
            hasMore = orders == null || orders.size() < pageSize ? false : true;
            updateFooterState();
        }
    }

    /**
     * Applies a new condition filter from the filter screen. An empty where string is ignored. A
     * real one clears the quick tile, sort and owner selections, posts an event carrying 0, snaps
     * the floating image back and starts a refresh from the base class.
     */
    public void applyFilter(String wheres, List<FilterConditionInfo> conditions) {
        if (!TextUtils.isEmpty(wheres)) {
            filterStr = wheres;
            quickFilterIndex = 0;
            sortIndex = 0;
            lowerId = 0;
            selectedQuickIndex = 0;
            PublisherEvent.post(new EmpOrDepSelectEvent(0));
            filterConditions = conditions;
            // Integer.MAX_VALUE pushes topMargin far past 0, and the clamp in moveFloatingImage
            // then sets it to exactly 0.
            moveFloatingImage(Integer.MAX_VALUE);
            startRefresh();
        }
    }

    /**
     * A changed keyword clears the rows at once, so old matches are not shown while the new search
     * loads; an unchanged keyword, null included, does nothing.
     */
    public void setSearchKeyword(String str) {

        if (!TextUtils.equals(str, searchStr)) {
            FCLog.d("setSearchStr str " + str);
            searchStr = str;
            adapter.setDataList(null);
            startRefresh();
        }
    }


    /**
     * Position -1 clears the owner filter; any other position looks up lowerIds from the last
     * personal result, so it must be within that list.
     */
    public void onLowerSelected(int position) {
        if (position == -1) {
            lowerId = 0;
        } else {
            lowerId = lowerIds.get(position);
        }
        reloadList();
    }

    /**
     * Sets the owner and sort together and reloads once, so both changes go out in a single
     * request.
     */
    public void setOwnerAndOrder(int ownerId, int sortTypeId) {
        this.sortIndex = sortTypeId;
        lowerId = ownerId;
        reloadList();
    }

    /**
     * Slides the floating image by deltaY while keeping topMargin at or below 0. For example, a
     * margin of -40 with delta 15 becomes -25, and with delta 100 it becomes 60 and is clamped to
     * 0. The image stays still while the last item is visible and snaps fully down while the first
     * item is at the top. The layout params class depends on isSearch, because the host layouts
     * differ.
     */
    private void moveFloatingImage(float deltaY) {

        if (getXListView().getLastVisiblePosition() == getXListView().getCount() - 1) {
            return;
        }
        if (getXListView().getFirstVisiblePosition() == 0) {
            deltaY = Integer.MAX_VALUE;
        }
        if (!isSearch) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) floatingImage
                    .getLayoutParams();
            // The float sum is cast back to int, which saturates at Integer.MAX_VALUE instead of
            // wrapping, so the clamp below still applies.
            params.topMargin += deltaY;
            if (params.topMargin >= 0) {
                params.topMargin = 0;
            }
            floatingImage.setLayoutParams(params);
        } else {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) floatingImage
                    .getLayoutParams();
            params.topMargin += deltaY;
            if (params.topMargin >= 0) {
                params.topMargin = 0;
            }
            floatingImage.setLayoutParams(params);
        }
    }

    /**
     * Shows the scope dialog once a personal result exists; the choices offered depend on whether
     * that result has lowers and an observer circle.
     */
    @NoProguard
    public void popupBottomSelector() {

        if (lastResult != null) {
            final String[] choices = CrmUtils.getScopeChoices((lastResult.lowers.size() > 0) ? true : false, (lastResult.showObserverCircle ? true : false));
            DialogFragmentWrapper.showListDialog(hostActivity, "查看范围", (choices), new MaterialDialog.ListCallback() {
                @Override
                public void onSelection(MaterialDialog dialog, View itemView, final int position, CharSequence text) {
                    // Choices are matched by text against CrmUtils.scopeLabels, because the list
                    // can omit entries and positions shift.
                    if (choices[position].equals(CrmUtils.scopeLabels[0])) {
                        // Choosing the first scope posts the chosen label and resets the owner and
                        // sort to 0, which reloads the list.
                        PublisherEvent.post(new EmpOrDepSelectEvent(choices[position]));
                        setOwnerAndOrder(0, 0);
                    } else if (choices[position].equals(CrmUtils.scopeLabels[1])) {
                        // The type argument (0 for subordinates, 1 for observed departments) comes
                        // back in onSuccess or onFailed and tells them which list was fetched.
                        BasicSettingHelper.getSubordinateList(0, LeadsListFragment.this);
                    } else if (choices[position].equals(CrmUtils.scopeLabels[2])) {
                        BasicSettingHelper.getObservedDepartmentList(1, LeadsListFragment.this);
                    }
                }
            });
        }
    }

    /**
     * True when the last result has any lowers or shows an observer circle; false before any
     * personal result has arrived.
     */
    private boolean hasLowers() {
        return (lastResult != null) && ((lastResult.lowers.size() > 0) || lastResult.showObserverCircle);
    }

    @Override
    public void onSuccess(int type, List<Integer> result) {
        if (type == 0) {
            LeadsAction.selectSubordinates(hostActivity, result);
        } else {
            LeadsAction.selectObservedDepartments(hostActivity, result);
        }
    }

    @Override
    public void onFailed(int type, String errMsg) {
        if (type == 0) {
            ToastUtils.show("获取下属列表失败，原因：" + errMsg);
        } else {
            ToastUtils.show("获取观察部门列表失败，原因：" + errMsg);
        }
    }

    /**
     * Delivers admin pool responses to the fragment. The weak reference lets a pending request
     * outlive the fragment without keeping it alive. After cancel(), results and failures are
     * dropped, and a fragment that has been collected simply receives nothing.
     */
    private static class AdminCallback extends WebApiExecutionCallback<GetAllSalesClueListResult> {

        private boolean cancelled;
        private WeakReference<LeadsListFragment> fragmentRef;
        /**
         * Fixed at construction, so a response always reaches the replace or append branch that
         * matches the request that made it.
         */
        private boolean loadMore;

        public AdminCallback(LeadsListFragment fragment, boolean loadMore) {
            fragmentRef = new WeakReference<>(fragment);
            this.loadMore = loadMore;
        }

        /**
         * Only sets the flag; the request itself keeps running, and its outcome is ignored by
         * failed and deliverResult.
         */
        public void cancel() {
            cancelled = true;
        }

        /**
         * Once cancelled, this returns null instead of a type reference.
         */
        public TypeReference<WebApiResponse<GetAllSalesClueListResult>> getTypeReference() {
            if (cancelled) {
                return null;
            }
            return new TypeReference<WebApiResponse<GetAllSalesClueListResult>>() {
            };
        }

        @Override
        public void failed(WebApiFailureType failureType, int httpErrorCode, String errMessage) {
            if (!cancelled && fragmentRef != null) {
                LeadsListFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    fragment.onListFailed(failureType, httpErrorCode, errMessage, loadMore);
                }
            }
        }

        @Override
        public void completed(Date responseDate, GetAllSalesClueListResult returnValue) {
            deliverResult(responseDate, returnValue);
        }

        public void deliverResult(Date responseDate, GetAllSalesClueListResult returnValue) {
            if (!cancelled && fragmentRef != null) {
                LeadsListFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    fragment.onAllSalesClueLoaded(responseDate, returnValue, loadMore);
                }
            }
        }
    }

    /**
     * Delivers personal-list responses to the fragment, using the same cancel flag and weak
     * reference as AdminCallback.
     */
    private static class MyCallback extends WebApiExecutionCallback<GetSalesClueListResult> {

        private boolean cancelled;
        private WeakReference<LeadsListFragment> fragmentRef;
        private boolean loadMore;

        public MyCallback(LeadsListFragment fragment, boolean loadMore) {
            fragmentRef = new WeakReference<>(fragment);
            this.loadMore = loadMore;
        }

        /**
         * Called from reloadList and loadNextPage before a newer request replaces this one.
         */
        public void cancel() {
            cancelled = true;
        }

        public TypeReference<WebApiResponse<GetSalesClueListResult>> getTypeReference() {
            if (cancelled) {
                return null;
            }
            return new TypeReference<WebApiResponse<GetSalesClueListResult>>() {
            };
        }

        @Override
        public void failed(WebApiFailureType failureType, int httpErrorCode, String errMessage) {
            if (!cancelled && fragmentRef != null) {
                LeadsListFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    fragment.onListFailed(failureType, httpErrorCode, errMessage, loadMore);
                }
            }
        }

        @Override
        public void completed(Date responseDate, GetSalesClueListResult returnValue) {

            deliverResult(responseDate, returnValue);
        }

        /**
         * The same guard as in failed: only a live, uncancelled callback whose fragment still
         * exists forwards the page to onSalesClueLoaded.
         */
        public void deliverResult(Date responseDate, GetSalesClueListResult returnValue) {
            if (!cancelled && fragmentRef != null) {
                LeadsListFragment fragment = fragmentRef.get();
                if (fragment != null) {
                    fragment.onSalesClueLoaded(responseDate, returnValue, loadMore);
                }

            }
        }
    }

}
