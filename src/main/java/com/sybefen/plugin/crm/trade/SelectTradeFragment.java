/*
 * Lists a customer's trades page by page in an XListFragment and sends the tapped one back to
 * SelectTradeActivity. loadFirstPage asks for start time 0 and replaces the adapter items.
 * loadNextPage asks from the create time of the last loaded card and appends. A page holding 20 or
 * more cards sets hasMore, which the base list reads through hasMoreData. If the activity has a
 * header view, scrollHeader shifts it up as the list scrolls.
 */
package com.sybefen.plugin.crm.trade;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.fasterxml.jackson.core.type.TypeReference;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.crm_home.view.ListScrollDistanceCalculator;
import com.sybefen.plugin.crm.trade.adapter.SelectTradeAdapter;
import com.sybefen.plugin.crm.trade.api.CustomerTradeService;
import com.sybefen.plugin.crm.trade.beans.CustomerTradeCardInfo;
import com.sybefen.plugin.crm.trade.beans.GetCustomerTradesByCustomerIDResult;
import com.sybefen.plugin.crm.trade.controller.TradePicker;

import java.util.Date;

public class SelectTradeFragment extends XListFragment implements SelectTradeAdapter.Callback{
    private String customerId;

    SelectTradeAdapter adapter;
    /**
     * Paging cursor: the create time of the last loaded card, sent as the start point of the next
     * page request.
     */
    private long lastCreateTime = 0;
    /**
     * True only after a page returned at least 20 cards. Any failure or null reply clears it,
     * which ends paging.
     */
    boolean hasMore = false;
    private View headerView;
    private ListScrollDistanceCalculator scrollCalculator;

    private SelectTradeActivity activity;

    public static SelectTradeFragment newInstance(String customerId) {
        SelectTradeFragment fragment = new SelectTradeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", customerId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast means this fragment can only attach to SelectTradeActivity; any other host
        // throws ClassCastException.
        this.activity = (SelectTradeActivity) activity;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Reads the customer id that newInstance stored under "id". Arguments exist only when the
        // fragment is built through newInstance.
        customerId = getArguments().getString("id");
    }

    @Override
    protected void initView() {
        super.initView();
        adapter = new SelectTradeAdapter(activity);
        adapter.setCallback(this);
        setAdapter(adapter);
        // The activity layout may lack this header. The scroll listener is installed only when the
        // header exists, because scrollHeader dereferences headerView without checking.
        headerView = activity.findViewById(R.id.root_header);
        scrollCalculator = new ListScrollDistanceCalculator();
        scrollCalculator.setScrollDistanceListener(new ListScrollDistanceCalculator.ScrollDistanceListener() {
            @Override
            public void onScrollDistanceChanged(int dx, int dy) {
                scrollHeader(dx);
            }
        });
        if (headerView != null) {
            getXListView().setOnScrollListener(scrollCalculator);
        }
    }

    @Override
    public void loadFirstPage() {
        // The first page is requested with start value 0L; loadNextPage passes the last card's
        // create time instead.
        CustomerTradeService.getCustomerTradesByCustomerIDWithOption(customerId, 0L,
                new WebApiExecutionCallback<GetCustomerTradesByCustomerIDResult>() {
                    @Override
                    public void completed(Date date, GetCustomerTradesByCustomerIDResult o) {
                        handleFirstPage(date, (GetCustomerTradesByCustomerIDResult) o);
                    }

                    @Override
                    public TypeReference<WebApiResponse<GetCustomerTradesByCustomerIDResult>> getTypeReference() {
                        return new TypeReference<WebApiResponse<GetCustomerTradesByCustomerIDResult>>() {
                        };
                    }

                    @Override
                    public Class<GetCustomerTradesByCustomerIDResult> getTypeReferenceFHE() {
                        return GetCustomerTradesByCustomerIDResult.class;
                    }

                    public void handleFirstPage(Date date, GetCustomerTradesByCustomerIDResult result) {
                        finishRefresh(true);
                        if (result != null) {
                            adapter.setItems(result.mTradeCards);
                            // 20 is the threshold taken as a full page. For example, 20 cards set
                            // hasMore to true, while 19 cards or a null list set it to false.
                            hasMore = result.mTradeCards == null || result.mTradeCards.size() < 20 ? false : true;
                        } else {
                            hasMore = false;
                        }
                        // refreshViewState runs on every path after the adapter and hasMore are
                        // updated, so the base list sees the new values.
                        refreshViewState();
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int i, String s) {
                        super.failed(failureType, i, s);
                        // A failed first page ends the refresh and stops paging, and shows the
                        // server text only when there is any. Adapter items are left untouched.
                        finishRefresh(false);
                        hasMore = false;
                        if (!TextUtils.isEmpty(s)) {
                            ToastUtils.show(s);
                        }
                        refreshViewState();
                    }
                });
    }

