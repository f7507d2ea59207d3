/*
 * Declares a single callback that reports a boolean no-content flag to whoever implements it.
 */
package com.sybefen.plugin.crm.customer.salesgroup;

public interface SalesGroupFrag$NoContentCallBack {
    void onNoContent(boolean noContent);
}
