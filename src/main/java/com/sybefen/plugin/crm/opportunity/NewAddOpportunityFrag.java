/*
 * Fetches opportunities from OpportunityService one page at a time and shows them in a
 * pull-to-refresh list. The arguments from newInstance are read in onAttach, which also creates
 * the adapter. onActivityCreated wires item clicks and the event subscribers, and onDestroy
 * unregisters the subscribers. refresh and loadMore both call loadOpportunities: a lastUpdateTime
 * of 0 asks for the first page, and any other value continues after that update time. The result
 * handler replaces or extends the opportunities list, sets hasMore and clears the guard flags.
 */
package com.sybefen.plugin.crm.opportunity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mibetra.fs.common_utils.StringUtils;
import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.plugin.crm.crm_home.adapter.CrmOpportunityAdapter;
import com.sybefen.plugin.crm.opportunity.api.OpportunityService;
import com.sybefen.plugin.crm.opportunity.beans.GetOpportunityListWithQueryResult;
import com.sybefen.plugin.crm.opportunity.beans.OpportunityInfo;
import com.sybefen.plugin.crm.refresh_event.opportunity.DeleteOpportunityMsg;
import com.sybefen.plugin.crm.refresh_event.opportunity.UpdateOpportunityMsg;

import de.greenrobot.event.core.MainSubscriber;

import java.util.ArrayList;
import java.util.List;

public class NewAddOpportunityFrag extends XListFragment {
    private final static String DATA_ID      = "data_id";
    private final static String DATA_ID_TYPE = "data_id_type";
    private final static String PAGE_SIZE    = "page_size";
    private final static String START_TIME   = "start_time";
    private final static String END_TIME     = "end_time";

    private ArrayList<Integer> dataIds;
    private int dataIdType;
    int pageSize;
    private long startTime;
    private long endTime;
    CrmOpportunityAdapter adapter;
    //数据
    List<OpportunityInfo> opportunities;
    //上拉加载更多
    boolean hasMore    = true;
    /**
     * These flags stop a second refresh or a second load-more from starting while one is pending.
     * They are separate flags, so a refresh and a load-more can be pending at the same time.
     */
    boolean refreshing = false;
    boolean loadingMore = false;


    /**
     * Stores the query in the fragment's arguments, where readArguments reads it back in onAttach.
     */
    public static final NewAddOpportunityFrag newInstance(ArrayList<Integer> dataIds,
                                                          int dataIdType, int pageSize,
                                                          long startTime, long endTime) {
        NewAddOpportunityFrag fragment = new NewAddOpportunityFrag();
        Bundle args = new Bundle();
        args.putIntegerArrayList(DATA_ID, dataIds);
        args.putInt(DATA_ID_TYPE, dataIdType);
        args.putInt(PAGE_SIZE, pageSize);
        args.putLong(START_TIME, startTime);
        args.putLong(END_TIME, endTime);
        fragment.setArguments(args);
        return fragment;
    }

