/*
 * Loads the opportunities tied to one customer and data id into a CheckOpportunityContract view.
 * updateData checks both ids, calls OpportunityService.getOpportunityByCustomerID, and reports the
 * outcome through stopRefresh, updateView and refreshView. start does nothing, so loading begins
 * only when updateData is called.
 */
package com.sybefen.plugin.crm.opportunity.presenters;

import android.text.TextUtils;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.pluginapi.crm.beans.OpportunityInfo;
import com.sybefen.fscommon.util.RefreshInfosManager;
import com.sybefen.plugin.crm.opportunity.api.OpportunityService;
import com.sybefen.plugin.crm.opportunity.beans.GetOpportunityByCustomerIDResult;
import com.sybefen.plugin.crm.opportunity.contract.CheckOpportunityContract;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;

public class SearchOpportunityOfSomeCustomerPresenter
        implements CheckOpportunityContract.Presenter {

    private RefreshInfosManager<OpportunityInfo> refreshInfos = new RefreshInfosManager<>();
    private CheckOpportunityContract.View view;
    private String customerId;
    private String dataId;

    public SearchOpportunityOfSomeCustomerPresenter(CheckOpportunityContract.View view, String customerId, String dataId) {
        this.view = view;
        this.customerId = customerId;
        this.dataId = dataId;
    }

    @Override
    public void start() {

    }

    @Override
    public void updateData(String customerId, String dataId) {
        // Works from its arguments. If either id is null or empty, the refresh ends as
        // unsuccessful and no request is sent.
        if (TextUtils.isEmpty(customerId) || TextUtils.isEmpty(dataId)) {
            view.stopRefresh(false);
            return;
        }
        OpportunityService.getOpportunityByCustomerID(customerId,dataId,
                new WebApiExecutionCallbackWrapper<GetOpportunityByCustomerIDResult>(GetOpportunityByCustomerIDResult.class) {

                    // Errors surface through this override: the message is toasted, then the
                    // refresh ends unsuccessfully and the view is redrawn.
                    @Override
                    public void showToast(String errMessage) {
                        ToastUtils.show(errMessage);
                        view.stopRefresh(false);
                        view.refreshView();
                    }

                    @Override
                    public void handleResult(GetOpportunityByCustomerIDResult result) {
                        // The refresh is marked successful even when result is null. In that case
                        // the list is left as it was and no redraw happens.
                        view.stopRefresh(true);
                        if (null != result) {
                            view.updateView(result.getOpportunitys());
                            view.refreshView();
                        }
                    }
                });
    }
}
