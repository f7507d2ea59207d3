/*
 * Receives the getFilterList response requested by loadFilters. It hides the loading indicator,
 * replaces the filter's salesCluePools, highSeas and observers lists from a single response, then
 * runs the optional FilterLoadCallback. Because one response fills all three lists, a later pick
 * of any of the three flows skips the request.
 */
package com.sybefen.plugin.crm.data_board.filter;

import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.App;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.data_board.beans.GetFilterListResult;

import java.util.ArrayList;
import java.util.Date;

class DataBoardViewScopeFilter$6 extends WebApiExecutionCallback<GetFilterListResult> {

    final DataBoardViewScopeFilter.FilterLoadCallback callback;
    final DataBoardViewScopeFilter filter;

    DataBoardViewScopeFilter$6(DataBoardViewScopeFilter filter, DataBoardViewScopeFilter.FilterLoadCallback filterLoadCallback) {
        this.filter = filter;
        this.callback = filterLoadCallback;
    }


    public void completed(Date date, GetFilterListResult getFilterListResult) {
        handleFilterResult(date, getFilterListResult);
    }


    /**
     * Returns a fresh $6$1 so the parser knows the generic response type.
     */
    public TypeReference<WebApiResponse<GetFilterListResult>> getTypeReference() {
        return new DataBoardViewScopeFilter$6$1(this);
    }


    public Class<GetFilterListResult> getTypeReferenceFHE() {
        return GetFilterListResult.class;
    }


    /**
     * Unlike the view scope callback, the toast comes after the activity check, so no message is
     * shown when the activity is gone. The lists stay null, so the next pick requests again.
     */
    @Override
    public void failed(WebApiFailureType failureType, int httpStatusCode, String message) {
        super.failed(failureType, httpStatusCode, message);
        if (this.filter.filterFragment.getActivity() == null || this.filter.filterFragment.getActivity().isFinishing()) {
            return;
        }
        ((BaseActivity) this.filter.filterFragment.getActivity()).dismissLoading();
        ToastUtils.show(message);
    }


    /**
     * A null result shows the no-data toast and leaves the lists and callback untouched. Otherwise
     * each target list is rebuilt from the response's matching list, in response order.
     */
    public void handleFilterResult(Date date, GetFilterListResult getFilterListResult) {
        if (this.filter.filterFragment.getActivity() != null && !this.filter.filterFragment.getActivity().isFinishing()) {
            ((BaseActivity) this.filter.filterFragment.getActivity()).dismissLoading();
            if (getFilterListResult == null) {
                ToastUtils.show(App.getInstance().getString(R.string.no_data));
                return;
            }
            this.filter.salesCluePools = new ArrayList();
            this.filter.salesCluePools.addAll(getFilterListResult.mSalesCluePoolShortInfoList);
            this.filter.highSeas = new ArrayList();
            this.filter.highSeas.addAll(getFilterListResult.mHighSeasList);
            this.filter.observers = new ArrayList();
            this.filter.observers.addAll(getFilterListResult.mObservers);
            // The callback runs last, so the dialog or picker it opens sees the new lists.
            if (this.callback != null) {
                this.callback.onLoad();
            }
        }
    }
}
