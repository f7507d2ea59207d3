/*
 * Backs the filter popup list. Each row shows a label, a check mark when its value equals the
 * selected entry's value, and a bottom divider on every row except the last. The selection
 * defaults to the first item and is replaced through setSelected, while setItems swaps the list;
 * both refresh the list.
 */
package com.sybefen.plugin.crm.common_view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;

import java.util.List;

public class TitleSlideFilterAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    private List<TitleSlideFilterInfo> items;
    /**
     * Matched by its value string rather than by identity, so a different object with the same
     * value still shows as checked.
     */
    private TitleSlideFilterInfo selectedInfo;


    @Override
    public Object getItem(int position) {
        return getFilterInfo(position);
    }

    public TitleSlideFilterAdapter(Context pContext, List<TitleSlideFilterInfo> items) {
        this.items = items;
        if ((this.items!=null)&&(!this.items.isEmpty()))
            this.selectedInfo = this.items.get(0);
        this.context = pContext;
        this.inflater = LayoutInflater.from(this.context);
    }

    public void setSelected(TitleSlideFilterInfo pSelected) {
        if (pSelected != null) {
            // A null argument is ignored, so the previous or default selection stays in place.
            this.selectedInfo = pSelected;
            this.notifyDataSetChanged();
        }

    }

    public void setItems(List<TitleSlideFilterInfo> items) {
        this.items = items;
        // An existing selection is kept even if the new list no longer contains an entry with its
        // value.
        if ((selectedInfo == null)&&(this.items!=null)&&(!this.items.isEmpty()))
            selectedInfo = this.items.get(0);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (items == null) ? 0 : items.size();
    }

    public TitleSlideFilterInfo getFilterInfo(int position) {
        // There is no null or bounds check: items must be set and position must be in range.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered. The holder stored in the tag
        // lets reused rows skip findViewById.
        if (convertView == null) {
            convertView = inflater.inflate(
                    R.layout.crm2_item_leads_filter, parent, false);

            holder = new ViewHolder();

            holder.checkedIcon = convertView
                    .findViewById(R.id.iv_leads_filter_checked);
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.tv_leads_filter_name);
            holder.bottomLine = convertView.findViewById(R.id.iv_bottom_line);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TitleSlideFilterInfo info = items.get(position);
        // Each item's value must be non-null, otherwise equals throws.
        if ((selectedInfo != null) && info.value.equals(selectedInfo.value)) {
            holder.checkedIcon.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so labels stay aligned across
            // rows.
            holder.checkedIcon.setVisibility(View.INVISIBLE);
        }

        holder.nameText.setText(info.label);
        // The last row hides its divider so no line is drawn below the final entry.
        if (position == getCount() - 1) {
            holder.bottomLine.setVisibility(View.GONE);
        } else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private class ViewHolder {
        public View checkedIcon;
        public TextView nameText;
        public View bottomLine;
    }
}
