/*
 * Pairs a presenter that reloads a customer's other information with a view that renders the sale
 * dynamic list result it receives.
 */
package com.sybefen.plugin.crm.customer.detail.contracts;

import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.BaseView;
import com.sybefen.plugin.crm.customer.beans.GetCustomerSaleDynamicListResult;

public interface CustomerOtherInfoContract {
    interface Presenter extends BasePresenter {
        void updateOtherInfos();
    }

    interface View extends BaseView<Presenter> {
        void updateOtherInfosView(GetCustomerSaleDynamicListResult result);
    }
}
