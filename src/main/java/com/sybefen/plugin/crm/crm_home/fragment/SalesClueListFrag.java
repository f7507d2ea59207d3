/*
 * Shows a paged, pull-to-refresh list of sales clues fetched from a web API for one report,
 * filtered by a ClueTransformArg. newInstance packs the report id and filter into the arguments,
 * and onCreate unpacks them and binds an adapter to clueList. onRefresh loads page 1 and replaces
 * the rows, while onLoadMore asks for the page after the last stored result and appends rows it
 * has not seen. updateClueSource and updateTimeRange change the shared filter in place, set
 * filterChanged and start a refresh, so the next refresh result or failure drops rows from the old
 * filter. The adapter shows zero to three extra label and value rows per clue, depending on what
 * the clue was converted to.
 */
package com.sybefen.plugin.crm.crm_home.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.cmviews.BaseListAdapter;
import com.sybefen.cmviews.custom_fragment.XListFragment;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.crm_home.beans.ClueTransformArg;
import com.sybefen.plugin.crm.crm_home.beans.GetSalesClueListResult;
import com.sybefen.plugin.crm.leads.LeadsDetailAct;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 线索列表页面
 */
public class SalesClueListFrag extends XListFragment implements AdapterView.OnItemClickListener {

    /**
     * Tag for every CrmLog call in this fragment.
     */
    private static final String logTag = SalesClueListFrag.class.getSimpleName();

    /**
     * Sent as M7 in every list request.
     */
    private String reportId;
    /**
     * Filter sent with every request and changed in place by the update methods; while it is null,
     * refresh and load-more stop at once without a request.
     */
    private ClueTransformArg transformArg;

    private SalesClueListAdapter adapter;
    /**
     * The adapter's backing list: a refresh replaces its contents, and load-more appends to it.
     */
    private List<GetSalesClueListResult.SalesClueResult> clueList = new ArrayList<>();
    /**
     * Last stored response, which gives the next page number and the canLoadMore answer.
     */
    private GetSalesClueListResult listResult;
    /**
     * Set when a filter changes and reset by the next refresh success or failure, which then
     * clears clueList.
     */
    private boolean filterChanged = false;

