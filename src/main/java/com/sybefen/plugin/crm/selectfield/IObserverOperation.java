/*
 * Lets an object register and unregister DataSetObserver listeners.
 */
package com.sybefen.plugin.crm.selectfield;

import android.database.DataSetObserver;

public interface IObserverOperation {
    void addObserver(DataSetObserver observer);

    void removeObserver(DataSetObserver observer);
}
