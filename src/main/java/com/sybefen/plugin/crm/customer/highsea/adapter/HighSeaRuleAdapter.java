/*
 * Shows high-sea rule strings as a numbered list. Each row holds a number label and the rule text.
 */
package com.sybefen.plugin.crm.customer.highsea.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sybefen.cmviews.BaseListAdapter;
import com.sybefen.plugin.crm.R;

/**
 * 公海规则适配器
 */
public class HighSeaRuleAdapter extends BaseListAdapter<String, HighSeaRuleViewHolder> {
    /**
     * Built with no data list, so the rules must be supplied through the base adapter before rows
     * appear.
     */
    public HighSeaRuleAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createItemView(Context context, int position, String s) {
        return LayoutInflater.from(context).inflate(R.layout.layout_highsea_rulelist_item,null);
    }

    @Override
    protected void bindHolder(HighSeaRuleViewHolder holder, int position, String s) {
        // The numbering starts at one. Position 0 shows "1." and position 2 shows "3.".
        holder.indexView.setText((position + 1) + ".");
        holder.contentView.setText(s);
    }

    @Override
    protected HighSeaRuleViewHolder createHolder(View itemView, int position, String s) {
        HighSeaRuleViewHolder recordCreateViewHolder = new HighSeaRuleViewHolder();
        recordCreateViewHolder.itemView = itemView;
        recordCreateViewHolder.indexView = (TextView)itemView.findViewById(R.id.index_tv);
        recordCreateViewHolder.contentView = (TextView)itemView.findViewById(R.id.rule_content_tv);
        return recordCreateViewHolder;
    }
}
