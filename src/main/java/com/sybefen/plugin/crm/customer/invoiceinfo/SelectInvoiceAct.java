/*
 * Hosts SelectInvoiceFrag for one request id and returns the chosen invoice to the caller. Unlike
 * ManageInvoiceAct, return2Caller puts only the InvoiceInfo under RETURN_DATA, not the wrapper,
 * and finishes with RESULT_OK.
 */
package com.sybefen.plugin.crm.customer.invoiceinfo;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.sybefen.plugin.crm.customer.invoiceinfo.bean.SelectInvoiceOrAddressData;

public class SelectInvoiceAct extends BaseSelectInvoiceOrAddressAct {

    @Override
    protected BaseSelectInvoiceOrAddressListFrag loadFragment(int fragContainerId) {
        BaseSelectInvoiceOrAddressListFrag selectInvoiceFrag = SelectInvoiceFrag.newInstance(mRequestId);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(fragContainerId, selectInvoiceFrag);
        // The commit is skipped once the activity is destroyed; the fragment is returned either
        // way.
        if (!isDestroyed()) {
            transaction.commitAllowingStateLoss();
        }
        return selectInvoiceFrag;
    }

    @Override
    protected void go2AddAct() {
        startActivity(AddOrEditInvoiceAct.getAddIntent(this, mRequestId));
    }

    @Override
    public void return2Caller(SelectInvoiceOrAddressData data) {
        Intent intent = new Intent();
        // data must not be null, since its invoiceInfo is read.
        intent.putExtra(SelectInvoiceAct.RETURN_DATA, data.invoiceInfo);
        setResult(RESULT_OK, intent);
        finish();
    }
}
