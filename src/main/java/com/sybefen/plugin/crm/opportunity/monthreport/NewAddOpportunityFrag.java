/*
 * Lists opportunities page by page from OpportunityService, filtered by the data ids, id type and
 * time range in its arguments. A refresh asks for the first page with an update-time cursor of 0,
 * and a load-more passes the update time of the last listed item. One shared callback replaces or
 * extends the opportunities list, hands it to the adapter and sets hasMore, which canLoadMore
 * reports to the list. Update and delete messages restart the refresh, and tapping a row opens its
 * detail screen.
 */
package com.sybefen.plugin.crm.opportunity.monthreport;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.OpportunityInfo;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.crm_home.adapter.CrmOpportunityAdapter;
import com.sybefen.plugin.crm.opportunity.OpportunityDetailAct;
import com.sybefen.plugin.crm.opportunity.api.OpportunityService;
import com.sybefen.plugin.crm.opportunity.beans.GetOpportunityListWithQueryResult;
import com.sybefen.plugin.crm.opportunity.event.DeleteOpportunityMsg;
import com.sybefen.plugin.crm.opportunity.event.UpdateOpportunityMsg;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewAddOpportunityFrag extends XListFragment {
    /**
     * Argument keys written by newInstance and read by readArguments.
     */
    private static final String DATA_ID = "data_id";
    private static final String DATA_ID_TYPE = "data_id_type";
    private static final String PAGE_SIZE = "page_size";
    private static final String START_TIME = "start_time";
    private static final String END_TIME = "end_time";

    private boolean hasMore = true; //app列表中还有没有更多数据
    /**
     * These guards drop repeated refresh or load-more calls while a request is outstanding. Only
     * the request callbacks clear them, on success or failure.
     */
    private boolean refreshing = false;
    private boolean loadingMore = false;
    /**
     * Replaced by a first-page load and appended to by later pages; the adapter receives this same
     * list each time.
     */
    private List<OpportunityInfo> opportunities;
    private ArrayList<Integer> dataIds;
    private int dataIdType;
    private int pageSize;
    private long startTime;
    private long endTime;
    private CrmOpportunityAdapter adapter;

    /**
     * Keeps the parameters in the arguments Bundle, where onAttach reads them back, including
     * after the fragment is recreated.
     */
    public static final NewAddOpportunityFrag newInstance(ArrayList<Integer> dataIds, int dataIdType,
                                                          int pageSize, long startTime, long endTime) {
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

    /**
     * Missing keys read as 0 or null. Because onAttach runs this on every attach, a range changed
     * through setDateRange is reset to the bundled one if the fragment attaches again.
     */
    private void readArguments(Bundle arguments) {
        dataIds = arguments.getIntegerArrayList(DATA_ID);
        dataIdType = arguments.getInt(DATA_ID_TYPE);
        pageSize = arguments.getInt(PAGE_SIZE);
        startTime = arguments.getLong(START_TIME);
        endTime = arguments.getLong(END_TIME);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        fragmentActivity = (FragmentActivity) activity;
        readArguments(getArguments());
        adapter = new CrmOpportunityAdapter(fragmentActivity);
        setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list view is reached only once the activity is created, so the click handler is
        // attached here.
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OpportunityInfo opportunityInfo = (OpportunityInfo) parent.getItemAtPosition(position);
                // A position with no opportunity behind it gives null and opens nothing.
                if (null != opportunityInfo) {
                    startActivity(OpportunityDetailAct.getIntent(fragmentActivity, opportunityInfo.mOpportunityID));
                }
            }
        });
    }

    public void loadFirstPage() {
        // A second refresh while one is pending is dropped, not queued.
        if (!refreshing) {
            refreshing = true;
            loadOpportunities(0);
        }
    }

    private void loadNextPage() {
        if (!loadingMore) {
            loadingMore = true;
            long updateTime = 0;
            // Cursor example: if the last row's mUpdateTime is 1500, the next request passes 1500.
            // An empty adapter gives 0, which makes this load-more fetch and replace the first
            // page.
            if (!adapter.isEmpty()) {
                OpportunityInfo opportunity = adapter.getOpportunity(adapter.getCount() - 1);
                updateTime = opportunity.mUpdateTime;
            }
            loadOpportunities(updateTime);
        }
    }

    // updateTime 为 0 时加载第一页，否则从该时间之后继续加载
    private void loadOpportunities(final long updateTime) {
        // startTime and endTime are read when the request is made, so a range set by setDateRange
        // applies to the next request; the two -1 arguments are fixed.
        OpportunityService.getOpportunityListWithQuery(pageSize, updateTime, dataIds, dataIdType, -1, -1, startTime, endTime,
                new WebApiExecutionCallback<GetOpportunityListWithQueryResult>() {
                    @Override
                    public void completed(Date expiredTime, GetOpportunityListWithQueryResult result) {
                        handleResult(expiredTime, result);
                    }

                    @Override
                    public TypeReference<WebApiResponse<GetOpportunityListWithQueryResult>> getTypeReference() {
                        return new TypeReference<WebApiResponse<GetOpportunityListWithQueryResult>>() {
                        };
                    }

                    @Override
                    public Class<GetOpportunityListWithQueryResult> getTypeReferenceFHE() {
                        return GetOpportunityListWithQueryResult.class;
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int i, String s) {
                        // Failure shows the server message, then stops both spinners and clears
                        // both guards, whichever load started the request.
                        super.failed(failureType, i, s);
                        ToastUtils.show(s);
                        stopRefresh(false);
                        stopLoadMore();
                        loadingMore = false;
                        refreshing = false;
                    }

                    public void handleResult(Date expiredTime, GetOpportunityListWithQueryResult result) {
                        if (null != result) {
                            // A null list empties a first-page load, keeps the shown pages on a load-more, and ends paging.
                            if (result.mOpportunityList == null) {
                                if (updateTime == 0) {
                                    opportunities = new ArrayList<>();
                                }
                                hasMore = false;
                            } else {
                                if (updateTime == 0) {
                                    opportunities = result.mOpportunityList;
                                } else {
                                    // A non-zero cursor comes only from a non-empty adapter, which
                                    // was filled from this list, so the list is already set here.
                                    opportunities.addAll(result.mOpportunityList);
                                }
                                // Paging ends on a short page: with pageSize 20, 12 rows set
                                // hasMore false and 20 rows set it true. With pageSize 0 no page
                                // is short, so hasMore stays true while lists arrive.
                                if (result.mOpportunityList.size() < pageSize) {
                                    hasMore = false;
                                } else {
                                    hasMore = true;
                                }
                            }

                            // The adapter gets the list before the spinners stop and the guards
                            // clear, and refreshView then redraws with it.
                            adapter.setOpportunities(opportunities);
                            stopRefresh(true);
                            stopLoadMore();
                            loadingMore = false;
                            refreshing = false;
                            refreshView();
                        } else {
                            // A null result is handled like a failure but without a toast, and the
                            // shown rows stay as they were.
                            stopRefresh(false);
                            stopLoadMore();
                            loadingMore = false;
                            refreshing = false;
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        loadFirstPage();
    }

    @Override
    public void onLoadMore() {
        loadNextPage();
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    @Override
    public boolean canLoadMore() {
        return hasMore;
    }

    /**
     * Only stores the range. Nothing is fetched until a refresh is started, which the hosting
     * activity does right after.
     */
    public void setDateRange(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    protected List<ISubscriber> createSubscribers() {
        // Keeps the base class's subscribers and adds one for update and one for delete messages,
        // each calling startRefresh on the main thread.
        List<ISubscriber> subscribers = super.createSubscribers();
        // 当商机更新时
        MainSubscriber updateSubscriber = new MainSubscriber<UpdateOpportunityMsg>() {
            @Override
            public void onEventMainThread(UpdateOpportunityMsg event) {
                startRefresh();
            }
        };

        // 当商机删除时
        MainSubscriber deleteSubscriber = new MainSubscriber<DeleteOpportunityMsg>() {
            @Override
            public void onEventMainThread(DeleteOpportunityMsg event) {
                startRefresh();
            }
        };

        subscribers.add(updateSubscriber);
        subscribers.add(deleteSubscriber);
        return subscribers;
    }
}
