/*
 * Shows one customer's expense approval records in a pull-to-refresh, paged list. The customer id
 * comes from newInstance arguments or from saved state. onRefresh asks ExpenseService for page 1
 * and onLoadMore for the next page; each response's records go into refreshInfos, whose combined
 * list is handed to ExpenseAdapter. Both requests share currentPage: onLoadMore raises it before
 * sending, its failure path takes it back, and each successful response overwrites it with the
 * server's pageNumber. Tapping a row opens ExpenseInfoAct for that record.
 */
package com.sybefen.plugin.crm.expense;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.cmviews.xlistview.XListViewFooter;
import com.sybefen.cmviews.xlistview.XListViewHeader;
import com.sybefen.fscommon.util.RefreshInfosManager;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.expense.adapter.ExpenseAdapter;
import com.sybefen.plugin.crm.expense.api.ExpenseService;
import com.sybefen.plugin.crm.expense.beans.ApproveDetailResponse;
import com.sybefen.plugin.crm.expense.beans.GetApproveDetailResponse;

import java.util.Date;

/**
 * 费用账单列表
 */
public class ExpenseListFrag extends XListFragment {

    /**
     * Sent as customerID on every request; read in initContent from saved state or arguments under
     * the key customer_id, and written back under that key in onSaveInstanceState.
     */
    private String customerId;

    /**
     * Holds the records loaded so far; the adapter is given its getInfos list, and isEmpty and
     * canLoadMore answer from its size and haveMoreInfos.
     */
    private RefreshInfosManager<ApproveDetailResponse> refreshInfos = new RefreshInfosManager<>();

    private ExpenseAdapter adapter;
    /**
     * Starts at 1 to match the page onRefresh requests, so the first onLoadMore asks for page 2.
     */
    private int currentPage = 1;

    {
         // The page count of 20 matches the pageSize of 20 sent in onRefresh and onLoadMore.
         // Change all three together.
         refreshInfos.setPageCount(20);
    }

