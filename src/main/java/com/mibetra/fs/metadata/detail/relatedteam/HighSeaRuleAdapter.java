/*
 * List adapter that shows rule strings as a numbered list, one row per string. Each row's holder
 * keeps the row root plus its index and content text views.
 */
package com.mibetra.fs.metadata.detail.relatedteam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mibetra.fs.metadata.R;
import com.sybefen.cmviews.BaseListAdapter;

public class HighSeaRuleAdapter extends BaseListAdapter<String, HighSeaRuleAdapter.HighSeaRuleViewHolder> {
    public HighSeaRuleAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createItemView(Context context, int position, String model) {
        LayoutInflater inflater = LayoutInflater.from(context);
        return inflater.inflate(R.layout.meta_layout_highsea_rulelist_item, null);
    }

    @Override
    protected void bindHolder(HighSeaRuleViewHolder holder, int position, String model) {
        // Positions start at zero, so the label is one more: position 0 shows "1." and position 4
        // shows "5.".
        holder.indexText.setText((position + 1) + ".");
        holder.ruleContentText.setText(model);
    }

    @Override
    protected HighSeaRuleViewHolder createHolder(View view, int position, String model) {
        HighSeaRuleViewHolder viewHolder = new HighSeaRuleViewHolder();
        // The two text views are looked up once, here, and kept on the holder for bindHolder to
        // use.
        viewHolder.itemView = view;
        viewHolder.indexText = (TextView) view.findViewById(R.id.index_tv);
        viewHolder.ruleContentText = (TextView) view.findViewById(R.id.rule_content_tv);
        return viewHolder;
    }

    public class HighSeaRuleViewHolder {
        public View itemView;
        public TextView indexText;
        public TextView ruleContentText;
    }
}
