/*
 * Watches the fragment's data set and redraws the fragment through updateView whenever the
 * observed data reports a change.
 */
package com.sybefen.plugin.crm.customer.salesgroup;

import android.database.DataSetObserver;

class SalesGroupFrag$2 extends DataSetObserver {
    final SalesGroupFrag frag;

    SalesGroupFrag$2(SalesGroupFrag frag) {
        super();
        this.frag = frag;
    }

    @Override // android.database.DataSetObserver
    public void onChanged() {
        this.frag.updateView();
    }
}
