/*
 * Manages customer addresses by wiring a ManageAddressPresenter and ManageAddressAdapter to the
 * shared dataList and the requestId from its arguments. Deletes go to the presenter, and presenter
 * results are pushed into the adapter. Add and edit events from the event bus make the presenter
 * reload the list from the server, and title-bar changes are relayed to the hosting
 * ManageAddressAct.
 */
package com.sybefen.plugin.crm.multiaddress;

import android.os.Bundle;

import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.customer.invoiceinfo.BaseManageInvoiceOrAddressListFrag;
import com.sybefen.plugin.crm.customer.invoiceinfo.adapter.BaseManageInvoiceOrAddressAdapter;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.SelectInvoiceOrAddressData;
import com.sybefen.plugin.crm.customer.invoiceinfo.contract.ManageInvoiceOrAddressContract;
import com.sybefen.plugin.crm.multiaddress.adapter.ManageAddressAdapter;
import com.sybefen.plugin.crm.multiaddress.event.AddressAddEvent;
import com.sybefen.plugin.crm.multiaddress.event.AddressEditEvent;
import com.sybefen.plugin.crm.multiaddress.presenter.ManageAddressPresenter;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.List;

public class ManageAddressFrag extends BaseManageInvoiceOrAddressListFrag {
    @Override
    protected ManageInvoiceOrAddressContract.Presenter createPresenter() {
        // The fragment itself is the view, so presenter results come back through updateListView
        // and updateTitleOps.
        return new ManageAddressPresenter(fragmentActivity,requestId,this);
    }
    @Override
    protected BaseManageInvoiceOrAddressAdapter createAdapter() {
        return new ManageAddressAdapter(fragmentActivity, dataList, this, ServiceObjectType.CustomerLocation);
    }

    @Override
    public void return2Caller(SelectInvoiceOrAddressData selectAddress) {

    }

    @Override
    public void deleteObj(SelectInvoiceOrAddressData purObj) {
        // Deletion uses the same requestId the list was loaded with.
        presenter.delete(requestId, purObj);
    }

    @Override
    public void updateListView(List<SelectInvoiceOrAddressData> dataObjs,boolean isAllSelect, boolean isShowAdd) {
        // dataList is replaced before the adapter check, so the new list is kept even when no
        // adapter exists yet.
        this.dataList = dataObjs;
        if (adapter != null) {
            // Flags are set before the items so rows are drawn with the new edit and delete state.
            adapter.setEditAndDeleteEnabled(isAllSelect,isShowAdd);
            adapter.updateItems(dataObjs);
        }
    }

    /**
     * The cast assumes the host is ManageAddressAct; any other host throws ClassCastException.
     */
    @Override
    public void updateTitleOps(boolean isEdit, boolean isCan) {
        ((ManageAddressAct) fragmentActivity).updateTitleOps(isEdit, isCan);
    }



    public static ManageAddressFrag newInstance(String requestId) {
        ManageAddressFrag f = new ManageAddressFrag();
        Bundle bundle = new Bundle();
        // Kept in the fragment arguments, which Android restores when the fragment is recreated.
        bundle.putString(requestIdKey, requestId);
        f.setArguments(bundle);

        return f;
    }

    @Override
    protected List<ISubscriber> createSubscribers() {
        List<ISubscriber> subscribers = super.createSubscribers();
        // Adding or editing an address elsewhere triggers a full server reload on the main thread
        // instead of a local list change.
        subscribers.add(new MainSubscriber<AddressAddEvent>() {
            @Override
            public void onEventMainThread(AddressAddEvent event) {
                presenter.getDatasFromServer();
            }
        });
        subscribers.add(new MainSubscriber<AddressEditEvent>() {
            @Override
            public void onEventMainThread(AddressEditEvent event) {
                presenter.getDatasFromServer();
            }
        });
        return subscribers;
    }

    @Override
    public void updateListView(List<SelectInvoiceOrAddressData> list, boolean b) {
        adapter.updateItems(list);
    }
}
