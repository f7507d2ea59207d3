/*
 * Adapter for a list of nearby customer addresses, each row showing name, address, a formatted
 * distance, the last visit time and the total visit count. The list is given at construction and
 * can be swapped with setAddresses, which tells the list view to redraw. getView recycles rows
 * through a ViewHolder stored in the view tag.
 */
package com.sybefen.plugin.crm.customer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.customer.beans.CustomerAddressInfo;
import com.sybefen.plugin.crm.utils.CrmUtils;
import com.sybefen.plugin.crm.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class NearByCustomerAdapter extends BaseAdapter {
    /**
     * Month and day print without leading zeros, and the hour is in 24-hour form. One instance is
     * reused for every row.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d HH:mm", Locale.CHINA);

    String filterText = "";

    private List<CustomerAddressInfo> addresses;

    int count;
    LayoutInflater inflater;

    /**
     * addresses must not be null, since its size is read here and again in getCount.
     */
    public NearByCustomerAdapter(Context context, List<CustomerAddressInfo> addresses) {
        this.addresses = addresses;
        inflater = LayoutInflater.from(context);
        count = addresses.size();

    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled view with no tag is also re-inflated, so the cast below only ever meets a
        // view this adapter set up.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.near_by_customer_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.customer_name);
            holder.addressView = (TextView) convertView.findViewById(R.id.customer_address);
            holder.distanceView = (TextView) convertView.findViewById(R.id.distance_label);
            holder.lastVisitView = (TextView) convertView.findViewById(R.id.last_visit_tag);
            holder.visitCountView = (TextView) convertView.findViewById(R.id.visit_times_label);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CustomerAddressInfo address = (CustomerAddressInfo) getItem(position);
        holder.nameView.setText(address.name);
        holder.addressView.setText(address.address);
        // The raw distance goes through CrmUtils.convertDistance first, and
        // StringUtils.formatDistance then produces the label text.
        holder.distanceView.setText(StringUtils.formatDistance(CrmUtils.convertDistance(address.distance)));
        // With no visits the time is not formatted at all. Otherwise lastVisitTime is read as
        // milliseconds since the epoch, as Date(long) expects.
        if (address.visitCount == 0)
            holder.lastVisitView.setText("无拜访记录");
        else
            holder.lastVisitView.setText("上次拜访:" + dateFormat.format(new Date(address.lastVisitTime)));

        // Shown on every row, zero included, next to the no-visit label.
        holder.visitCountView.setText("总拜访" + address.visitCount + "次");
        return convertView;
    }

    public void setAddresses(List<CustomerAddressInfo> addresses){
        // notifyDataSetChanged makes the list view call getCount and getView again for the new
        // list.
        this.addresses = addresses;
        notifyDataSetChanged();
    }

    class ViewHolder {
        TextView nameView, addressView, distanceView, lastVisitView, visitCountView;
    }

}
