/*
 * Binds FilterSelectItem rows to a filter list, each row showing text and a check mark. In
 * single-choice mode the check follows one selected position held by the adapter; in multi-choice
 * mode it follows each item's own checked flag, so the selection lives in the items. The overrides
 * supply the row view, its holder and the binding for the base list adapter.
 */
package com.sybefen.plugin.crm.list_filter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybefen.cmviews.BaseListAdapter;
import com.sybefen.plugin.crm.R;

import java.util.List;

public class FilterSelectAdapter extends BaseListAdapter<FilterSelectItem,FilterSelectHolder> {

    private int selectedPosition = 0;
    private boolean singleChoice = true;

    public FilterSelectAdapter(Context context,boolean singleChoice,List<FilterSelectItem> items) {
        super(context,items);
        this.singleChoice = singleChoice;
    }

    /**
     * Negative positions are ignored, and in multi-choice mode the call does nothing at all;
     * there, callers change item.checked and refresh the list themselves.
     */
    public void setSelectedPosition(int position) {
        if(position < 0) {
            return;
        }
        if(singleChoice) {
            selectedPosition = position;
            this.notifyDataSetChanged();
        }
    }

    @Override
    protected View createItemView(Context context, int position, FilterSelectItem item) {
        // Uses the base class's context field rather than the context parameter, and inflates without a
        // parent.
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.list_crm_filter_select,null);
        return contentView;
    }

    @Override
    protected FilterSelectHolder createHolder(View contentView, int position, FilterSelectItem item) {
        FilterSelectHolder holder = new FilterSelectHolder();
        holder.checkView = (ImageView)contentView.findViewById(R.id.iv_filter_checked);
        holder.textView = (TextView)contentView.findViewById(R.id.tv_filter);
        return holder;
    }

    @Override
    protected void bindHolder(FilterSelectHolder holder, int position, FilterSelectItem item) {
        holder.textView.setText(item.text);
        // INVISIBLE rather than GONE keeps the mark's space, so the text stays in the same place
        // whether or not the row is checked.
        if(singleChoice) {
            if (position == selectedPosition) {
                holder.checkView.setVisibility(View.VISIBLE);
            } else {
                holder.checkView.setVisibility(View.INVISIBLE);
            }
        }else {
            if (item.checked) {
                holder.checkView.setVisibility(View.VISIBLE);
            } else {
                holder.checkView.setVisibility(View.INVISIBLE);
            }
        }
    }

}
