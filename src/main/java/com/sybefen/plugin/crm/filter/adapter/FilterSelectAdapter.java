/*
 * Binds a list of named options, and each row shows the name and a check icon. The selection rule
 * is fixed at construction. In single-select mode only the row at selectedIndex is checked,
 * starting with row 0. Otherwise each row follows its item's own checked flag. The three overrides
 * build the row, look up its two views and fill them.
 */
package com.sybefen.plugin.crm.filter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybefen.cmviews.BaseListAdapter;
import com.sybefen.crmstyleviews.R;

import java.util.List;

public class FilterSelectAdapter extends BaseListAdapter<FilterSelectItem, FilterSelectHolder> {
    private int selectedIndex = 0;

    // true 时按 selectedIndex 勾选，否则按每项自身的勾选状态
    private boolean singleSelect = true;

    /**
     * The call is ignored for negative values and in multi-select mode. An index at or past the
     * item count is still stored, and then no row is checked.
     */
    public void setSelectedIndex(int index) {
        if (index >= 0 && singleSelect) {
            this.selectedIndex = index;
            notifyDataSetChanged();
        }
    }

    public FilterSelectAdapter(Context context, boolean singleSelect, List<FilterSelectItem> items) {
        super(context, items);
        this.singleSelect = singleSelect;
    }

    @Override
    protected View createItemView(Context context, int position, FilterSelectItem item) {
        return LayoutInflater.from(this.context).inflate(R.layout.list_crm_filter_select, null);
    }

    @Override
    protected FilterSelectHolder createHolder(View root, int position, FilterSelectItem item) {
        FilterSelectHolder filterSelectHolder = new FilterSelectHolder();

        filterSelectHolder.checkedIcon = (ImageView) root.findViewById(R.id.iv_filter_checked);
        filterSelectHolder.filterText = (TextView) root.findViewById(R.id.tv_filter);
        return filterSelectHolder;
    }

    @Override
    protected void bindHolder(FilterSelectHolder holder, int position, FilterSelectItem item) {
        holder.filterText.setText(item.name);
        if (singleSelect) {
            if (position == selectedIndex) {
                holder.checkedIcon.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so names stay aligned whether
                // or not a row is checked.
                holder.checkedIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            if (item.checked) {
                holder.checkedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkedIcon.setVisibility(View.INVISIBLE);
            }
        }
    }
}
