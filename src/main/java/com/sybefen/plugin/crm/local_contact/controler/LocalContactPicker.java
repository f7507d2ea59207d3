/*
 * Keeps the contact selection in a static list, newest first, and tells registered
 * DataSetObservers when asked to notify. contains and remove match entries through
 * LocalContactEntity's equals.
 */
package com.sybefen.plugin.crm.local_contact.controler;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import com.mibetra.fs.pluginapi.contact.beans.LocalContactEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地联系人选择类
 */
public class LocalContactPicker {
    private static List<LocalContactEntity> selectedContacts = new ArrayList<LocalContactEntity>();
    private static DataSetObservable observable = new DataSetObservable();

    public static void toggleSelection(LocalContactEntity contact, boolean notify) {
        setSelected(contact, !isSelected(contact), notify);
    }

    /**
     * Adding does not check for an existing entry; toggleSelection adds only when isSelected is
     * false. Observers hear of the change only when notify is true.
     */
    public static void setSelected(LocalContactEntity contact, boolean isSelected, boolean notify) {
        if (isSelected) {
            selectedContacts.add(0, contact);
        } else {
            selectedContacts.remove(contact);
        }
        if (notify) {
            notifyChanged();
        }
    }

    /**
     * Observers are not notified of the clear.
     */
    public static void clearSelection() {
        selectedContacts.clear();
    }

    /**
     * Returns the live list itself, so changes the caller makes to it change the selection.
     */
    public static List<LocalContactEntity> getSelectedContacts() {
        return selectedContacts;
    }

    public static boolean isSelected(LocalContactEntity contact) {
        return selectedContacts.contains(contact);
    }

    public static boolean hasSelection() {
        return getSelectedCount() > 0;
    }


    /**
     * Three selected contacts give "已选择：3人"; no selection gives "".
     */
    public static String getSelectionSummary() {
        return hasSelection()
                ? "已选择：" + getSelectedCount() + "人"
                : "";
    }

    public static int getSelectedCount() {
        return selectedContacts.size();
    }


    /**
     * DataSetObservable throws IllegalStateException when the same observer is registered twice;
     * that case is not caught here.
     */
    public static void registerObserver(DataSetObserver observer) {
        if (observer == null) {
            return;
        }
        observable.registerObserver(observer);
    }

    public static void unregisterObserver(DataSetObserver observer) {
        if (observer == null) {
            return;
        }

        // DataSetObservable throws IllegalStateException for an observer that was never
        // registered; the exception is printed and the call returns normally.
        try {
            observable.unregisterObserver(observer);
        } catch (Exception ex) {
            // 某些情况下可能未注册直接调用 unregister，而会抛出异常，如果这种情况屏蔽之即可
            ex.printStackTrace();
        }
    }

    public static void notifyChanged() {
        observable.notifyChanged();
    }
}
