/*
 * Loads the detail info for one query number and pushes it to the detail view. The constructor
 * registers the presenter on the view. updateInfos shows loading, calls
 * BusinessService.queryCustomerDetails, and dismisses loading on both the error-toast path and the
 * result path.
 */
package com.sybefen.plugin.crm.business_query;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.business_query.api.BusinessService;
import com.sybefen.plugin.crm.business_query.bean.GetCustomerDetailInfoByBusinessQueryResult;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

public class BusinessInfoPresenter implements BusinessInfoContract.Presenter {

    private BusinessInfoContract.View view;

    public BusinessInfoPresenter(BusinessInfoContract.View view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void updateInfos(String queryNumber) {
        view.showLoading();
        BusinessService.queryCustomerDetails(queryNumber, new WebApiExecutionCallbackWrapper<GetCustomerDetailInfoByBusinessQueryResult>(GetCustomerDetailInfoByBusinessQueryResult.class) {

            @Override
            public void showToast(String msg) {
                // On the error path the message is shown and loading is cleared, but updateView is
                // not called, so the earlier content stays.
                ToastUtils.show(msg);
                view.dismissLoading();
            }

            @Override
            public void handleResult(GetCustomerDetailInfoByBusinessQueryResult getCustomerDetailInfoByBusinessQueryResult) {
                view.dismissLoading();
                // A null result only clears loading. A non-null one forwards getDetailInfo, which
                // the view ignores when it is null or empty.
                if (getCustomerDetailInfoByBusinessQueryResult != null) {
                    view.updateView(getCustomerDetailInfoByBusinessQueryResult.getDetailInfo());
                }
            }
        });
    }

    @Override
    public void start() {


    }
}
