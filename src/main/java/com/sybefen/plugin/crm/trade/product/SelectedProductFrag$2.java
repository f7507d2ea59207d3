/*
 * Forwards list scroll changes to the fragment's handleScrollDistance, passing only the total
 * distance and dropping the scroll-up distance.
 */
package com.sybefen.plugin.crm.trade.product;

import com.sybefen.plugin.crm.crm_home.view.ListScrollDistanceCalculator;

class SelectedProductFrag$2 implements ListScrollDistanceCalculator.ScrollDistanceListener {
    final SelectedProductFrag fragment;

    SelectedProductFrag$2(SelectedProductFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollDistanceChanged(int distance, int scrollUpDistance) {
        fragment.handleScrollDistance(distance);
    }
}
