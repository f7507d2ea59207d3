/*
 * Shows the user's opportunities as a paged list, loading pages from OpportunityService with the
 * current filter conditions, search keyword, sort value and sort mode. The public setters store
 * that state and then call startRefresh, and loadData and loadMoreData read it when building each
 * request. Every response goes into RefreshInfosManager, which is then the single source for the
 * adapter, the emptiness check and hasMoreData. List scrolling moves a header image owned by the
 * host activity. Update and delete events registered in onActivityCreated and released in
 * onDestroy trigger a refresh.
 */
package com.sybefen.plugin.crm.opportunity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.cmviews.xlistview.XListTouchListenerWrapper;
import com.sybefen.cmviews.xlistview.XListViewFooter;
import com.sybefen.cmviews.xlistview.XListViewHeader;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_controller.IFilterAndSearch;
import com.sybefen.plugin.crm.crm_home.view.ListScrollDistanceCalculator;
import com.sybefen.plugin.crm.custom_filter.beans.FilterConditionInfo;
import com.sybefen.plugin.crm.customer.detail.CustomerDetailActivity;
import com.sybefen.plugin.crm.list_filter.FilterResetListener;
import com.sybefen.plugin.crm.opportunity.adapter.OpportunityAdapter;
import com.sybefen.plugin.crm.opportunity.api.OpportunityService;
import com.sybefen.plugin.crm.opportunity.beans.GetMyOpportunityListResult;
import com.sybefen.plugin.crm.opportunity.beans.OpportunityInfo;
import com.sybefen.plugin.crm.refresh_event.opportunity.DeleteOpportunityMsg;
import com.sybefen.plugin.crm.refresh_event.opportunity.UpdateOpportunityMsg;
import com.sybefen.plugin.crm.utils.RefreshInfosManager;

import de.greenrobot.event.core.MainSubscriber;

import java.util.Date;
import java.util.List;

public class OpportunityListHomeFrag extends XListFragment implements IFilterAndSearch {
    /**
     * Holds the latest first-page result set by onRefreshSuccess; onLoadMoreSuccess does not
     * update it.
     */
    public GetMyOpportunityListResult listResult;
    private OpportunityAdapter adapter;
    private ImageView headerImage;
    private ListScrollDistanceCalculator scrollCalculator;
    private XListTouchListenerWrapper touchListener;

    /**
     * Both subscribers are created together in registerSubscribers, so a non-null updateSubscriber
     * means registration has already happened.
     */
    private MainSubscriber<UpdateOpportunityMsg> updateSubscriber;
    private MainSubscriber<DeleteOpportunityMsg> deleteSubscriber;

    //过滤条件
    private List<FilterConditionInfo> filterConditions;
    //筛选或排序值
    private int filterValue;
    //排序
    private final int MODE_DEFAULT = 0;
    private final int MODE_ASCENDING = 1;
    private final int MODE_DESCENDING = 2;
    //列表
    private RefreshInfosManager<OpportunityInfo> refreshManager = new RefreshInfosManager<>();

    //搜索
    private String searchKeyword;
    private boolean isSearchMode = false;

    /**
     * The constructor gives the same page size to refreshManager, and every request asks for it,
     * so both agree on the page length.
     */
    private final int PAGE_SIZE = 20;
    /**
     * Starts at MODE_DEFAULT's value, so clearFilter does nothing until a sort has been chosen.
     */
    private int filterMode = 0;

    public OpportunityListHomeFrag() {
        refreshManager.setPageSize(PAGE_SIZE);
    }

    /**
     * May be called before the list view exists; in that case the listener is only stored and
     * initView applies it later.
     */
    public void setTouchListener(XListTouchListenerWrapper touchListener) {
        this.touchListener = touchListener;
        if (getXListView() != null) {
            getXListView().setXListTouchListener(touchListener);
        }
    }

    /**
     * An empty bundle leaves key_is_search unset, so initData keeps isSearchMode false.
     */
    public static OpportunityListHomeFrag newInstance() {
        OpportunityListHomeFrag frag = new OpportunityListHomeFrag();
        frag.setArguments(new Bundle());
        return frag;

    }

