/*
 * Keeps one shared, static selection of team members for the whole process, with a
 * DataSetObservable so screens can react to changes. Callers set or trim the member list and then
 * call notifyChanged, or use setSelectedMembersAndNotify to do both; the id lists are reset only
 * through clear.
 */
package com.sybefen.plugin.crm.customer.salesgroup.controller;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import com.sybefen.plugin.crm.customer.salesgroup.beans.TeamMemberInfo;

import java.util.ArrayList;
import java.util.List;

public class SalesGroupPicker {
	private static List<Integer> selectedIds = new ArrayList<Integer>();
	private static List<Integer> excludedIds = new ArrayList<Integer>();
	private static DataSetObservable dataSetObservable = new DataSetObservable();
	private static List<TeamMemberInfo> selectedMembers = new ArrayList<TeamMemberInfo>();

	/**
	 * A null argument is ignored, but an empty list clears the current selection, unlike
	 * setSelectedMembersAndNotify.
	 */
	public static  void setSelectedMembers(List<TeamMemberInfo> teammembers){
		if (teammembers != null && selectedMembers != null) {
			selectedMembers.clear();
			selectedMembers.addAll(teammembers);
		}
	}
	

	/**
	 * Resets all three lists without notifying observers; call notifyChanged if screens must
	 * refresh.
	 */
	public static void clear(){
		selectedIds.clear();
		excludedIds.clear();
		selectedMembers.clear();
	}
	public static void registerObserver(DataSetObserver observer) {
		if (observer != null) {
			dataSetObservable.registerObserver(observer);
		}
	}

	/**
	 * DataSetObservable throws when the observer was never registered; the exception is caught and
	 * printed so a repeated unregister does not crash.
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
	 * A null or empty list leaves the existing selection as it is, yet observers are still
	 * notified when notifyChange is true.
	 */
	public static void setSelectedMembersAndNotify(List<TeamMemberInfo> teammembers, boolean notifyChange) {
		if (teammembers != null && teammembers.size() > 0) {
			selectedMembers.clear();
			selectedMembers.addAll(teammembers);
		}

		if (notifyChange) {
			notifyChanged();
		}
	}

	/**
	 * Matches by equals, which TeamMemberInfo does not override, so only the same object instance
	 * is removed; observers are not notified.
	 */
	public static void removeMember(TeamMemberInfo tmi) {
		if (selectedMembers != null && selectedMembers.size() > 0 && selectedMembers.contains(tmi)) {
			selectedMembers.remove(tmi);
		}
	}

	/**
	 * Returns the shared list itself, so changes made by the caller alter the selection directly.
	 */
	public static List<TeamMemberInfo> getSelectedMembers() {
		return selectedMembers;
	}

}
