/*
 * List adapter that shows CrmDataItem rows in a reusable row layout, each with its type's name
 * label and its description. Callers hand over the list through setItems, which refreshes the list
 * at once, and may turn on arrows with setShowArrow. getView reads both values each time a row is
 * bound. The last row hides its divider, and the arrow is handled in one of three ways depending
 * on the flag and the item type.
 */
package com.sybefen.plugin.crm.crm_data.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.crm_data.bean.CrmDataItem;
import com.sybefen.plugin.crm.crm_data.bean.CrmDataType;

import java.util.List;

public class CrmDataAdapter extends BaseAdapter {
    private Context context;
    private List<CrmDataItem> items;
    /**
     * Off by default. Changing it does not refresh the list, so the new value only applies the
     * next time rows are bound.
     */
    private boolean showArrow = false;

    public CrmDataAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<CrmDataItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setShowArrow(boolean show) {
        this.showArrow = show;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return getDataItem(i);
    }

    /**
     * Indexes the list directly, so setItems must have been called and i must be below getCount.
     */
    public CrmDataItem getDataItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        final CrmDataItem dataItem = getDataItem(i);
        Holder holder;
        // Reuses a recycled row when one is given and reads its cached Holder from the tag, so
        // each row layout is inflated only once.
        if (v == null) {
            v = LayoutInflater.from(context).inflate(R.layout.item_crm_data, null);
            holder = createHolder(v);
            v.setTag(holder);
        } else {
            holder = (Holder) v.getTag();
        }

        holder.nameView.setText(dataItem.type.name);
        holder.desView.setText(dataItem.desc);
        // Only the final row hides its divider. For example, with three items, position 2 gets
        // GONE and positions 0 and 1 get VISIBLE.
        if (i == getCount() - 1) {
            holder.dividerView.setVisibility(View.GONE);
        } else {
            holder.dividerView.setVisibility(View.VISIBLE);
        }

        if (showArrow) {
            // The two visit-count types keep the arrow's space but draw nothing (INVISIBLE), so
            // they stay aligned with rows that show an arrow. When arrows are off, GONE removes
            // the space from every row.
            if (dataItem.type == CrmDataType.CUSTOMER_NUM_OF_SEE || dataItem.type == CrmDataType.SEE_CUSTOMER_NUM) {
                holder.arrowView.setVisibility(View.INVISIBLE);
            } else {
                holder.arrowView.setVisibility(View.VISIBLE);
            }
        } else {
            holder.arrowView.setVisibility(View.GONE);
        }

        return v;
    }

    private Holder createHolder(View v) {
        Holder holder = new Holder();
        holder.nameView = (TextView) v.findViewById(R.id.name_text);
        holder.desView = (TextView) v.findViewById(R.id.des_text);
        holder.dividerView = v.findViewById(R.id.divider_view);
        holder.arrowView = v.findViewById(R.id.arrow_img);
        return holder;
    }

    class Holder {
        TextView nameView;
        TextView desView;
        View dividerView;
        View arrowView;
    }
}
