/*
 * Binds FilterSelectItem labels into rows through the base list adapter's hooks: createItemView
 * inflates a row, createHolder caches its icon and label, and bindHolder fills them. In
 * single-choice mode the check mark follows selectedIndex; otherwise it follows each item's own
 * selected flag.
 */
package com.mibetra.fs.metadata.list.filter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetra.fs.metadata.R;
import com.sybefen.cmviews.BaseListAdapter;

import java.util.List;

/**
 * 功能：筛选的选择项
 */
public class FilterSelectAdapter extends BaseListAdapter<FilterSelectItem, FilterSelectHolder> {

    private int     selectedIndex;
    private boolean singleChosen;

    public FilterSelectAdapter(Context context, boolean singleChosen, List<FilterSelectItem> dataList) {
        super(context, dataList);
        // Starts at 0, so in single-choice mode the first row is checked until another index is
        // set.
        selectedIndex = 0;
        this.singleChosen = singleChosen;
    }

    public void setSelectedIndex(int selectedIndex) {
        // Negative indexes, and any call in multi-choice mode, are ignored without a refresh.
        if (selectedIndex >= 0 && singleChosen) {
            this.selectedIndex = selectedIndex;
            this.notifyDataSetChanged();
        }
    }

    @Override
    protected View createItemView(Context c, int position, FilterSelectItem dt) {
        // Inflated with a null parent, so the layout root's own layout parameters are not applied.
        return LayoutInflater.from(context).inflate(R.layout.list_filter_select, null);
    }

    @Override
    protected FilterSelectHolder createHolder(View view, int position, FilterSelectItem dt) {
        FilterSelectHolder holder = new FilterSelectHolder();
        holder.checkedIcon = (ImageView) view.findViewById(R.id.iv_filter_checked);
        holder.label = (TextView) view.findViewById(R.id.tv_filter);
        return holder;
    }

    @Override
    protected void bindHolder(FilterSelectHolder holder, int position, FilterSelectItem dt) {
        holder.label.setText(dt.label);

        if (singleChosen) {
            if (position == selectedIndex) {
                holder.checkedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkedIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            if (dt.selected) {
                holder.checkedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkedIcon.setVisibility(View.INVISIBLE);
            }
        }
    }
}
