package com.sybefen.plugin.crm.customer.invoiceinfo;

/**
 * Base for screens that manage invoices or addresses. Subclasses supply the manage-list fragment
 * through loadFragment2.
 */
public abstract class BaseManageInvoiceOrAddressAct extends BaseSelectInvoiceOrAddressAct {
    /**
     * Places the manage-list fragment into the given container and returns it.
     */
    protected abstract BaseManageInvoiceOrAddressListFrag loadFragment2(int frag_container_id);
}
