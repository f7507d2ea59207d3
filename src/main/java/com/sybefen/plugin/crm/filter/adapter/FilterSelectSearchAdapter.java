/*
 * Binds a single-select option list whose rows each show a name, a check icon and a right arrow.
 * Only the row at selectedIndex is checked, starting with row 0. Whether the arrow shows depends
 * only on the row's position, not on the item. The adapter can be constructed with or without an
 * initial item list.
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

public class FilterSelectSearchAdapter extends BaseListAdapter<FilterSelectItem, FilterSelectHolder> {
    private int selectedIndex = 0;


    public void setSelectedIndex(int index) {
        // Any non-negative index is stored with no upper bound check; an index past the last row
        // leaves no row checked.
        if (index >= 0) {
            this.selectedIndex = index;
            notifyDataSetChanged();
        }
    }

    public FilterSelectSearchAdapter(Context context) {
        super(context);

    }

    public FilterSelectSearchAdapter(Context context, List<FilterSelectItem> items) {
        super(context, items);
    }

    @Override
    protected View createItemView(Context context, int position, FilterSelectItem item) {
        return LayoutInflater.from(this.context).inflate(R.layout.list_crm_filter_select_search, null);
    }

    @Override
    protected FilterSelectHolder createHolder(View root, int position, FilterSelectItem item) {
        FilterSelectHolder filterSelectHolder = new FilterSelectHolder();

        filterSelectHolder.checkedIcon = (ImageView) root.findViewById(R.id.iv_filter_checked);
        filterSelectHolder.filterText = (TextView) root.findViewById(R.id.tv_filter);
        // Unlike the plain select adapter, this holder also gets arrowIcon, which bindHolder sets
        // on every row.
        filterSelectHolder.arrowIcon = (ImageView) root.findViewById(R.id.img_right_arrow);
        return filterSelectHolder;
    }

    @Override
    protected void bindHolder(FilterSelectHolder holder, int position, FilterSelectItem item) {
        holder.filterText.setText(item.name);
        // Row 0 hides its arrow; other rows show it.
        if (position == 0) {
            holder.arrowIcon.setVisibility(View.INVISIBLE);
        } else {
            holder.arrowIcon.setVisibility(View.VISIBLE);
        }
        if (position == selectedIndex) {
            holder.checkedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkedIcon.setVisibility(View.INVISIBLE);
        }
    }
}
