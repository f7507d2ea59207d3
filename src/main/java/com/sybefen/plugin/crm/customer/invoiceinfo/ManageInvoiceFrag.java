/*
 * Shows the invoice records of one request as a manageable list and forwards user choices to a
 * presenter and to the hosting ManageInvoiceAct. ManageInvoicePresenter loads the records and
 * calls the three-argument updateListView with the edit and delete rights, which the adapter
 * applies before showing the items. Deletion goes through a confirmation dialog. Title changes and
 * the final result are passed to the host, so this fragment must be hosted by ManageInvoiceAct.
 * When an AddOrEditInvoiceSuccessEvent arrives, the presenter is started again to reload the list.
 */
package com.sybefen.plugin.crm.customer.invoiceinfo;

import android.os.Bundle;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.customer.invoiceinfo.adapter.BaseManageInvoiceOrAddressAdapter;
import com.sybefen.plugin.crm.customer.invoiceinfo.adapter.ManageInvoiceAdapter;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.InvoiceInfo;
import com.sybefen.plugin.crm.customer.invoiceinfo.bean.SelectInvoiceOrAddressData;
import com.sybefen.plugin.crm.customer.invoiceinfo.contract.ManageInvoiceOrAddressContract;
import com.sybefen.plugin.crm.customer.invoiceinfo.event.AddOrEditInvoiceSuccessEvent;
import com.sybefen.plugin.crm.customer.invoiceinfo.presenter.ManageInvoicePresenter;

import de.greenrobot.event.core.ISubscriber;
import de.greenrobot.event.core.MainSubscriber;

import java.util.ArrayList;
import java.util.List;

/**
 * Invoice management list.
 */
public class ManageInvoiceFrag extends BaseManageInvoiceOrAddressListFrag {

    @Override
    protected ManageInvoiceOrAddressContract.Presenter createPresenter() {
        return new ManageInvoicePresenter(fragmentActivity, requestId, this);
    }

    @Override
    protected BaseManageInvoiceOrAddressAdapter createAdapter() {
        return new ManageInvoiceAdapter(fragmentActivity, dataList, this, ServiceObjectType.Invoice);
    }

    @Override
    public void deleteObj(final SelectInvoiceOrAddressData data) {
        // presenter.delete runs only when the positive button is pressed; the negative button just
        // falls through to the default handling.
        DialogFragmentWrapper.showConfirmDialog(fragmentActivity, "确定删除财务信息吗？", "取消", "确定", new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                presenter.delete(requestId, data);
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
            }
        });

    }


    @Override
    public void updateListView(List<SelectInvoiceOrAddressData> dataList, boolean isVisibleToAdd) {

    }


    @Override
    public void updateListView(List<SelectInvoiceOrAddressData> dataList, boolean hasEditRight, boolean hasDelete) {
        // The list is stored even when no adapter exists yet, because createAdapter builds the
        // adapter from this field. Rights are set before the items so they apply to the rows being
        // shown.
        this.dataList = dataList;
        if (adapter != null) {
            adapter.setEditAndDeleteEnabled(hasEditRight, hasDelete);
            adapter.updateItems(dataList);
        }
    }

    /**
     * The cast throws ClassCastException if the host is any other activity; return2Caller below
     * relies on the same host.
     */
    @Override
    public void updateTitleOps(boolean isVisibleAdd, boolean isVisibleDelete) {
        ((ManageInvoiceAct) fragmentActivity).updateTitleOps(isVisibleAdd, isVisibleDelete);
    }

    @Override
    public void return2Caller(SelectInvoiceOrAddressData data) {
        ((ManageInvoiceAct) fragmentActivity).return2Caller(data);
    }

    /**
     * requestId is stored in the arguments under requestIdKey, the key the base class reads.
     */
    public static ManageInvoiceFrag newInstance(String requestId) {
        ManageInvoiceFrag frag = new ManageInvoiceFrag();
        Bundle args = new Bundle();
        args.putString(BaseManageInvoiceOrAddressListFrag.requestIdKey, requestId);
        frag.setArguments(args);
        return frag;
    }

    /**
     * The cast holds because createPresenter always returns a ManageInvoicePresenter.
     */
    public void setDefaultInvoice(SelectInvoiceOrAddressData selectedData) {
        ((ManageInvoicePresenter) presenter).setDefaultInvoice(requestId, selectedData.invoiceInfo);
    }

    /**
     * Marks the entry whose ID equals the given one as selected, and clears both the selected and
     * default flags on every other entry; the matched entry keeps its default flag. Each entry's
     * ID must be non-null, since equals is called on it. For three entries where the second
     * matches, the first and third end unselected and not default.
     */
    public void selectInvoice(InvoiceInfo invoiceInfo) {
        for (int i = 0; i < dataList.size(); i++) {
            SelectInvoiceOrAddressData invoice = dataList.get(i);
            if (invoice.invoiceInfo.getInvoiceInfoID().equals(invoiceInfo.getInvoiceInfoID())) {
                invoice.isSelected = true;
            } else {
                invoice.invoiceInfo.setIsDefault(false);
                invoice.isSelected = false;
            }
        }
        adapter.updateItems(dataList);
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
