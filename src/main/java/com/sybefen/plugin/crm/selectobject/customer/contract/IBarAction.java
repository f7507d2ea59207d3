/*
 * Adds to IBarConfirm a display string, a jump to the selected-items screen, and DataSetObserver
 * registration for change notices.
 */
package com.sybefen.plugin.crm.selectobject.customer.contract;

import android.database.DataSetObserver;

import com.sybefen.plugin.crm.selectobject.fragment.IBarConfirm;

public interface IBarAction extends IBarConfirm {
    String getShowStr();

    void go2SelectedAct();

    void addObserver(DataSetObserver observer);

    void removeObserver(DataSetObserver observer);
}
