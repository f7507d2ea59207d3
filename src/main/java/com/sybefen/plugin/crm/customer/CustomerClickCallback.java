/*
 * Callbacks for a customer row: content and allocation clicks carry the row position, and the
 * receive click carries only the customer.
 */
package com.sybefen.plugin.crm.customer;

import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;

public interface CustomerClickCallback {
    void onContentClick(CustomerInfo customerInfo,int position);
    void onAllocationClick(CustomerInfo customerInfo,int position);
    void onReceiveClick(CustomerInfo customerInfo);
}
