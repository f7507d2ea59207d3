/*
 * Shows trade payments in a pull-to-refresh list with paging. refreshData requests the first page
 * using offset 0. loadMoreData passes the last item's paymentTime as the cursor. Both send the
 * current filter conditions, keyword, owner id and select mode. Results are kept in a
 * RefreshInfosManager whose list is handed to the adapter. The setters for filter, keyword,
 * employee and department store their state and call reload, so the next request reads the new
 * values. Scrolling shifts a header image in the host activity through its top margin. When a
 * filtered result is empty, a reset button lets the host clear the filter.
 */
package com.sybefen.plugin.crm.trade;

import android.content.Intent;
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
import com.sybefen.plugin.crm.trade.payment.adapter.TradePaymentAdapter;
import com.sybefen.plugin.crm.trade.payment.api.TradePaymentService;
import com.sybefen.plugin.crm.trade.payment.beans.GetMyTradePaymentListResult;
import com.sybefen.plugin.crm.trade.payment.beans.TradePaymentInfo;
import com.sybefen.plugin.crm.utils.RefreshInfosManager;

import java.util.Date;
import java.util.List;

public class TradePaymentListHomeFrag extends XListFragment implements IFilterAndSearch {

    /**
     * Reports scroll distance changes to adjustHeaderMargin.
     */
    private ListScrollDistanceCalculator scrollCalculator;
    private TradePaymentAdapter adapter;
    /**
     * Looked up in the host activity's layout, not the fragment's, so the host must provide
     * iv_header.
     */
    private ImageView headerImage;

    /**
     * Values sent as selectMode; 0 means no employee or department restriction.
     */
    private final int modeAll = 0;
    private final int modeEmployee = 1;
    private final int modeDepartment = 2;
    /**
     * Handed to paymentInfos in the constructor.
     */
    private final int pageSize = 20;
    /**
     * Kept so initView can attach a listener that was set before the list view existed.
     */
    private XListTouchListenerWrapper touchListener;

    /**
     * May be called before or after the view is created; the listener is attached immediately only
     * when the list view already exists.
     */
    public void setTouchListener(XListTouchListenerWrapper touchListener) {
        this.touchListener = touchListener;
        if (getXListView() != null) {
            getXListView().setXListTouchListener(touchListener);
        }
    }

    // 列表数据
    private RefreshInfosManager<TradePaymentInfo> paymentInfos = new RefreshInfosManager<>();
    /**
     * Last first-page result, read by the host's range dialog. It is null until the first refresh
     * succeeds, and load-more does not replace it.
     */
    public GetMyTradePaymentListResult listResult;

    /**
     * Null means no filter; it is sent with every request and also decides whether the reset
     * button appears.
     */
    private List<FilterConditionInfo> filterConditions;
    private boolean searchMode = false;
    private String keyword;

    public TradePaymentListHomeFrag() {
        paymentInfos.setPageSize(pageSize);
    }

    /**
     * Empty arguments leave searchMode false.
     */
    public static TradePaymentListHomeFrag newInstance() {
        TradePaymentListHomeFrag fragment = new TradePaymentListHomeFrag();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Marks the fragment as a search list through key_is_search, which initData reads.
     */
    public static TradePaymentListHomeFrag newSearchInstance() {
        final TradePaymentListHomeFrag frag = new TradePaymentListHomeFrag();
        final Bundle arguments = new Bundle();
        arguments.putBoolean("refresh_now", false);
        arguments.putBoolean("key_is_search", true);
        frag.setArguments(arguments);
        return frag;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        if (getArguments() != null) {
            searchMode = getArguments().getBoolean("key_is_search");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Search lists get their own empty image and hint text.
        if (searchMode) {
            setEmptyImage(R.drawable.fcrm_cards_icon_bi_card);
            setEmptyText(getString(R.string.search_empty_tip));
        } else {
            setEmptyImage(R.drawable.customer_detail_qixin_group_flag);
        }

        headerImage = (ImageView) mActivity.findViewById(R.id.iv_header);

        scrollCalculator = new ListScrollDistanceCalculator();
        scrollCalculator.setScrollDistanceListener(new ListScrollDistanceCalculator.ScrollDistanceListener() {
            @Override
            public void onScrollDistanceChanged(int lastY, int currentY) {
                adjustHeaderMargin(lastY);
            }
        });

        // The click reaches the host only while the fragment is attached, the activity is not
        // finishing, and the activity implements FilterResetListener; otherwise it does nothing.
        getEmptyViewController().setActionButton("重置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAdded()
                        && !mActivity.isFinishing()
                        && mActivity instanceof FilterResetListener) {
                    ((FilterResetListener) mActivity).resetFilter();
                }
            }
        });

