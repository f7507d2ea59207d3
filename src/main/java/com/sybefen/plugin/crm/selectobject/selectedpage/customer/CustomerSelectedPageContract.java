/*
 * Narrows the generic selected-page contract to CustomerInfo. The view side also exposes the
 * CrmCustomerPicker whose selection the presenter reads and changes.
 */
package com.sybefen.plugin.crm.selectobject.selectedpage.customer;

import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.mibetra.fs.pluginapi.crm.controller.customer.CrmCustomerPicker;
import com.sybefen.plugin.crm.selectobject.selectedpage.mvp.SelectedPageContract;

public class CustomerSelectedPageContract {
    interface CustomerSelectedPagePresenter extends SelectedPageContract.SelectedPagePresenter<CustomerInfo> {

    }

    interface CustomerSelectedPageView extends SelectedPageContract.SelectedPageView<CustomerInfo> {
        CrmCustomerPicker getPicker();
    }

}
