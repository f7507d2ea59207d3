/*
 * Backs a filter list view whose rows show item text, an optional icon and a mark on the selected
 * row. Callers set the items, a selected position and a highlight position, and getView reads
 * these on every bind, so the list reflects them only after a refresh. Row text comes from
 * getItemText and icon visibility from isItemIconVisible, which subclasses can override per item.
 */
package com.sybefen.plugin.crm.list_filter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;

import java.util.List;

public class FilterDuplicateSelectAdapter extends BaseAdapter {

    /**
     * Both positions start at 0, and row 0 is treated specially in both setSelectedPosition and
     * getView.
     */
    private int selectedPosition;
    private int highlightPosition;

    private Context context;
    private List items;
    private boolean iconVisible = true;

    public FilterDuplicateSelectAdapter(Context ctx) {
        context = ctx;
    }

    public void setItems(List list) {
        items = list;
        notifyDataSetChanged();
    }

    /**
     * Does not call notifyDataSetChanged, so a new highlight shows only on the next refresh, such
     * as the one setItems or setSelectedPosition triggers.
     */
    public void setHighlightPosition(int highlightPosition) {
        this.highlightPosition = highlightPosition;
    }

    /**
     * Skips the refresh when the same nonzero row is chosen again, but choosing row 0 always
     * refreshes, even when it is already selected.
     */
    public void setSelectedPosition(int position) {
        if ((position != 0) && (selectedPosition == position)) {
            return;
        }
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view asks for no rows, and getItem, which has no
        // null check, is not called before setItems.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    protected String getItemText(Object item, int position) {
        return item.toString();
    }

    protected boolean isItemIconVisible(Object item, int position) {
        return iconVisible;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_crm_filter_duplicate, null);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.contentView.setText(getItemText(getItem(position), position));
        // With a nonzero highlight position, row 0 shows a back arrow, the selected row shows a
        // check, and every other row hides its mark.
        if (highlightPosition != 0) {
            if (position == 0) {
                holder.selectView.setVisibility(View.VISIBLE);
                holder.selectView.setImageResource(R.drawable.fcrm_filter_back);
            } else if (position == selectedPosition) {
                holder.selectView.setVisibility(View.VISIBLE);
                holder.selectView.setImageResource(R.drawable.common_item_selected);
            } else {
                holder.selectView.setVisibility(View.INVISIBLE);
            }
        } else {
            // With highlight position 0, a selected row gets the check and dark text only when it
            // is row 0 itself; any other selected row, say row 3, hides the check and turns orange
            // instead.
            if (position == selectedPosition) {
                if (position == highlightPosition) {
                    holder.selectView.setVisibility(View.VISIBLE);
                    holder.contentView.setTextColor(Color.parseColor("#333333"));
                    holder.selectView.setImageResource(R.drawable.common_item_selected);
                } else {
                    holder.selectView.setVisibility(View.INVISIBLE);
                    holder.contentView.setTextColor(Color.parseColor("#f09835"));
                }
            } else {
                holder.selectView.setVisibility(View.INVISIBLE);
                holder.contentView.setTextColor(Color.parseColor("#333333"));
            }
        }
        if (isItemIconVisible(getItem(position), position)) {
            holder.iconView.setVisibility(View.VISIBLE);
        } else {
            holder.iconView.setVisibility(View.GONE);
        }
        return convertView;
    }

    private Holder createHolder(View convertView) {
        Holder holder = new Holder();
        holder.contentView = (TextView) convertView.findViewById(R.id.content_textView);
        holder.iconView = convertView.findViewById(R.id.icon_image);
        holder.selectView = (ImageView) convertView.findViewById(R.id.iv_select);
        return holder;
    }

    class Holder {
        TextView contentView;
        View iconView;
        ImageView selectView;
    }

}