    /**
     * The bundle keys must match the ones onCreate reads back.
     */
    public static SalesClueListFrag newInstance(String reportId, ClueTransformArg baseArg) {
        SalesClueListFrag fragment = new SalesClueListFrag();

        Bundle bundle = new Bundle();
        bundle.putString("key_report_id", reportId);
        bundle.putSerializable("key_base_arg", baseArg);
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Refreshes only if the filter exists and the source really differs; TextUtils.equals treats
     * two nulls as equal, so setting null over null does nothing.
     */
    public void updateClueSource(String newSourceName) {
        if (transformArg != null && !TextUtils.equals(transformArg.sourceName, newSourceName)) {
            transformArg.sourceName = newSourceName;
            filterChanged = true;
            startRefresh();

        } else {
            CrmLog.d(logTag, "Not updateClueSource, mClueTransformArg = " + transformArg + ", newSourceName=" + newSourceName);
        }
    }

    /**
     * Refreshes when either bound differs; for example, changing only the end time still sets both
     * fields and reloads page 1.
     */
    public void updateTimeRange(String newBeginTime, String newEndTime) {
        if (transformArg != null && (!TextUtils.equals(transformArg.beginTime, newBeginTime) || !TextUtils.equals(transformArg.endTime, newEndTime))) {
            transformArg.beginTime = newBeginTime;
            transformArg.endTime = newEndTime;
            filterChanged = true;
            startRefresh();

        } else {
            CrmLog.d(logTag, "Not updateClueSource, mClueTransformArg = " + transformArg + ", beginTime= " + newBeginTime + ",endTime= " + newEndTime);
        }
    }

    /**
     * Expects the arguments set by newInstance, since getArguments is read without a null check.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reportId = getArguments().getString("key_report_id");
        transformArg = (ClueTransformArg) getArguments().getSerializable("key_base_arg");

        // The adapter gets the same clueList instance, so later changes to it are shown after
        // updateItems.
        adapter = new SalesClueListAdapter(getContext(), clueList);
        setAdapter(adapter);
    }

    /**
     * Adds the row click listener once the base class reports that the list is ready.
     */
    @Override
    protected void onListReady() {
        super.onListReady();
        getListView().setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Looks up the item through parent at the clicked position; a null item is logged and the
        // click does nothing.
        GetSalesClueListResult.SalesClueResult clueResult = (GetSalesClueListResult.SalesClueResult) parent.getItemAtPosition(position);
        if (clueResult != null) {
            startActivity(LeadsDetailAct.getIntent(getActivity(), clueResult.salesClueId));

        } else {
            CrmLog.w(logTag, "fail onItemClick, clueResult = null, position = " + position);
        }
    }

    /**
     * Always requests page 1 and replaces the rows, unlike onLoadMore.
     */
    @Override
    public void onRefresh() {
        if (transformArg == null) {
            stopRefresh(false);

        } else {
            int pageNumber = 1;

            requestClueList(pageNumber, new WebApiExecutionCallback<GetSalesClueListResult>() {
                @Override
                public void completed(Date date, GetSalesClueListResult result) {
                    handleResult(date, result);
                }

                // Both type hooks name GetSalesClueListResult as the response type the web layer
                // should parse.
                public TypeReference<WebApiResponse<GetSalesClueListResult>> getTypeReference() {
                    return new TypeReference<WebApiResponse<GetSalesClueListResult>>() {
                    };
                }

                @Override
                public Class<GetSalesClueListResult> getTypeReferenceFHE() {
                    return GetSalesClueListResult.class;
                }

                @Override
                public void failed(WebApiFailureType failureType, int i, String s) {
                    // Skips the toast and view work once the fragment is destroyed.
                    if (isDestroyed()) {
                        return;
                    }

                    ToastUtils.show(WebApiFailureType.getToastShowText(failureType, s));
                    stopRefresh(false);

                    if (filterChanged) {//筛选后刷新失败，要清空数据
                        // If the filter did not change, the old rows stay visible after a failed
                        // refresh.
                        filterChanged = false;
                        clueList.clear();
                        adapter.updateItems(clueList);
                        refreshView();
                    }
                }

                // Clears clueList after a filter change even if the new result is empty, so no
                // rows from the old filter remain.
                public void handleResult(Date date, GetSalesClueListResult result) {
                    if (isDestroyed()) {
                        return;//已经销毁，不回调UI
                    }

                    if (filterChanged) {
                        filterChanged = false;
                        clueList.clear();
                    }

                    // Stored even when null. Load-more then restarts at page 1 and
                    // canLoadMore returns false.
                    listResult = result;
                    // Swaps in the new rows only when the page has items; with an unchanged filter
                    // and an empty result, the old rows stay.
                    if (result != null && result.hasSalesClueResult()) {
                        clueList.clear();
                        clueList.addAll(result.reportInfos);
                    }

                    adapter.updateItems(clueList);
                    // Passes true, unlike the failure path, which passes false.
                    stopRefresh(true);
                    refreshView();
                }
            });
        }
    }

    /**
     * Asks for the page after the last stored one: if pageInfo.pageNumber is 2, it requests page
     * 3, and with no stored pageInfo it requests page 1.
     */
    @Override
    public void onLoadMore() {
        if (transformArg == null) {
            stopLoadMore();

        } else {
            int pageNumber = 1;
            if (listResult != null && listResult.pageInfo != null) {
                pageNumber = listResult.pageInfo.pageNumber + 1;
            }

            requestClueList(pageNumber, new WebApiExecutionCallback<GetSalesClueListResult>() {
                @Override
                public void completed(Date date, GetSalesClueListResult result) {
                    handleResult(date, result);
                }

                public TypeReference<WebApiResponse<GetSalesClueListResult>> getTypeReference() {
                    return new TypeReference<WebApiResponse<GetSalesClueListResult>>() {
                    };
                }

                @Override
                public Class<GetSalesClueListResult> getTypeReferenceFHE() {
                    return GetSalesClueListResult.class;
                }

                @Override
                public void failed(WebApiFailureType failureType, int i, String s) {
                    // On failure it only ends the load-more state; there is no toast, and the rows
                    // and listResult stay as they were.
                    if (isDestroyed()) {
                        return;
                    }

                    stopLoadMore();
                }

                public void handleResult(Date date, GetSalesClueListResult result) {
                    if (isDestroyed()) {
                        return;//已经销毁，不回调UI
                    }

                    // listResult moves forward only for a page with items, so an empty page leaves
                    // the next page number and canLoadMore as they were.
                    if (result != null && result.hasSalesClueResult()) {
                        listResult = result;

                        for (GetSalesClueListResult.SalesClueResult clueResult : result.reportInfos) {
                            // Detects duplicates with List.contains, which uses
                            // SalesClueResult.equals, and skips any item already shown.
                            if (!clueList.contains(clueResult)) {
                                clueList.add(clueResult);

                            } else {
                                CrmLog.w(logTag, "Not add the same data = " + clueResult);
                            }
                        }

                        adapter.updateItems(clueList);
                    }

                    stopLoadMore();
                    refreshView();
                }
            });
        }
    }

    @Override
    public boolean isEmpty() {
        return clueList.isEmpty();
    }

    /**
     * False until a response has been stored; after that the stored result decides.
     */
    @Override
    public boolean canLoadMore() {
        return listResult != null && listResult.haveMoreData();
    }

    /**
     * Needs a non-null transformArg, which both callers check first; it adds M7 for the report id,
     * M8 fixed at 20, and M9 for the page to the filter's base parameters, and posts the request
     * asynchronously.
     */
    private void requestClueList(int pageNumber, WebApiExecutionCallback<GetSalesClueListResult> callback) {
        WebApiUtils.postAsync("FHE/EM1HBICRM", "rptCardController/getSalesClueList",
                transformArg.getBaseWebApiParameterList()
                        .with("M7", reportId).with("M8", 20).with("M9", pageNumber),
                callback);
    }


    /**
     * Caches one row's views; rows 3 to 5 each have a container whose visibility is toggled as a
     * whole.
     */
    public static class ViewHolder {
        public TextView clueNameView;
        public TextView clueSourceView;
        public View name3Layout;
        public TextView name3View;
        public TextView value3View;
        public View name4Layout;
        public TextView name4View;
        public TextView value4View;
        public View name5Layout;
        public TextView name5View;
        public TextView value5View;
        public View lineView;
    }

    public static class SalesClueListAdapter extends BaseListAdapter<GetSalesClueListResult.SalesClueResult, ViewHolder> {

        public SalesClueListAdapter(Context context, List<GetSalesClueListResult.SalesClueResult> dataList) {
            super(context, dataList);
        }

        @Override
        protected View createItemView(Context context, int position, GetSalesClueListResult.SalesClueResult item) {
            // Inflates with a null parent, so the row is not attached to any container here.
            return LayoutInflater.from(context).inflate(R.layout.sales_clue_list_item, null);
        }

        /**
         * Looks up every child view once per new row so that bindHolder can reuse them.
         */
        @Override
        protected ViewHolder createHolder(View convertView, int position, GetSalesClueListResult.SalesClueResult item) {
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.clueNameView = (TextView) convertView.findViewById(R.id.tv_clueName);
            viewHolder.clueSourceView = (TextView) convertView.findViewById(R.id.tv_clueSource);

            viewHolder.name3Layout = convertView.findViewById(R.id.name3Layout);
            viewHolder.name3View = (TextView) convertView.findViewById(R.id.tv_name3);
            viewHolder.value3View = (TextView) convertView.findViewById(R.id.tv_value3);

            viewHolder.name4Layout = convertView.findViewById(R.id.name4Layout);
            viewHolder.name4View = (TextView) convertView.findViewById(R.id.tv_name4);
            viewHolder.value4View = (TextView) convertView.findViewById(R.id.tv_value4);

            viewHolder.name5Layout = convertView.findViewById(R.id.name5Layout);
            viewHolder.name5View = (TextView) convertView.findViewById(R.id.tv_name5);
            viewHolder.value5View = (TextView) convertView.findViewById(R.id.tv_value5);

            viewHolder.lineView = convertView.findViewById(R.id.line);
            return viewHolder;
        }

        /**
         * Tests the conversion types in order, and the first match wins: customer shows row 3,
         * opportunity rows 3 and 4, trade rows 3 to 5, and anything else shows none; an empty
         * value shows as "--".
         */
        @Override
        protected void bindHolder(ViewHolder viewHolder, int position, GetSalesClueListResult.SalesClueResult item) {
            viewHolder.clueNameView.setText(item.salesClueName);

            boolean showName3 = false;
            boolean showName4 = false;
            boolean showName5 = false;

            // Shown when the clue has no source text.
            String clueSource = "--";// 线索来源

            // 4种情况，线索未转化，线索转化到客户，线索转化到商机，线索转化到订单
            if (!TextUtils.isEmpty(item.salesClueSource)) {
                clueSource = item.salesClueSource;
            }

            if (item.isCustomerType()) {//转化到客户
                showName3 = true;

                viewHolder.name3View.setText("\u5ba2\u6237\u540d\u79f0");
                viewHolder.value3View.setText(TextUtils.isEmpty(item.customerName) ? "--" : item.customerName);

            } else if (item.isOpportunityType()) {//转化到商机
                showName3 = true;
                showName4 = true;

                viewHolder.name3View.setText("\u5546\u673a");
                viewHolder.value3View.setText(TextUtils.isEmpty(item.opportunityName) ? "--" : item.opportunityName);
                viewHolder.name4View.setText("\u5546\u673a\u91d1\u989d(\u5143)");
                viewHolder.value4View.setText(TextUtils.isEmpty(item.salesAmount) ? "--" : item.salesAmount);

            } else if (item.isTradeType()) {//转化到订单
                showName3 = true;
                showName4 = true;
                showName5 = true;

                viewHolder.name3View.setText("\u8ba2\u5355\u7f16\u53f7");
                viewHolder.value3View.setText(TextUtils.isEmpty(item.tradeId) ? "--" : item.tradeId);//订单编号
                viewHolder.name4View.setText("\u8ba2\u5355\u91d1\u989d(\u5143)");
                viewHolder.value4View.setText(TextUtils.isEmpty(item.tradeMoney) ? "--" : item.tradeMoney);
                viewHolder.name5View.setText("\u5df2\u56de\u6b3e\u91d1\u989d(\u5143)");
                viewHolder.value5View.setText(TextUtils.isEmpty(item.paymentMoney) ? "--" : item.paymentMoney);

            } else {//未转化
                showName3 = false;
                showName4 = false;
                showName5 = false;
            }

            viewHolder.clueSourceView.setText(clueSource);

            // Visibility is set on every bind because rows are reused; otherwise a row last used
            // for a trade clue would still show row 5.
            viewHolder.name3Layout.setVisibility(showName3 ? View.VISIBLE : View.GONE);
            viewHolder.name4Layout.setVisibility(showName4 ? View.VISIBLE : View.GONE);
            viewHolder.name5Layout.setVisibility(showName5 ? View.VISIBLE : View.GONE);

            // Hides the divider only on the last item; for example, with 5 items, position 4 gets
            // no line.
            viewHolder.lineView.setVisibility(position != getCount() - 1 ? View.VISIBLE : View.GONE);
        }
    }

}
