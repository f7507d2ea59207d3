/*
 * Loads the leads pool list for a view that implements the pool contract and shows a loading
 * indicator while the single request runs. The request goes through LeadsPoolService with the
 * fixed arguments 0 and 1000. The wrapper callback then either reports a toast message or hands
 * back a parsed result, and both paths dismiss the loading indicator first.
 */
package com.sybefen.plugin.crm.leads.presenter;

import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.App;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.leads.api.LeadsPoolService;
import com.sybefen.plugin.crm.leads.beans.GetLeadsPoolListResult;
import com.sybefen.plugin.crm.leads.contract.LeadsPoolContract;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

public class LeadsPoolPresenter<T extends LeadsPoolContract.View> implements LeadsPoolContract.Presenter {
    private T view;

    public LeadsPoolPresenter(T view) {
        this.view = view;
    }

    @Override
    public void getLeadsPool() {
        // Shown before the request starts so that either callback below can dismiss it.
        view.showLoading();
        LeadsPoolService.getLeadsPoolList(0, 1000, new WebApiExecutionCallbackWrapper<GetLeadsPoolListResult>(GetLeadsPoolListResult.class) {
            @Override
            public void showToast(String toast) {
                view.dismissLoading();
                ToastUtils.show(toast);
            }

            @Override
            public void handleResult(GetLeadsPoolListResult result) {
                view.dismissLoading();
                // A null result is reported as a no-data toast, and the view's list is left as it
                // was.
                if (result == null) {
                    ToastUtils.show(App.getInstance().getString(R.string.no_data));
                } else {
                    view.updateLeadsPoolList(result);
                }
            }
        });
    }
}