    @Override
    public void loadNextPage() {
        // The adapter must hold at least one card here: with zero, the index would be -1.
        lastCreateTime = adapter.getTradeAt(adapter.getCount() - 1).createTime;
        CustomerTradeService.getCustomerTradesByCustomerIDWithOption(customerId, lastCreateTime,
                new WebApiExecutionCallback<GetCustomerTradesByCustomerIDResult>() {
                    @Override
                    public void completed(Date date, GetCustomerTradesByCustomerIDResult o) {
                        handleNextPage(date, (GetCustomerTradesByCustomerIDResult) o);
                    }

                    @Override
                    public TypeReference<WebApiResponse<GetCustomerTradesByCustomerIDResult>> getTypeReference() {
                        return new TypeReference<WebApiResponse<GetCustomerTradesByCustomerIDResult>>() {
                        };
                    }

                    @Override
                    public Class<GetCustomerTradesByCustomerIDResult> getTypeReferenceFHE() {
                        return GetCustomerTradesByCustomerIDResult.class;
                    }

                    public void handleNextPage(Date date, GetCustomerTradesByCustomerIDResult result) {
                        finishLoadMore();
                        if (result != null) {
                            // Appends rather than replaces, and applies the same 20-card rule to
                            // decide whether more pages follow.
                            adapter.addItems(result.mTradeCards);
                            hasMore = result.mTradeCards == null || result.mTradeCards.size() < 20 ? false : true;
                        } else {
                            hasMore = false;
                        }
                        refreshViewState();
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int i, String s) {
                        super.failed(failureType, i, s);
                        // A failed next page ends load-more and stops paging; cards loaded earlier
                        // stay in the list.
                        finishLoadMore();
                        hasMore = false;
                        if (!TextUtils.isEmpty(s)) {
                            ToastUtils.show(s);
                        }
                        refreshViewState();
                    }
                });
    }

    @Override
    public boolean isDataEmpty() {
        return adapter.isEmpty();
    }

    @Override
    public boolean hasMoreData() {
        return hasMore;
    }

    @Override
    public void onTradeSelected(CustomerTradeCardInfo trade) {
        // Clearing first leaves TradePicker holding just this trade before it goes to the
        // activity, which then finishes.
        TradePicker.clearSelected();
        TradePicker.setSelected(trade, true);
        activity.setSelectedItem(trade);
    }

    // 头部随列表滚动移动，回到列表顶部时复位
    private void scrollHeader(float delta) {
        // While the last item is visible the header stays where it is. This also covers lists
        // short enough to show every item at once.
        if (getXListView().getLastVisiblePosition() == getXListView().getCount() - 1) {
            // 已滚动到列表底部，不做处理
            return;
        } else if (getXListView().getFirstVisiblePosition() == 0) {
            // At the top, the compound add below works in float and narrows back to int. For
            // example, margin -50 plus Integer.MAX_VALUE saturates to Integer.MAX_VALUE, and the
            // clamp then resets it to exactly 0, which shows the header fully.
            delta = Integer.MAX_VALUE;
        }
        ViewGroup.LayoutParams params = headerView.getLayoutParams();
        if (params instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) params;
            rp.topMargin += delta;
            // The margin never goes above zero, so the header only moves up from its resting
            // place. For example, margin -30 with delta 50 gives 20, which is clamped to 0.
            if (rp.topMargin >= 0) {
                rp.topMargin = 0;
            }
            headerView.setLayoutParams(rp);
        } else {
            // Any params that are not RelativeLayout params are cast to FrameLayout params, so the
            // header's parent must be one of these two layout types.
            FrameLayout.LayoutParams rp = (FrameLayout.LayoutParams) headerView.getLayoutParams();
            rp.topMargin += delta;
            if (rp.topMargin >= 0) {
                rp.topMargin = 0;
            }
            headerView.setLayoutParams(rp);
        }
    }
}
