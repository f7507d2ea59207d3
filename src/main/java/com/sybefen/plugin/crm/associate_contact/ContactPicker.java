/*
 * Keeps one process-wide contact selection, keyed by contact id, and tells registered
 * DataSetObservers when it changes. All state is static, so every screen that uses this class
 * shares the same selection until something clears it. Changes go through applyContactSelection,
 * which adds or removes by id and may notify. Readers get fresh lists of ids or contacts in
 * selection order.
 */
package com.sybefen.plugin.crm.associate_contact;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ContactPicker {
    /**
     * Keyed by mContactID, so selecting the same id twice keeps one entry. The later ContactInfo
     * replaces the earlier one but keeps the first position in iteration order.
     */
    private static LinkedHashMap<String, ContactInfo> selectedContacts = new LinkedHashMap<>();
    private static DataSetObservable selectionObservable = new DataSetObservable();

    /**
     * An already selected contact is removed. Observers are always notified.
     */
    public static void toggleContact(ContactInfo info) {
        toggleContactSelection(info, true);
    }

    // 切换联系人的选中状态
    public static void toggleContactSelection(ContactInfo info, boolean notify) {
        // The new state is the opposite of the current one: a selected id is removed and an
        // unselected one added. info must be non-null, since its id is read.
        applyContactSelection(info, !isSelected(info.mContactID), notify);
    }

    public static void updateContactSelection(ContactInfo info, boolean selected) {
        applyContactSelection(info, selected, true);
    }

    /**
     * With isAdd false, removing an id that is not selected changes nothing, but observers are
     * still notified when notify is true.
     */
    public static void applyContactSelection(ContactInfo info, boolean isAdd, boolean notify) {
        if (isAdd) {
            selectedContacts.put(info.mContactID, info);
        } else {
            selectedContacts.remove(info.mContactID);
        }
        if (notify) {
            notifySelectionChanged();
        }
    }

    /**
     * Does not notify observers, so callers that need views redrawn follow it with
     * notifySelectionChanged, as the confirm dialog does.
     */
    public static void clearSelected() {
        selectedContacts.clear();
    }

    /**
     * Returns a new list each call, so callers can change it without touching the selection.
     */
    public static ArrayList<String> getSelectedIds() {
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.addAll(selectedContacts.keySet());
        return arrayList;
    }

    public static ArrayList<ContactInfo> getSelectedContacts() {
        ArrayList<ContactInfo> arrayList = new ArrayList<>();
        arrayList.addAll(selectedContacts.values());
        return arrayList;
    }

    public static boolean isSelected(String contactId) {
        return selectedContacts.keySet().contains(contactId);
    }

    public static boolean hasSelected(){
        return getSelectedCount()>0;
    }

    /**
     * Builds the hint from fixed text around the selected count, or returns an empty string when
     * nothing is selected.
     */
    public static String getSelectedHint() {
        if (hasSelected()) {
            return "\u5df2\u9009\u62e9\uff1a" + getSelectedCount() + "\u4eba";
        } else {
            return "";
        }
    }

    public static int getSelectedCount(){
        return selectedContacts.keySet().size();
    }

    /**
     * Null observers are ignored. DataSetObservable throws if the same observer is registered
     * twice.
     */
    public static void registerObserver(DataSetObserver observer) {
        if (observer != null)
            selectionObservable.registerObserver(observer);
    }

    public static void unregisterObserver(DataSetObserver observer) {
        if (observer != null)
            try {
                selectionObservable.unregisterObserver(observer);
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    /**
     * Calls onChanged on every registered observer. The search fragment's observer redraws its
     * adapter this way.
     */
    public static void notifySelectionChanged() {
        selectionObservable.notifyChanged();
    }
}