    /**
     * Uses the same customer_id key that initContent and onSaveInstanceState use; all three must
     * agree.
     */
    public static ExpenseListFrag newInstance(String customerId){
        ExpenseListFrag fragment = new ExpenseListFrag();
        Bundle bundle = new Bundle();
        bundle.putString("customer_id", customerId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void onListReady() {
        super.onListReady();

        adapter = new ExpenseAdapter(fragmentActivity);
        // The header and footer views are cast to XListViewHeader and XListViewFooter to reach
        // their hint text views, so any other header or footer type throws ClassCastException
        // here.
        XListViewHeader headerView = (XListViewHeader) getListView().getHeaderView();
        headerView.getHintTextView().setTextColor(Color.WHITE);
        XListViewFooter footerView = (XListViewFooter) getListView().getFooterView();
        footerView.getHintTextView().setTextColor(Color.WHITE);
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is fetched through parent, whose positions include the list header,
                // rather than by indexing the adapter; a null item, as for a header or footer row,
                // opens nothing.
                ApproveDetailResponse item = (ApproveDetailResponse) parent.getItemAtPosition(position);
                if (item != null) {
                    startActivity(ExpenseInfoAct.getIntent(fragmentActivity, item));
                }
            }
        });
        setAdapter(adapter);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            bundle.putString("customer_id", customerId);
        }
    }

    @Override
    protected void initContent(Bundle bundle) {
        super.initContent(bundle);
        // Saved state takes priority over arguments. With no saved state, the fragment must have
        // been built by newInstance, because getArguments is used without a null check.
        if (bundle != null) {
            customerId = bundle.getString("customer_id");
        } else {
            Bundle arguments = getArguments();
            customerId = arguments.getString("customer_id");
        }
    }
    @Override
    public void onRefresh() {
        // Always requests page 1 with a size of 20; the success path replaces the list instead of
        // appending to it.
        ExpenseService.fetchApproveDetails(customerId, 20, 1, new WebApiExecutionCallback<GetApproveDetailResponse>() {
            @Override
            public void completed(Date date, GetApproveDetailResponse result) {
                onFirstPageLoaded(date, result);
            }

            // Supplies the generic response type, and getTypeReferenceFHE the plain class, so the
            // HTTP layer can parse the JSON into GetApproveDetailResponse.
            public TypeReference<WebApiResponse<GetApproveDetailResponse>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetApproveDetailResponse>>() {
                };
            }

            /**
             * 第一页数据加载完成
             */
            public void onFirstPageLoaded(Date date, GetApproveDetailResponse result) {
                // A null result that arrives through completed is reported like a failure, with
                // the generic message.
                if (result != null) {
                    showFirstPage(result);
                } else {
                    showRefreshError(null);
                }
            }

            @Override
            public Class<GetApproveDetailResponse> getTypeReferenceFHE() {
                return GetApproveDetailResponse.class;
            }

            @Override
            public void failed(WebApiFailureType failureType, int i, String s) {
                super.failed(failureType, i, s);
                // The server's message s is shown; if it is empty, showRefreshError falls back to
                // the loading_data_failed string.
                showRefreshError(s);
            }
        });

    }

    @Override
    public void onLoadMore() {
        // ++currentPage raises the page before the request goes out. For example, after a refresh
        // that returned pageNumber 1, this sends page 2.
        ExpenseService.fetchApproveDetails(customerId, 20, ++currentPage , new WebApiExecutionCallback<GetApproveDetailResponse>() {
            @Override
            public void completed(Date date, GetApproveDetailResponse result) {
                onNextPageLoaded(date, result);
            }

            public TypeReference<WebApiResponse<GetApproveDetailResponse>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetApproveDetailResponse>>() {
                };
            }

            /**
             * 加载下一页成功
             */
            public void onNextPageLoaded(Date date, GetApproveDetailResponse result) {
                if (result != null) {
                    appendCachedPage(result);
                } else {
                    showRefreshError(null);
                }
            }

            @Override
            public Class<GetApproveDetailResponse> getTypeReferenceFHE() {
                return GetApproveDetailResponse.class;
            }

            @Override
            public void failed(WebApiFailureType failureType, int i, String s) {
                super.failed(failureType, i, s);
                // 请求失败，下次仍加载同一页
                currentPage--;
                showLoadMoreError(s);
            }
        });
    }

    @Override
    public boolean isEmpty() {
        //返回true代表需要显示无数据视图
        return refreshInfos.getInfosSize() == 0;
    }

    /**
     * Paging stops once refreshInfos reports no more records, so no further onLoadMore requests
     * follow.
     */
    @Override
    public boolean canLoadMore() {
        return refreshInfos.haveMoreInfos();
    }


    /**
     * This replaces the list. currentPage takes the response's pageNumber, which the next
     * onLoadMore increments.
     */
    private void showFirstPage(GetApproveDetailResponse result) {
        // The success form stopRefresh(true) is used here; both error paths call stopRefresh()
        // instead.
        stopRefresh(true);
        // The server's pageNumber replaces the local count, so the next onLoadMore asks for the
        // page after it.
        currentPage = result.pageNumber;
        refreshInfos.setInfos(result.approveDetailInfos);
        adapter.setItems(refreshInfos.getInfos());
        refreshView();
    }

    /**
     * 显示刷新错误
     */
    private void showRefreshError(String errorMessage) {
        stopRefresh();
        // A null or empty message falls back to the loading_data_failed string.
        ToastUtils.show(TextUtils.isEmpty(errorMessage) ? getString(R.string.loading_data_failed) : errorMessage);
        refreshView();
    }

    /**
     * 添加缓存页
     */
    private void appendCachedPage(GetApproveDetailResponse result) {
        stopRefresh(true);

        // Overwrites the pre-incremented page with the page the server reports. For example, a
        // request for 3 that is answered with pageNumber 3 leaves 3.
        currentPage = result.pageNumber;
        // Only the new page's records go to setCacheInfos, while the adapter is given the full
        // getInfos list.
        refreshInfos.setCacheInfos(result.approveDetailInfos);
        adapter.setItems(refreshInfos.getInfos());
        refreshView();
    }

    /**
     * 显示加载更多错误
     */
    private void showLoadMoreError(String errorMessage) {
        stopRefresh();
        ToastUtils.show(TextUtils.isEmpty(errorMessage) ? getString(R.string.loading_data_failed) : errorMessage);
        refreshView();
    }
}
