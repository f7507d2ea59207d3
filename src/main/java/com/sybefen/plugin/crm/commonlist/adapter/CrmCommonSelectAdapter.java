/*
 * Single-choice list adapter over ObjectSelectResponse rows that shows a check mark on the
 * selected row. The selection is matched by mDataID and not by the object itself. Replacing the
 * items keeps the current selection if the new list still contains it, and otherwise falls back to
 * the first row.
 */
package com.sybefen.plugin.crm.commonlist.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.selectobject.beans.ObjectSelectResponse;

import java.util.ArrayList;
import java.util.List;

public class CrmCommonSelectAdapter extends BaseAdapter {

    private List<ObjectSelectResponse> mItems;
    /**
     * Null until something is selected, since the constructor does not pick a default.
     */
    private ObjectSelectResponse mSelected;

    private Context mContext;

    public CrmCommonSelectAdapter(Context context, List<ObjectSelectResponse> items) {
        assignItems(items);
        this.mContext = context;
    }

    public ObjectSelectResponse getSelected() {
        return mSelected;
    }

    public void setSelected(ObjectSelectResponse item) {
        // A null argument is ignored, so the selection cannot be cleared this way.
        if (item != null) {
            this.mSelected = item;
            notifyDataSetChanged();
        }
    }

    public void setItems(List<ObjectSelectResponse> items) {
        assignItems(items);
        // contains uses equals, e.g. a selection missing from the new list moves to row 0; an
        // empty list leaves the selection as it was.
        if (mItems.size() > 0 && (mSelected == null || !mItems.contains(mSelected))) {
            mSelected = mItems.get(0);
        }
        notifyDataSetChanged();
    }

    private void assignItems(List<ObjectSelectResponse> items) {
        // A null list becomes an empty one, so getCount never dereferences null.
        mItems = items != null ? items : new ArrayList<ObjectSelectResponse>();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return getObjectAt(position);
    }

    public ObjectSelectResponse getObjectAt(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.crm2_item_leads_filter, parent, false);
            holder = new ViewHolder();


            holder.checkView = view.findViewById(R.id.iv_leads_filter_checked);

            holder.nameView = (TextView) view.findViewById(R.id.tv_leads_filter_name);
            holder.bottomLine = view.findViewById(R.id.iv_bottom_line);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        ObjectSelectResponse item = mItems.get(position);
        // Rows are matched by mDataID, so a different instance with the same id is still checked;
        // the row's mDataID must not be null.
        if (mSelected != null && item.mDataID.equals(mSelected.mDataID)) {
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.checkView.setVisibility(View.INVISIBLE);
        }
        holder.nameView.setText(item.mP1);
        // The last row hides its bottom divider line.
        if(position==getCount()-1){
            holder.bottomLine.setVisibility(View.GONE);
        }else {
            holder.bottomLine.setVisibility(View.VISIBLE);
        }

        return view;
    }

    private class ViewHolder {
        public View checkView;
        public TextView nameView;
        public View bottomLine;
    }

}
