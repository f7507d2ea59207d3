/*
 * Supplies the DataSetObserver that list adapters should notify on changes.
 */
package com.sybefen.plugin.crm.selectobject.selectedpage.framework;

import android.database.DataSetObserver;

public interface IGetObserver {
    DataSetObserver getDataObserver();
}
