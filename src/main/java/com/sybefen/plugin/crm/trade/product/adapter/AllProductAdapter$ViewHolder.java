/*
 * Holds one product row's name, price and divider views so recycled rows can reuse them.
 */
package com.sybefen.plugin.crm.trade.product.adapter;

import android.view.View;
import android.widget.TextView;

class AllProductAdapter$ViewHolder {
    TextView nameView;
    TextView priceView;
    View divider;

    AllProductAdapter$ViewHolder(){}
}
