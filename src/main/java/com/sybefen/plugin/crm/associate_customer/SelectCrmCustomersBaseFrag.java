/*
 * Abstract base for the customer list tabs. It defers each tab's first load until that tab becomes
 * current, and it declares the listener hooks and the keyword search that the concrete list
 * fragments implement.
 */
package com.sybefen.plugin.crm.associate_customer;

import com.sybefen.cmviews.custom_fragment.TabXListFragment;
import com.sybefen.plugin.crm.associate_customer.adapter.SelectCustomersAdapter;
import com.sybefen.plugin.crm.associate_customer.adapter.SelectSingleCustomerAdapter;

/**
 * 选择CRM客户列表基类
 */
public abstract class SelectCrmCustomersBaseFrag extends TabXListFragment {
    /**
     * The first load is deferred until the tab first becomes current; later calls do nothing
     * more.
     */
    boolean mNeedInitialRefresh = true;

    @Override
    public void onCurrent() {
        super.onCurrent();
        // Later activations skip this, so switching back to a tab keeps its loaded rows without
        // refetching.
        if (mNeedInitialRefresh) {
            mNeedInitialRefresh = false;
            startRefresh();
        }
    }

    public abstract void setOnCustomerOperationListener(SelectCustomersAdapter.OnCustomerOperationListener listener);

    //地址位置
    public abstract void setSingleCustomerOperationListener(SelectSingleCustomerAdapter.OnCustomerOperationListener listener);

    public abstract void search(String keyword);
}
