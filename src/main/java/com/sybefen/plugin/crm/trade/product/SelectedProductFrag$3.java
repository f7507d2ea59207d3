/*
 * Reacts to the product adapter reporting changed data by refreshing the fragment's list first and
 * then its summary.
 */
package com.sybefen.plugin.crm.trade.product;

import com.sybefen.plugin.crm.trade.product.adapter.SelectedProductAdapter$OnDataChange;

class SelectedProductFrag$3 implements SelectedProductAdapter$OnDataChange {
    final SelectedProductFrag fragment;

    SelectedProductFrag$3(SelectedProductFrag fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDataChanged() {
        fragment.refreshList();
        fragment.refreshSummary();
    }
}