    private void readArguments(Bundle bundle) {
        dataIds = bundle.getIntegerArrayList(DATA_ID);
        dataIdType = bundle.getInt(DATA_ID_TYPE);
        pageSize = bundle.getInt(PAGE_SIZE);
        startTime = bundle.getLong(START_TIME);
        endTime = bundle.getLong(END_TIME);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (FragmentActivity) activity;
        // Runs before the view is built, so the query fields and the adapter are ready before the
        // list needs them.
        readArguments(this.getArguments());
        adapter = new CrmOpportunityAdapter(mActivity);
        setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getXListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                OpportunityInfo info = (OpportunityInfo) adapterView.getItemAtPosition(position);
                if (info != null) {
                    startActivity(OpportunityInfoAct.getIntent(mActivity, info.mOpportunityID));
                }
            }
        });
        // Registered here and unregistered in onDestroy, so update and delete events can reload
        // the list from this point until the fragment is destroyed.
        registerSubscribers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterSubscribers();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = getXListView();
        // The same 12dp value, converted to pixels, sets both the gap between rows and the padding
        // on all four sides of the list.
        int px30 = StringUtils.dip2px(12);
        listView.setDividerHeight(px30);
        listView.setPadding(px30, px30, px30, px30);
    }

    @Override
    public void onPullDownToRefresh() {
        // Pull-down goes through refresh, which always passes 0, so the list is replaced by the
        // first page.
        refresh();
    }

    public void refresh() {
        if (!refreshing) {
            refreshing = true;
            long lastUpdateTime = 0;
            loadOpportunities(lastUpdateTime);
        }
    }

    @Override
    public void onPullUpToLoadMore() {
        // Pull-up goes through loadMore, which continues after the last loaded item.
        loadMore();
    }

    private void loadMore() {
        if (!loadingMore) {
            loadingMore = true;
            //复用为空不能取列表最后一条
            long lastUpdateTime = 0;
            // The cursor is the mUpdateTime of the last shown item, so the next page continues
            // after it. With an empty adapter the cursor stays 0, and the response replaces the
            // list just as a refresh would.
            if (!adapter.isEmpty()) {
                int lastIndex = adapter.getCount() - 1;
                OpportunityInfo bean = adapter.getItemAt(lastIndex);
                lastUpdateTime = bean.mUpdateTime;
            }
            loadOpportunities(lastUpdateTime);
        }
    }

    @Override
    public boolean isDataEmpty() {
        return adapter.isEmpty();
    }

    @Override
    public boolean hasMoreData() {
        // Read by the list base class to decide whether a pull-up may load more; handleResult sets
        // it, and a failure leaves it unchanged.
        return hasMore;
    }

    private void loadOpportunities(final long lastUpdateTime) {
        // The callback captures lastUpdateTime to tell a first page (0) from a following page.
        // startTime and endTime are read when the request is sent, so a range set later only
        // affects the next call.
        OpportunityService.getOpportunityListWithQuery(pageSize, lastUpdateTime, dataIds, dataIdType, -1, -1,
                startTime, endTime,
                new WebApiExecutionCallback<GetOpportunityListWithQueryResult>() {
                    @Override
                    public void completed(java.util.Date time, GetOpportunityListWithQueryResult result) {
                        handleResult(time, result);
                    }

                    public TypeReference<WebApiResponse<GetOpportunityListWithQueryResult>>
                    getTypeReference() {
                        return new TypeReference<WebApiResponse<GetOpportunityListWithQueryResult>>
                                () {
                        };
                    }

                    public Class<GetOpportunityListWithQueryResult> getTypeReferenceFHE() {
                        return GetOpportunityListWithQueryResult.class;
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                        // Shows the server's message, marks the load as failed and stops both
                        // indicators; the list and hasMore stay as they were.
                        super.failed(failureType, httpCode, errorMessage);
                        ToastUtils.show(errorMessage);
                        setLoadSuccess(false);
                        stopRefresh();
                        loadingMore = false;
                        refreshing = false;
                        stopLoadMore();
                    }

                    public void handleResult(java.util.Date time, GetOpportunityListWithQueryResult getOpportunityListWithQueryResult) {
                        GetOpportunityListWithQueryResult result = getOpportunityListWithQueryResult;
                        if (result != null) {
                            // A null list empties a first-page load, keeps the shown pages on a
                            // load-more, and ends paging.
                            if (result.mOpportunityList == null) {
                                if (lastUpdateTime == 0) {
                                    opportunities = new ArrayList<>();
                                }
                                hasMore = false;
                            } else {
                                if (lastUpdateTime == 0) {
                                    opportunities = result.mOpportunityList;
                                } else {
                                    opportunities.addAll(result.mOpportunityList);
                                }
                                // A short page ends paging. For example, with pageSize 20, a page
                                // of 20 keeps hasMore true, while a page of 7 sets it false.
                                if (result.mOpportunityList.size() < pageSize) {
                                    hasMore = false;
                                } else {
                                    hasMore = true;
                                }
                            }
                            adapter.setDataList(opportunities);
                            setLoadSuccess(true);
                            stopRefresh();
                            // Both guards are cleared here, and also after a null result or a
                            // failure, so later pulls can load again.
                            loadingMore = false;
                            refreshing = false;
                            stopLoadMore();
                        } else {
                            // A null result takes the failure path without a message; the list,
                            // hasMore and the adapter data are left as they were.
                            setLoadSuccess(false);
                            stopRefresh();
                            loadingMore = false;
                            refreshing = false;
                            stopLoadMore();
                        }
                    }
                });
    }

    /**
     * Only stores the range; the list changes only after the caller starts a refresh, as
     * onWheelTimeSelected does.
     */
    public void setTimeRange(long start, long end) {
        startTime = start;
        endTime = end;
    }

    //region 更新相关代码

    private MainSubscriber<UpdateOpportunityMsg> updateSubscriber;
    /**
     * Each subscriber calls startRefresh when its message arrives, so an update or delete message
     * reloads this list.
     */
    private MainSubscriber<DeleteOpportunityMsg> deleteSubscriber;

    private void registerSubscribers() {
        updateSubscriber = new MainSubscriber<UpdateOpportunityMsg>() {
            @Override
            public void onEventMainThread(UpdateOpportunityMsg message) {
                startRefresh();
            }
        };
        deleteSubscriber = new MainSubscriber<DeleteOpportunityMsg>() {
            @Override
            public void onEventMainThread(DeleteOpportunityMsg message) {
              startRefresh();
            }
        };
        updateSubscriber.register();
        deleteSubscriber.register();
    }

    /**
     * Calls unregister on the two fields that registerSubscribers set.
     */
    private void unregisterSubscribers() {
        updateSubscriber.unregister();
        deleteSubscriber.unregister();
    }
    //endregion
}
