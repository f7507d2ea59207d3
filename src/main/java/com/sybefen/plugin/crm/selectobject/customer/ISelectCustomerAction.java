/*
 * A callback contract that lets customer list views observe pick changes, toggle a customer and
 * query its pick state.
 */
package com.sybefen.plugin.crm.selectobject.customer;

import android.database.DataSetObserver;

import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;

public interface ISelectCustomerAction {

    void addObserver(DataSetObserver observer);

    void removeObserver(DataSetObserver observer);

    void onCustomerClick(CustomerInfo customerInfo);

    boolean isCustomerPicked(CustomerInfo customerInfo);
}
