/*
 * Caches one category row's name, checkbox and arrow views.
 */
package com.sybefen.plugin.crm.product.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ProductClassifyHolder {
    TextView nameText;
    ImageView checkIcon;
    ImageView arrowIcon;
}
