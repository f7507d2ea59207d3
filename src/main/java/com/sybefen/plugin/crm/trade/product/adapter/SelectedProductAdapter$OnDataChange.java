/*
 * Callback fired after every SelectedProductAdapter data-set refresh.
 */
package com.sybefen.plugin.crm.trade.product.adapter;

public interface SelectedProductAdapter$OnDataChange{
    void onDataChanged();
}
