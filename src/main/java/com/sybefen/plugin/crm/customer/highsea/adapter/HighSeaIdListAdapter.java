/*
 * Shows a list of high-sea names, with a check mark on entries whose isSelected is true. A tap
 * only reports the row position to the ItemClick callback. The adapter never changes the selection
 * itself, so the callee must update the data and rebind.
 */
package com.sybefen.plugin.crm.customer.highsea.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybefen.cmviews.BaseListAdapter;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.customer.beans.HighSeasInfoListData;

import java.util.List;

public class HighSeaIdListAdapter extends BaseListAdapter<HighSeasInfoListData, HighSeaIdListViewHolder> {

    /**
     * Receives the position of the tapped row.
     */
    public interface ItemClick {
        void onItemClick(int pos);
    }

    private ItemClick itemClick;

    public HighSeaIdListAdapter(Context context, List<HighSeasInfoListData> data, ItemClick itemClick) {
        super(context,data);
        this.itemClick = itemClick;
    }

    @Override
    protected View createItemView(Context context, int position, HighSeasInfoListData HighSeasInfoListData) {
        // A new row view is inflated on every call, with no parent.
        View convertView = LayoutInflater.from(context).inflate(R.layout.layout_highsealist_popupwin_item,null);
        return convertView;
    }

    @Override
    protected void bindHolder(HighSeaIdListViewHolder holder, final int position, HighSeasInfoListData HighSeasInfoListData) {
        holder.nameView.setText(HighSeasInfoListData.highSeasInfo.mName);
        // INVISIBLE instead of GONE keeps the check mark's space, so the row layout stays the same
        // whether or not the row is selected.
        if (HighSeasInfoListData.isSelected) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.INVISIBLE);
        }
        // The listener is replaced on each bind, so the position it captures matches the row being
        // shown. itemClick must not be null.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClick.onItemClick(position);
           }
       });
    }

    @Override
    protected HighSeaIdListViewHolder createHolder(View itemView, int position, HighSeasInfoListData HighSeasInfoListData) {
        // Caches the row's views so that bindHolder can skip lookups.
        HighSeaIdListViewHolder recordCreateViewHolder = new HighSeaIdListViewHolder();
        recordCreateViewHolder.nameView = (TextView) itemView.findViewById(R.id.highsea_item);
        recordCreateViewHolder.itemView = itemView;
        recordCreateViewHolder.checkBox = (ImageView)itemView.findViewById(R.id.checkbox);
        return recordCreateViewHolder;
    }
}