    /**
     * initData reads key_is_search and switches the fragment to search mode, which changes the
     * empty view and the header layout handling.
     */
    public static OpportunityListHomeFrag newSearchInstance() {
        OpportunityListHomeFrag frag = new OpportunityListHomeFrag();
        Bundle bundle = new Bundle();
        bundle.putBoolean("refresh_now", false);
        bundle.putBoolean("key_is_search", true);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Guards against registering the same event subscribers twice if onActivityCreated runs
        // again on this instance.
        if (updateSubscriber == null) {
            registerSubscribers();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterSubscribers();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Arguments can be null when the constructor is used directly; search mode then stays
        // false.
        if (getArguments() != null) {
            //是否为搜索模式
            isSearchMode = getArguments().getBoolean("key_is_search");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        if (isSearchMode) {
            setEmptyImage(R.drawable.common_title_btn_search_bg);
            setEmptyText(getString(R.string.common_search));
        } else {
            setEmptyImage(R.drawable.common_title_btn_add_bg);
        }
        // The header image is looked up in the activity's layout, not the fragment's. moveHeader
        // casts its layout params according to isSearchMode.
        headerImage = (ImageView) activity.findViewById(R.id.headerImage);
        scrollCalculator = new ListScrollDistanceCalculator();
        scrollCalculator.setListener(new ListScrollDistanceCalculator.ScrollDistanceListener() {
            @Override
            public void onScrollDistanceChanged(int distance, int firstVisibleIndex) {
                moveHeader(distance);
            }
        });
        adapter = new OpportunityAdapter(activity, true);
        getXListView().setOnScrollListener(scrollCalculator);
        getXListView().setXListTouchListener(touchListener);

        ((XListViewHeader) getXListView().getHeaderView()).getHintTextView().setTextColor(Color.WHITE);
        ((XListViewFooter) getXListView().getFooterView()).getHintTextView().setTextColor(Color.WHITE);

        // The position includes XListView's header row, so the item is read through the
        // AdapterView. The null check skips rows that carry no opportunity.
        getXListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OpportunityInfo info = (OpportunityInfo) parent.getItemAtPosition(position);
                if (info != null) {
                    startActivity(CustomerDetailActivity.getIntent(activity, info.mCustomerID));
                }
            }
        });

