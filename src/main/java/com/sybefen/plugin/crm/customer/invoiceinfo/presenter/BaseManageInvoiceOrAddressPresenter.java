/*
 * Base for the presenters of the screen that manages invoices or addresses. It holds the context,
 * customer id, view, the delete, add and edit right flags, and a data list for subclasses. Its
 * start only calls getDatasFromServer, which subclasses provide.
 */
package com.sybefen.plugin.crm.customer.invoiceinfo.presenter;

import android.content.Context;

import com.sybefen.plugin.crm.customer.invoiceinfo.bean.SelectInvoiceOrAddressData;
import com.sybefen.plugin.crm.customer.invoiceinfo.contract.ManageInvoiceOrAddressContract;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseManageInvoiceOrAddressPresenter implements ManageInvoiceOrAddressContract.Presenter {
    protected Context context;
    protected boolean hasDeleteRight;
    protected boolean hasAddRight;
    /**
     * Starts as an empty list rather than null, so it can be read before the first load fills it.
     */
    protected List<SelectInvoiceOrAddressData> dataList = new ArrayList<>();
    protected boolean hasEditRight;
    protected String customerId;
    protected ManageInvoiceOrAddressContract.View view;

    public BaseManageInvoiceOrAddressPresenter(Context context, String customerId, ManageInvoiceOrAddressContract.View view) {
        this.context = context;
        this.customerId = customerId;
        this.view = view;
    }

    @Override
    public void start() {
        getDatasFromServer();
    }
}
