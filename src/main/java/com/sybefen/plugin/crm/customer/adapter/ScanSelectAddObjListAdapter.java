/*
 * Adapts a list of strings for display: each row is inflated from a fixed layout, its TextView is
 * kept in a ScanSelectAddObjListViewHolder, and the string becomes the row's text. Tapping a row
 * passes that row's position and string to the listener given to the constructor.
 */
package com.sybefen.plugin.crm.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sybefen.cmviews.BaseListAdapter;
import com.sybefen.plugin.crm.R;

import java.util.List;

public class ScanSelectAddObjListAdapter extends BaseListAdapter<String, ScanSelectAddObjListViewHolder> {

    private ScanAdapterItemClick itemClickListener;

    public ScanSelectAddObjListAdapter(Context context, List<String> values, ScanAdapterItemClick listener) {
        super(context, values);
        itemClickListener = listener;
    }

    @Override
    protected View createItemView(Context context, int position, String item) {
        return LayoutInflater.from(context).inflate(R.layout.layout_scan_select_addobj_list_item, null);
    }

    @Override
    protected void bindHolder(ScanSelectAddObjListViewHolder holder, final int position, final String item) {
        holder.itemText.setText(item);
        // A new click listener is set on every bind, so a reused row reports the position and
        // string it was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so a non-null one must be given
                // when rows can be tapped.
                itemClickListener.OnItemClick(position, item);
            }
        });
    }

    @Override
    protected ScanSelectAddObjListViewHolder createHolder(View itemView, int position, String item) {
        ScanSelectAddObjListViewHolder holder = new ScanSelectAddObjListViewHolder();
        holder.itemText = (TextView) itemView.findViewById(R.id.item_tv);
        holder.itemView = itemView;
        return holder;
    }

    public interface ScanAdapterItemClick{
        void OnItemClick(int position, String msg);
    }
}
