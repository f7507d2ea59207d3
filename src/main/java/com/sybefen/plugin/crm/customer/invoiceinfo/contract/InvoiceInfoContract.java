/*
 * Contract for the invoice detail screen. It adds to the base info contract one presenter call
 * that reloads the data.
 */
package com.sybefen.plugin.crm.customer.invoiceinfo.contract;

import com.sybefen.plugin.crm.custom_field.framework.BaseUserDefinedInfoContract;

public interface InvoiceInfoContract {
    interface Presenter extends BaseUserDefinedInfoContract.Presenter {
        void refreshData();
    }

    interface View extends BaseUserDefinedInfoContract.View<Presenter> {
    }
}
