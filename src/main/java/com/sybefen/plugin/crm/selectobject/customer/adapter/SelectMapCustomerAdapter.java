/*
 * Shows customers as selectable rows. Each row gets the name, location type, one part of the split
 * address, a distance label, a checkbox icon whose state comes from the Callback, and a background
 * that marks the single highlighted row. createItemView inflates the row layout, createHolder
 * caches its child views, and bindHolder fills them and wires the clicks. Picks and clicks both
 * need the callback: without it every checkbox shows unpicked and no listeners are attached. A row
 * tap reports to the callback first, then moves the highlight, which redraws the list.
 */
package com.sybefen.plugin.crm.selectobject.customer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.sybefen.cmviews.BaseListAdapter;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.utils.CrmStrUtils;
import com.sybefen.plugin.crm.utils.SafeStrUtils;
import com.sybefen.plugin.crm.visit.VisitUtils;

public class SelectMapCustomerAdapter extends BaseListAdapter<CustomerInfo, SelectMapCustomerHolder> {

    /**
     * Supplies the pick state and receives clicks; it may be null.
     */
    private Callback callback;
    private final String selectedColor = "#F9FCFE";
    private final String normalColor = "#FFFFFF";


    /**
     * Index of the highlighted row; -1 means no row is highlighted.
     */
    private int selectedPosition = -1;

    public SelectMapCustomerAdapter(Context context) {
        super(context);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Accepts -1 to clear the highlight, or any index below getCount(). Any other value is ignored
     * without a redraw, so with 5 items both 5 and -2 change nothing.
     */
    public void setSelectedPosition(int position){
        if(position >= -1 && position < getCount()){
            this.selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    protected View createItemView(Context context, int position, final CustomerInfo info) {
        return LayoutInflater.from(context).inflate(R.layout.item_select_map_customer, null);
    }

    @Override
    protected void bindHolder(SelectMapCustomerHolder holder, final int position, final CustomerInfo info) {
        holder.nameText.setText(info.name);
        boolean pick = callback != null && callback.isCustomerPicked(info);
        holder.checkBox.setImageResource(pick ? R.drawable.common_checkbox_selected : R.drawable.common_checkbox_normal);

        holder.locationTypeText.setText(info.locationTypeName);
        String[] showAddress = VisitUtils.splitAddress(info);
        // A null split result leaves the address blank; otherwise the third element is shown.
        holder.addressText.setText(showAddress == null ? "" : showAddress[2]);
        // The distance string is parsed leniently before being formatted into the prefixed label.
        double distance = SafeStrUtils.parseDoubleSafe(info.distance);
        holder.distanceText.setText(String.format("距您%s", CrmStrUtils.formatDistance(distance)));

        // The last row hides its divider line.
        if(position == getCount() - 1){
            holder.bottomLine.setVisibility(View.GONE);
        }else{
            holder.bottomLine.setVisibility(View.VISIBLE);
        }

        if(position == selectedPosition){
            holder.layout.setBackgroundColor(Color.parseColor(selectedColor));

        }else{
            holder.layout.setBackgroundColor(Color.parseColor(normalColor));
        }

        if (callback != null) {
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onCheckBoxClick(position, info);
                }
            });
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onCustomerLayoutClick(position, info);
                    // Moving the highlight after notifying the callback makes the tapped row the
                    // only highlighted one on the redraw.
                    setSelectedPosition(position);
                }
            });
        }
    }

    @Override
    protected SelectMapCustomerHolder createHolder(View convertView, int position, CustomerInfo item) {
        SelectMapCustomerHolder holder = new SelectMapCustomerHolder();
        holder.layout = (LinearLayout) convertView.findViewById(R.id.customer_info_layout);
        holder.checkBox = (ImageView) convertView.findViewById(R.id.checkbox);
        holder.nameText = (TextView) convertView.findViewById(R.id.name);
        holder.distanceText = (TextView) convertView.findViewById(R.id.distance);
        holder.locationTypeText = (TextView) convertView.findViewById(R.id.location_type);
        holder.addressText = (TextView) convertView.findViewById(R.id.address);
        holder.bottomLine = convertView.findViewById(R.id.bottom_line);
        return holder;
    }

    public interface Callback {

        void onCheckBoxClick(int i, CustomerInfo info);

        void onCustomerLayoutClick(int i, CustomerInfo info);

        boolean isCustomerPicked(CustomerInfo info);
    }
}
