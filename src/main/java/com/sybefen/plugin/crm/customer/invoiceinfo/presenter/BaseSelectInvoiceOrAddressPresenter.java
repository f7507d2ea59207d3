/*
 * Base for the presenters of the screen that selects an invoice or an address. It keeps the
 * context, customer id, view, the add and edit right flags and a data list for subclasses. start
 * does nothing except call getDatasFromServer, which subclasses must implement.
 */
package com.sybefen.plugin.crm.customer.invoiceinfo.presenter;

import android.content.Context;

import com.sybefen.plugin.crm.customer.invoiceinfo.bean.SelectInvoiceOrAddressData;
import com.sybefen.plugin.crm.customer.invoiceinfo.contract.SelectInvoiceOrAddressContract;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSelectInvoiceOrAddressPresenter implements SelectInvoiceOrAddressContract.Presenter  {
    protected Context context;
    /**
     * Subclasses store the add right here.
     */
    protected boolean hasAddRight;
    /**
     * Starts as an empty list rather than null, so the list can be read before the first server
     * load.
     */
    protected List<SelectInvoiceOrAddressData> dataList = new ArrayList<>();
    protected boolean hasEditRight;
    protected String customerId;
    protected SelectInvoiceOrAddressContract.View view;

    public BaseSelectInvoiceOrAddressPresenter(Context context, String customerId, SelectInvoiceOrAddressContract.View view) {
        this.context = context;
        this.customerId = customerId;
        this.view = view;
    }

    @Override
    public void start() {
        getDatasFromServer();
    }
}
