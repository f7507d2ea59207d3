/*
 * Keeps a shared, static selection of team member types plus a comma-joined text of their
 * descriptions, with a DataSetObservable for screens to watch. setType updates both the list and
 * the text, while setTypes changes only the list. Callers either pass notify = true or call
 * notifyChanged themselves after changing the selection.
 */
package com.sybefen.plugin.crm.customer.salesgroup.controller;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.text.TextUtils;

import com.sybefen.plugin.crm.customer.salesgroup.beans.TeamMemberTypeEnum;

import java.util.ArrayList;
import java.util.List;

public class SalesMemberTypePicker {
	private static List<TeamMemberTypeEnum> selectedTypes = new ArrayList<TeamMemberTypeEnum>();
	private static DataSetObservable dataSetObservable = new DataSetObservable();
	private static String selectedTypeText = "";

	public static void clear() {
		selectedTypes.clear();
		selectedTypeText = "";
	}

	/**
	 * Removing before adding keeps each type once and moves a reselected type to the end of the
	 * list.
	 */
	public static void setType(TeamMemberTypeEnum type, boolean select, boolean notify) {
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
	 * Selecting replaces the whole list; deselecting removes only the given types. Neither branch
	 * updates the description text, and a null list does nothing, not even notify.
	 */
	public static void setTypes(List<TeamMemberTypeEnum> types, boolean select, boolean notify) {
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

	public static boolean isTypeSelected(TeamMemberTypeEnum type) {
		return selectedTypes.contains(type);
	}

	/**
	 * True only when at least one type is in the list.
	 */
	public static boolean hasSelection() {
		return selectedTypes != null && selectedTypes.size() > 0;
	}

	public static void registerObserver(DataSetObserver observer) {
		if (observer != null)
			dataSetObservable.registerObserver(observer);
	}

	/**
	 * The catch absorbs the exception DataSetObservable throws for an observer it does not hold.
	 */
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
	 * Returns a copy, so callers can change it without altering the shared selection.
	 */
	public static ArrayList<TeamMemberTypeEnum> getSelectedTypes() {
		ArrayList<TeamMemberTypeEnum> list = new ArrayList<TeamMemberTypeEnum>();
		list.addAll(selectedTypes);

		return list;
	}

	/**
	 * Empty or null text is skipped, and a comma is added only between entries, giving for example
	 * "负责人,售后人员".
	 */
	public static void appendDescription(String description) {
		if (!TextUtils.isEmpty(description)) {
			if (TextUtils.isEmpty(selectedTypeText))
				selectedTypeText += description;
			else
				selectedTypeText += ("," + description);
		}
	}

	/**
	 * Blanks every part equal to the description and then rebuilds the text with
	 * appendDescription, which drops the blanks. Example: "负责人,售后人员" without "负责人" becomes ["",
	 * "售后人员"], then "售后人员". With empty text the array holds three nulls, so the result stays "".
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
	 * Empty list gives ""; more than one type gives the count, such as "2项"; exactly one gives
	 * that type's description.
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
