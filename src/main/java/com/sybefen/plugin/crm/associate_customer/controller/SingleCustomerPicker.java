/*
 * Holds at most one selected customer address in static state and notifies registered
 * DataSetObserver instances when setSelectedCustomer or setSelected changes it. clearSelection
 * resets the value without notifying.
 */
package com.sybefen.plugin.crm.associate_customer.controller;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import com.sybefen.plugin.crm.customer.beans.CustomerAddressInfo;

/**
 * 单选控件
 *
 */
public class SingleCustomerPicker {
	private static CustomerAddressInfo selectedCustomer;
	private static DataSetObservable observable = new DataSetObservable();

	public static void clearSelection() {
		// No notification is sent, unlike the two setters.
		selectedCustomer = null;
	}

	public static boolean hasSelection() {
		return selectedCustomer != null;
	}

	public static String getSelectionText() {
		// Reads the stored object's name, so the text reflects the object as it is now, not a
		// snapshot.
		return(hasSelection() ? "已选择：" + selectedCustomer.name : "");
	}

	public static void registerObserver(DataSetObserver observer) {
		if(observer != null){
			observable.registerObserver(observer);
		}
	}

	public static void unregisterObserver(DataSetObserver observer) {
		if(observer != null){
			try {
				observable.unregisterObserver(observer);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static CustomerAddressInfo getSelectedCustomer(){
		return selectedCustomer;
	}

	public static void setSelectedCustomer(CustomerAddressInfo customerAddressBook){
		selectedCustomer = customerAddressBook;
		observable.notifyChanged();
	}

	public static boolean isSelected(CustomerAddressInfo info) {
		// Compares by customerID, not identity, so a different object for the same customer counts
		// as selected. info and its customerID must be non-null.
		return selectedCustomer != null && info.customerID.equals(selectedCustomer.customerID);
	}
	/**
	 * Passing false clears the selection whichever customer is passed, even one that is not the
	 * selected one.
	 */
	public static void setSelected(CustomerAddressInfo info, boolean isSelected) {
		if (isSelected) {
			selectedCustomer = info;
		} else {
			selectedCustomer = null;
		}
		observable.notifyChanged();
	}
}
