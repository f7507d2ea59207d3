/*
 * Keeps a shared, static selection of ServiceObjectType values and a comma-joined text of their
 * descriptions, with an observable for screens to listen on. It works like the member type picker:
 * setType keeps list and text in step, setTypes touches only the list, and observers learn of
 * changes only when notified.
 */
package com.sybefen.plugin.crm.customer.salesgroup.controller;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.text.TextUtils;

import com.sybefen.plugin.crm.ServiceObjectType;

import java.util.ArrayList;
import java.util.List;

public class SalesSelectObjectTypePicker {
	/**
	 * Holds each type at most once when filled through setType; setTypes adds the given list as
	 * is.
	 */
	private static List<ServiceObjectType> selectedTypes = new ArrayList<ServiceObjectType>();
	private static DataSetObservable dataSetObservable = new DataSetObservable();
	private static String selectedTypeText = "";

	public static void clear() {
		selectedTypes.clear();
		selectedTypeText = "";
	}

	/**
	 * A selected type is removed and added again so it appears once, at the end; its description
	 * is appended to the text.
	 */
	public static void setType(ServiceObjectType type, boolean select, boolean notify) {
		if (select) {
			selectedTypes.remove(type);
			selectedTypes.add(type);
			appendDescription(type.description);
		} else {
			selectedTypes.remove(type);
			removeDescription(type.description);
		}

		if (notify)
			notifyChanged();
	}

	/**
	 * Ignores null; select replaces the list with the given types, otherwise only those types are
	 * removed, and the text is left unchanged.
	 */
	public static void setTypes(List<ServiceObjectType> types, boolean select, boolean notify) {
		if (types != null) {
			if (select) {
				selectedTypes.clear();
				selectedTypes.addAll(types);
			} else
				selectedTypes.removeAll(types);

			if (notify)
				notifyChanged();
		}
	}

	public static boolean isTypeSelected(ServiceObjectType type) {
		return selectedTypes.contains(type);
	}

	public static void registerObserver(DataSetObserver observer) {
		if (observer != null)
			dataSetObservable.registerObserver(observer);
	}

	public static void unregisterObserver(DataSetObserver observer) {
		if (observer != null)
			try {
				dataSetObservable.unregisterObserver(observer);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	public static void notifyChanged() {
		dataSetObservable.notifyChanged();
	}

	/**
	 * A fresh ArrayList is returned each call, so the shared selection cannot be changed through
	 * it.
	 */
	public static ArrayList<ServiceObjectType> getSelectedTypes() {
		ArrayList<ServiceObjectType> list = new ArrayList<ServiceObjectType>();
		list.addAll(selectedTypes);

		return list;
	}

	public static void appendDescription(String description) {
		if (!TextUtils.isEmpty(description)) {
			if (TextUtils.isEmpty(selectedTypeText))
				selectedTypeText += description;
			else
				selectedTypeText += ("," + description);
		}
	}

	/**
	 * Splits the text on commas, blanks matching parts, then rebuilds it; for "A,B" minus "B" the
	 * parts become ["A", ""] and the text "A". Empty text leaves a three-null array that rebuilds
	 * to "".
	 */
	public static void removeDescription(String description) {
		String[] types = new String[3];

		if (!TextUtils.isEmpty(selectedTypeText))
			types = selectedTypeText.split(",");

		for (int i = 0; i < types.length; i++) {
			String type = types[i];
			if (TextUtils.equals(type, description)) {
				types[i] = "";
			}
		}

		selectedTypeText = "";
		for (String type : types) {
			appendDescription(type);
		}
	}

	/**
	 * Reports nothing for no selection, the count such as "3项" for several types, and the single
	 * type's description for one.
	 */
	public static String getSummary() {
		String summary = "";
		if (selectedTypes == null || selectedTypes.size() <= 0) {
			return summary;
		} else if (selectedTypes.size() > 1) {
			return summary = selectedTypes.size() + "项";
		} else if (selectedTypes.get(0) != null) {
			return  summary =selectedTypes.get(0).description;
		}
		return summary;
	}
}
