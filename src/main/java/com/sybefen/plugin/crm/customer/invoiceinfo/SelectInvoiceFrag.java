/*
 * Shows the invoices of one request so the user can pick one, with SelectInvoicePresenter loading
 * the data and SelectInvoiceAdapter rendering it. The presenter reports edit rights through
 * updateListView. Loading state, title actions and the chosen item are passed to the hosting
 * activity, which must be a SelectInvoiceAct that also implements ILoadingView. An
 * AddOrEditInvoiceSuccessEvent restarts the presenter so a new or edited invoice shows up.
 */
package com.sybefen.plugin.crm.customer.invoiceinfo;

import android.os.Bundle;

import com.mibetra.fs.metadata.ILoadingView;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.customer.invoiceinfo.adapter.BaseSelectInvoiceOrAddressAdapter;
import com.sybefen.plugin.crm.customer.invoiceinfo.adapter.SelectInvoiceAdapter;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.SelectInvoiceOrAddressData;
import com.sybefen.plugin.crm.customer.invoiceinfo.contract.SelectInvoiceOrAddressContract;
import com.sybefen.plugin.crm.customer.invoiceinfo.event.AddOrEditInvoiceSuccessEvent;
import com.sybefen.plugin.crm.customer.invoiceinfo.presenter.SelectInvoicePresenter;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * Invoice selection list.
 */
public class SelectInvoiceFrag extends BaseSelectInvoiceOrAddressListFrag {
    @Override
    protected SelectInvoiceOrAddressContract.Presenter createPresenter() {
        return new SelectInvoicePresenter(fragmentActivity, requestId, this);
    }

    /**
     * requestId is stored in the arguments under requestIdKey, the key the base class reads.
     */
    public static BaseSelectInvoiceOrAddressListFrag newInstance(String requestId) {
        SelectInvoiceFrag frag = new SelectInvoiceFrag();
        Bundle args = new Bundle();
        args.putString(BaseSelectInvoiceOrAddressListFrag.requestIdKey, requestId);
        frag.setArguments(args);
        return frag;
    }

    @Override
    protected BaseSelectInvoiceOrAddressAdapter createAdapter() {
        // Built from the dataList field as it stands when the adapter is created.
        return new SelectInvoiceAdapter(fragmentActivity, dataList, true, ServiceObjectType.Invoice, this);
    }

    /**
     * The cast throws ClassCastException if the host does not implement ILoadingView;
     * dismissLoading relies on the same.
     */
    @Override
    public void showLoading() {
        ((ILoadingView) fragmentActivity).showLoading();
    }

    @Override
    public void dismissLoading() {
        ((ILoadingView) fragmentActivity).dismissLoading();
    }

    @Override
    public void updateTitleOps(boolean isVisibleAdd, boolean isVisibleDelete) {
        ((SelectInvoiceAct) fragmentActivity).updateTitleOps(isVisibleAdd, isVisibleDelete);
    }

    /**
     * The adapter must already exist when the presenter calls this. The list goes straight to the
     * adapter, and the fragment's own dataList field is left unchanged.
     */
    @Override
    public void updateListView(List<SelectInvoiceOrAddressData> dataList, boolean hasEditRight) {
        adapter.setEditable(hasEditRight);
        adapter.updateItems(dataList);
    }

    @Override
    public void return2Caller(SelectInvoiceOrAddressData data) {
        ((SelectInvoiceAct) fragmentActivity).return2Caller(data);
    }


    /**
     * Reloads the list on the main thread after an invoice is added or edited elsewhere.
     */
    @Override
    protected List<ISubscriber> createSubscribers() {
        List<ISubscriber> list = new ArrayList<>();
        list.add(new MainSubscriber<AddOrEditInvoiceSuccessEvent>() {
            @Override
            public void onEventMainThread(AddOrEditInvoiceSuccessEvent event) {
                presenter.start();
            }
        });

        return list;
    }
}
