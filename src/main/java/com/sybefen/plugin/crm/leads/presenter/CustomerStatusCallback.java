/*
 * Receives the result of a customer-status lookup by name. A normal result hides the loading view
 * and passes the result's status and customer ID to the presenter's onCustomerStatusChecked; a
 * failure message hides loading and shows a toast.
 */
package com.sybefen.plugin.crm.leads.presenter;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.customer.beans.GetCustomerStatusByNameResult;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

class CustomerStatusCallback extends WebApiExecutionCallbackWrapper<GetCustomerStatusByNameResult> {

    LeadsTransferPresenter presenter;

    @Override
    public void handleResult(GetCustomerStatusByNameResult result) {
        presenter.view.dismissLoading();
        if (result != null) {
            presenter.onCustomerStatusChecked(result.mStatus, result.mCustomerID);
        }
    }

    @Override
    public void showToast(String msg) {
        presenter.view.dismissLoading();
        ToastUtils.show(msg);
    }

    protected CustomerStatusCallback() {
        super(null);
    }
}