        // Hidden at first; refreshList decides its visibility after each first-page load.
        getEmptyViewController().hideActionButton();

        adapter = new TradePaymentAdapter(mActivity);

        //监听滑动
        getXListView().setOnScrollListener(scrollCalculator);
        // Attaches the listener stored by setTouchListener, which is still null if none was set
        // before this point.
        getXListView().setXListTouchListener(touchListener);
        ((XListViewHeader) getXListView().getHeaderView()).getHintTextView().setTextColor(Color.WHITE);
        ((XListViewFooter) getXListView().getFooterView()).getHintTextView().setTextColor(Color.WHITE);

        //列表的点击事件
        getXListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is read through the parent because positions include the list's header
                // rows; rows with no item are ignored.
                TradePaymentInfo tradePaymentInfo = (TradePaymentInfo) parent.getItemAtPosition(position);
                if (tradePaymentInfo != null) {
                    Intent intent = CustomerDetailActivity.getIntent(mActivity, tradePaymentInfo.customerID);
                    startActivity(intent);
                }
            }
        });

        setAdapter(adapter);
    }

    /**
     * Always requests the first page: cursor 0, 20 rows, with the current filter, keyword, owner
     * and mode.
     */
    @Override
    public void refreshData() {
        WebApiExecutionCallback<GetMyTradePaymentListResult> callback = new WebApiExecutionCallback<GetMyTradePaymentListResult>() {
            public Class<GetMyTradePaymentListResult> getTypeReferenceFHE() {
                return GetMyTradePaymentListResult.class;
            }

            @Override
            public void completed(Date expireTime, GetMyTradePaymentListResult result) {
                refreshList(result);
            }

            @Override
            public void failed(WebApiFailureType failureType, int errCode, String errMessage) {
                super.failed(failureType, errCode, errMessage);
                onRefreshFailed(errMessage);
            }

            public TypeReference<WebApiResponse<GetMyTradePaymentListResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetMyTradePaymentListResult>>() {
                };
            }
        };
        TradePaymentService.getMyTradePaymentList(null, 20, 0, filterConditions, keyword, ownerId, selectMode, callback);
    }

    /**
     * Adds the scroll offset to the image's top margin and caps it at 0, so the image slides up
     * but never below its origin. For example, margin -30 with offset 10 gives -20, and with
     * offset 50 gives 20, clamped to 0.
     */
    private void adjustHeaderMargin(float offset) {
        // Leaves the margin alone while the last row is visible.
        if (getXListView().getLastVisiblePosition() == getXListView().getCount() - 1) {
            return;
        }

        //若是在顶部，设置0
        if (getXListView().getFirstVisiblePosition() == 0) {
            // At the top, the huge offset always pushes the sum past 0, so the clamp resets the
            // margin to exactly 0.
            offset = Integer.MAX_VALUE;
        }

        // The header sits in a RelativeLayout on the normal screen and in a FrameLayout on the
        // search screen, so the layout params cast must match the mode.
        if (!searchMode) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) headerImage.getLayoutParams();
            lp.topMargin = (int) (lp.topMargin + offset);
            if (lp.topMargin >= 0) {
                lp.topMargin = 0;
            }
            headerImage.setLayoutParams(lp);
        } else {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) headerImage.getLayoutParams();
            lp.topMargin = (int) (lp.topMargin + offset);
            if (lp.topMargin >= 0) {
                lp.topMargin = 0;
            }
            headerImage.setLayoutParams(lp);
        }
    }

    /**
     * Replaces all held rows with the new first page and keeps the result for the host's range
     * dialog.
     */
    private void refreshList(GetMyTradePaymentListResult result) {
        finishRefresh(true);

        listResult = result;
        paymentInfos.setInfos(listResult.tradePayments);
        adapter.updateDataList(paymentInfos.getInfos());

        // A non-null filter with zero rows shows the reset button; this includes an empty
        // condition list.
        if (filterConditions != null && paymentInfos.getCount() == 0) {
            getEmptyViewController().setActionButtonVisible(true);
        } else {
            getEmptyViewController().setActionButtonVisible(false);
        }

        updateListState();
    }

    /**
     * Shows the server message, or a default string when it is empty, then updates the list state
     * so the empty or error view reflects the failure.
     */
    final void onRefreshFailed(String errMessage) {
        stopRefresh();
        ToastUtils.show(TextUtils.isEmpty(errMessage) ? getString(R.string.loading_data_failed) : errMessage);
        updateListState();
    }

    @Override
    public void loadMoreData() {
        // When no rows are held, the cursor falls back to 0, which is the same request as a
        // first-page refresh.
        TradePaymentInfo tradePaymentInfo = paymentInfos.getLastInfo();
        WebApiExecutionCallback<GetMyTradePaymentListResult> callback = new WebApiExecutionCallback<GetMyTradePaymentListResult>() {
            public Class<GetMyTradePaymentListResult> getTypeReferenceFHE() {
                return GetMyTradePaymentListResult.class;
            }

            @Override
            public void completed(Date expireTime, GetMyTradePaymentListResult result) {
                appendResult(result);
            }

            @Override
            public void failed(WebApiFailureType failureType, int errCode, String errMessage) {
                super.failed(failureType, errCode, errMessage);
                onLoadMoreFailed(errMessage);
            }

            public TypeReference<WebApiResponse<GetMyTradePaymentListResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetMyTradePaymentListResult>>() {
                };
            }
        };
        TradePaymentService.getMyTradePaymentList(null, 20, tradePaymentInfo == null ? 0 : tradePaymentInfo.paymentTime, filterConditions, keyword, ownerId, selectMode, callback);

    }

    /**
     * Appends the page to the rows already held instead of replacing them; listResult keeps the
     * first page.
     */
    private void appendResult(GetMyTradePaymentListResult result) {
        stopLoadMore();
        paymentInfos.addInfos(result.tradePayments);
        adapter.updateDataList(paymentInfos.getInfos());

        updateListState();
    }

    final void onLoadMoreFailed(String errMessage) {
        stopLoadMore();
        ToastUtils.show(TextUtils.isEmpty(errMessage) ? getString(R.string.loading_data_failed) : errMessage);
        updateListState();
    }

    @Override
    public boolean isDataEmpty() {
        return paymentInfos.getCount() == 0;
    }

    @Override
    public boolean hasMoreData() {
        return paymentInfos.hasMore();
    }

    /**
     * Null clears the filter; every call reloads, even when the conditions are unchanged.
     */
    public void setFilterConditions(List<FilterConditionInfo> filterConditions) {
        this.filterConditions = filterConditions;
        reload();
    }

    /**
     * Id of the employee or department being filtered on; 0 together with selectMode 0.
     */
    private int ownerId;
    private int selectMode = 0;

    /**
     * Does nothing when already showing everyone, so repeated "all" choices trigger no reload.
     */
    public void clearSelection() {
        if (selectMode != 0) {
            ownerId = 0;
            selectMode = 0;
            reload();
        }
    }


    /**
     * Reloads only when the id or the mode changes. For example, picking employee 5 twice reloads
     * once, while department 5 after employee 5 reloads again.
     */
    public void filterByEmployee(int id) {
        if (ownerId != id || selectMode != modeEmployee) {
            selectMode = modeEmployee;
            ownerId = id;
            reload();
        }
    }


    public void filterByDepartment(int id) {
        if (ownerId != id || selectMode != modeDepartment) {
            selectMode = modeDepartment;
            ownerId = id;
            reload();
        }
    }

    /**
     * Every call reloads, even with the same keyword.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        reload();
    }
}
