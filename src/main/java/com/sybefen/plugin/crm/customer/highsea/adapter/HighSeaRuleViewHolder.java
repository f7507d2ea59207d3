/*
 * Caches one rule row's number label, text view and root view.
 */
package com.sybefen.plugin.crm.customer.highsea.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * 公海规则列表项 ViewHolder
 */
public class HighSeaRuleViewHolder {
    public View itemView;
    public TextView indexView;
    public TextView contentView;
}