        // Asks the host activity to reset its filters, but only if it implements
        // FilterResetListener. Nothing happens once the fragment is detached or the activity is
        // finishing.
        getEmptyView().addButton("重置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAdded() && !activity.isFinishing()) {
                    if (activity instanceof FilterResetListener) ((FilterResetListener) activity).resetFilter();
                }
            }
        });
        // Hidden by default; onRefreshSuccess shows it only when a filtered load returns nothing.
        getEmptyView().hideButton();
        setAdapter(adapter);
    }

    /**
     * 加载数据
     */
    @Override
    public void loadData() {
        // First page: the cursor is 0 and all current filter, keyword and sort state is sent.
        OpportunityService.getMyOpportunityList(null, PAGE_SIZE, 0, filterConditions, searchKeyword, filterValue, filterMode, new WebApiExecutionCallback<GetMyOpportunityListResult>() {
            // Supplies the wrapped response type for Jackson deserialization, and
            // getTypeReferenceFHE supplies the bare result class.
            public TypeReference<WebApiResponse<GetMyOpportunityListResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetMyOpportunityListResult>>() {
                };
            }

            public Class<GetMyOpportunityListResult> getTypeReferenceFHE() {
                return GetMyOpportunityListResult.class;
            }

            @Override
            public void completed(Date time, GetMyOpportunityListResult obj) {
                handleResult(time, (GetMyOpportunityListResult) obj);
            }

            public void handleResult(Date time, GetMyOpportunityListResult result) {
                onRefreshSuccess(result);
            }

            @Override
            public void failed(WebApiFailureType failureType, int i, String s) {
                // The base handling runs first; onRefreshFailed then ends the refresh and toasts
                // the message.
                super.failed(failureType, i, s);
                onRefreshFailed(s);
            }
        });
    }

    /**
     * 随列表滚动移动顶部图片
     */
    private void moveHeader(float y) {
        // Skips moving the image while the last row is visible, so load-more scrolling does not
        // shift the header.
        if (getXListView().getLastVisiblePosition() != getXListView().getCount() - 1) {//最后一项开始加载更多时，不执行移动
            if (getXListView().getFirstVisiblePosition() == 0) {//第一个可见项等于0时，图片显示最顶上
                // At the top of the list, the added value forces the margin back to 0. The
                // compound assignment adds in float and casts back, so it saturates instead of
                // overflowing. For example, -120 + 2147483647f becomes Integer.MAX_VALUE, which is
                // then clamped to 0.
                y = Integer.MAX_VALUE;
            }
            // The header image sits in a RelativeLayout on the normal screen and in a FrameLayout
            // in search mode, so the cast must match the mode. The margin is capped at 0, so the
            // image never moves below its resting place. For example, -30 with distance 10 becomes
            // -20.
            if (!isSearchMode) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerImage.getLayoutParams();
                layoutParams.topMargin += y;
                if (layoutParams.topMargin >= 0) layoutParams.topMargin = 0;
                headerImage.setLayoutParams(layoutParams);
            } else {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) headerImage.getLayoutParams();
                layoutParams.topMargin += y;
                if (layoutParams.topMargin >= 0) layoutParams.topMargin = 0;
                headerImage.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * A refresh replaces the whole list rather than appending to it.
     */
    private void onRefreshSuccess(GetMyOpportunityListResult listResult) {
        finishRefresh(true);
        this.listResult = listResult;
        refreshManager.setInfos(listResult.opportunityList);
        adapter.setDataList(refreshManager.getInfos());

        //过滤无结果时显示重置按钮
        if (filterConditions != null && refreshManager.size() == 0) {
            getEmptyView().setButtonVisible(true);
        } else {
            getEmptyView().setButtonVisible(false);
        }
        updateEmptyView();
    }

    final void onRefreshFailed(String s) {
        stopRefresh();
        // Falls back to the generic error string when the server message is null or empty.
        ToastUtils.show(TextUtils.isEmpty(s) ? getString(R.string.system_anomaly_error) : s);
        updateEmptyView();
    }

    @Override
    public void loadMoreData() {
        // The next page is keyed by the update time of the last loaded item. With nothing loaded
        // the cursor is 0, the same as the first page.
        OpportunityInfo item = refreshManager.getLastInfo();
        OpportunityService.getMyOpportunityList(null, PAGE_SIZE, item == null ? 0 : item.mUpdateTime, filterConditions, searchKeyword, filterValue, filterMode, new WebApiExecutionCallback<GetMyOpportunityListResult>() {
            public TypeReference<WebApiResponse<GetMyOpportunityListResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetMyOpportunityListResult>>() {
                };
            }

            public Class<GetMyOpportunityListResult> getTypeReferenceFHE() {
                return GetMyOpportunityListResult.class;
            }

            @Override
            public void completed(Date time, GetMyOpportunityListResult obj) {
                handleResult(time, (GetMyOpportunityListResult) obj);
            }

            public void handleResult(Date time, GetMyOpportunityListResult result) {
                onLoadMoreSuccess(result);
            }

            @Override
            public void failed(WebApiFailureType failureType, int i, String s) {
                super.failed(failureType, i, s);
                onLoadMoreFailed(s);
            }
        });
    }

    /**
     * Appends to the existing list. Because the emptiness check reads refreshManager, the empty
     * view follows the combined list.
     */
    private void onLoadMoreSuccess(GetMyOpportunityListResult listResult) {
        stopLoadMore();
        refreshManager.addInfos(listResult.opportunityList);
        adapter.setDataList(refreshManager.getInfos());
        updateEmptyView();
    }

    final void onLoadMoreFailed(String s) {
        stopLoadMore();
        ToastUtils.show(TextUtils.isEmpty(s) ? getString(R.string.system_anomaly_error) : s);
        updateEmptyView();
    }

    @Override
    public boolean isDataEmpty() {
        //列表为空
        return refreshManager.size() == 0;
    }

    @Override
    public boolean hasMoreData() {
        return refreshManager.hasMore();
    }

    public void setFilterConditions(List<FilterConditionInfo> filterConditions) {
        this.filterConditions = filterConditions;
        startRefresh();
    }

    public void clearFilter() {
        // Only refreshes when a sort mode is active; calling it in default mode is a no-op.
        if (filterMode != MODE_DEFAULT) {
            filterMode = MODE_DEFAULT;
            this.filterValue = 0;
            startRefresh();
        }
    }

    public void setSortAscending(int filterValue) {
        // Only refreshes when the value or the mode changes. For example, ascending 3 followed by
        // ascending 3 sends no request, while descending 3 afterwards does.
        if (this.filterValue != filterValue || filterMode != MODE_ASCENDING) {
            this.filterMode = MODE_ASCENDING;
            this.filterValue = filterValue;
            startRefresh();
        }
    }

    public void setSortDescending(int filterValue) {
        if (this.filterValue != filterValue || filterMode != MODE_DESCENDING) {
            this.filterMode = MODE_DESCENDING;
            this.filterValue = filterValue;
            startRefresh();
        }
    }

    /**
     * Always refreshes, even when the keyword is unchanged.
     */
    public void setSearchKeyword(String keyword) {
        searchKeyword = keyword;
        startRefresh();
    }

    private void registerSubscribers() {
        // Any opportunity update or delete event reloads the list through startRefresh, with no
        // attempt to patch the changed row.
        updateSubscriber = new MainSubscriber<UpdateOpportunityMsg>() {
            @Override
            public void onEventMainThread(UpdateOpportunityMsg event) {
                startRefresh();
            }
        };

        deleteSubscriber = new MainSubscriber<DeleteOpportunityMsg>() {
            @Override
            public void onEventMainThread(DeleteOpportunityMsg event) {
                startRefresh();
            }
        };
        updateSubscriber.register();
        deleteSubscriber.register();
    }

    /**
     * Must be paired with registerSubscribers, since it dereferences both subscribers.
     */
    private void unregisterSubscribers() {
        updateSubscriber.unregister();
        deleteSubscriber.unregister();
    }
}
