/*
 * Caches one high-sea row's name, check mark and root view for binding.
 */
package com.sybefen.plugin.crm.customer.highsea.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class HighSeaIdListViewHolder {
    public TextView nameView;
    public ImageView checkBox;
    public View itemView;
}
