/*
 * Keeps one app-wide, insertion-ordered set of selected customers in static state, keyed by
 * customerID, and tells registered DataSetObserver instances when it changes. Every selection
 * change goes through updateSelection, which adds or removes by ID and then calls notifyChanged
 * only if asked to. clearSelection changes the set without notifying, so callers that clear must
 * notify observers themselves.
 */
package com.sybefen.plugin.crm.associate_customer.controller;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import com.sybefen.plugin.crm.associate_customer.beans.CustomerSimpleInfo;

import java.util.LinkedHashMap;

public class CustomerPicker {
	/**
	 * Keyed by customerID, so selecting a second object with the same ID replaces the stored value
	 * but keeps the entry's original position in iteration order.
	 */
	private static LinkedHashMap<String, CustomerSimpleInfo> selectedCustomers = new LinkedHashMap<String, CustomerSimpleInfo>();
	private static DataSetObservable observable = new DataSetObservable();

	/**
	 * The new state is the opposite of the current membership. The select argument only decides
	 * whether observers are notified.
	 */
	public static void toggle(CustomerSimpleInfo customer, boolean select) {
		updateSelection(customer, !isSelected(customer), select);
	}

	public static void setSelected(CustomerSimpleInfo customer, boolean select) {
		updateSelection(customer, select, true);
	}

	public static void updateSelection(CustomerSimpleInfo customer, boolean select, boolean isNotify) {
		if (select) {
			selectedCustomers.put(customer.customerID, customer);
		} else {
			selectedCustomers.remove(customer.customerID);
		}

		if (isNotify) {
			notifyChanged();
		}
	}

	public static void clearSelection() {
		// Observers are not notified here.
		selectedCustomers.clear();
	}

	public static LinkedHashMap<String, CustomerSimpleInfo> getSelectedCustomers() {
		// Returns the live map, not a copy. Changes made through it skip notification.
		return selectedCustomers;
	}

	public static boolean isSelected(CustomerSimpleInfo customer) {
		return selectedCustomers.containsKey(customer.customerID);
	}

	public static boolean hasSelection() {
		return getSelectionCount() > 0;
	}

	public static String getSelectionText() {
		// With three entries this gives the literal prefix, then 3, then the literal suffix. With
		// no selection it is the empty string.
		return(hasSelection() ? "已选择：" + getSelectionCount() + "人" : "");
	}

	public static int getSelectionCount() {
		return(selectedCustomers == null ? 0 : selectedCustomers.size());
	}

	public static void registerObserver(DataSetObserver observer) {
		if (observer != null) {
			observable.registerObserver(observer);
		}
	}

	public static void unregisterObserver(DataSetObserver observer) {
		if (observer != null) {
			// DataSetObservable throws if the observer was never registered or is already removed.
			// Catching it lets callers unregister unconditionally, for example twice.
			try {
				observable.unregisterObserver(observer);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void notifyChanged() {
		observable.notifyChanged();
	}
}
