/*
 * Receives scroll distance updates for the fragment's list and passes only the current distance on
 * to the fragment; the delta is dropped.
 */
package com.sybefen.plugin.crm.customer.salesgroup;

import com.sybefen.plugin.crm.crm_home.view.ListScrollDistanceCalculator;

class SalesGroupFrag$3 implements ListScrollDistanceCalculator.ScrollDistanceListener {
    final SalesGroupFrag frag;

    SalesGroupFrag$3(SalesGroupFrag frag) {
        this.frag = frag;
    }

    @Override
    public void onScrollDistanceChanged(int currentDistance, int deltaDistance) {
        SalesGroupFrag.access$4400(this.frag, currentDistance);
    }
}
