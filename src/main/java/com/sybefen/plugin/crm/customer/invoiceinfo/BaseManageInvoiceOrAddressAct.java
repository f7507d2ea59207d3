package com.sybefen.plugin.crm.customer.invoiceinfo;

/**
 * Base for screens that manage invoices or addresses. Subclasses supply the manage-list fragment
 * through loadManageListFragment.
 */
public abstract class BaseManageInvoiceOrAddressAct extends BaseSelectInvoiceOrAddressAct {
    /**
     * Places the manage-list fragment into the given container and returns it.
     */
    protected abstract BaseManageInvoiceOrAddressListFrag loadManageListFragment(int frag_container_id);
}
