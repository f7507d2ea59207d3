/*
 * Hosts the invoice management list and hands the outcome back to the screen that started it.
 * initView sets the title, wires the back action and places ManageInvoiceFrag in the container.
 * The add action opens AddOrEditInvoiceAct with the same request id, and return2Caller ends the
 * screen with RESULT_OK and the given data under RETURN_DATA.
 */
package com.sybefen.plugin.crm.customer.invoiceinfo;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.sybefen.plugin.crm.customer.invoiceinfo.bean.SelectInvoiceOrAddressData;

public class ManageInvoiceAct extends BaseManageInvoiceOrAddressAct {

    public static int REQUEST_CODE = 564;


    @Override
    protected BaseSelectInvoiceOrAddressListFrag loadFragment(int fragContainerId) {
        // This screen does not use the selection fragment; its list comes from
        // loadManageListFragment, which initView calls.
        return null;
    }

    @Override
    protected void go2AddAct() {
        startActivity(AddOrEditInvoiceAct.getAddIntent(this, mRequestId));
    }

    @Override
    protected void initView() {
        initTitleCommon();
        mCommonTitleView.setTitle("财务信息");
        mCommonTitleView.addLeftBackAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back passes null, so the caller still gets RESULT_OK, with a null RETURN_DATA
                // extra.
                return2Caller(null);
            }
        });
        loadManageListFragment(frag_container_id);
    }

    @Override
    protected BaseManageInvoiceOrAddressListFrag loadManageListFragment(int fragContainerId) {
        ManageInvoiceFrag frag = ManageInvoiceFrag.newInstance(mRequestId);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(fragContainerId, frag);
        // The commit is skipped once the activity is destroyed, yet the fragment is still
        // returned; commitAllowingStateLoss lets the commit go through even after state has been
        // saved.
        if (!isDestroyed()) {
            transaction.commitAllowingStateLoss();
        }
        return frag;
    }

    @Override
    public void return2Caller(SelectInvoiceOrAddressData data) {
        Intent intent = new Intent();
        intent.putExtra(ManageInvoiceAct.RETURN_DATA, data);
        setResult(RESULT_OK, intent);
        finish();
    }
}
