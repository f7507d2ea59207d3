/*
 * Loads sort and filter options for the customer picker through CrmFilterService and pushes them
 * to the contract View. The constructor links both sides by registering the presenter on the view.
 * Each request shows loading first, and both the error callback and the result callback dismiss it
 * and report success or failure to the view.
 */
package com.sybefen.plugin.crm.selectobject.customer.controller;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.filter.FilterUtils;
import com.sybefen.plugin.crm.filter.api.CrmFilterService;
import com.sybefen.plugin.crm.filter.beans.CustomFilterType;
import com.sybefen.plugin.crm.filter.beans.GetFiltersByTableNameResult;
import com.sybefen.plugin.crm.risk.RunTimeParamCheckUtil;
import com.sybefen.plugin.crm.selectobject.customer.contract.SelectCustomerContract;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

public class SelectCustomerPresenter implements SelectCustomerContract.Presenter {
    private SelectCustomerContract.View view;

    public SelectCustomerPresenter(SelectCustomerContract.View view){
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void getSortAndFilterItems(CustomFilterType filterType) {
        // A null type is only reported; execution continues and the request is still sent.
        if (filterType == null) RunTimeParamCheckUtil.reportIllegalParam(view.getActivity(), "CustomFilterType is null");
        view.showLoading();
        CrmFilterService.getFiltersByTableName(filterType, new WebApiExecutionCallbackWrapper<GetFiltersByTableNameResult>(GetFiltersByTableNameResult.class) {
            @Override
            public void showToast(String msg) {
                view.dismissLoading();
                ToastUtils.show(msg);
                view.setSortAndFilterItems(false, null);
            }

            @Override
            public void handleResult(GetFiltersByTableNameResult result) {
                if(result != null) {
                    // Filter mains are prepared before the view sees the result; a null result
                    // counts as a failure.
                    FilterUtils.prepareFilterMains(result.filterMains);
                    view.setSortAndFilterItems(true, result);
                }else {
                    view.setSortAndFilterItems(false, null);
                }
                view.dismissLoading();
            }
        });
    }
}
