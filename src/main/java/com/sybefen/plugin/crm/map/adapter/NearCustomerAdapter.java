/*
 * Binds nearby-customer search results into rows that show the customer name, address, location
 * type and distance from the current location. NearCustomerSearchFrag calls setData with each
 * response, and clear calls it with an empty list. setData replaces the list and the location
 * together and refreshes the view. getView reuses row views through a ViewHolder kept in each
 * view's tag.
 */
package com.sybefen.plugin.crm.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.sybefen.fscommon_res.utils.FsMapUtils;
import com.sybefen.location.api.FsLocationResult;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.customer.beans.CustomerAddressInfo;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import java.util.List;

public class NearCustomerAdapter extends BaseAdapter {

    private Context context;
    private List<CustomerAddressInfo> addresses;
    private FsLocationResult location;

    public NearCustomerAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<CustomerAddressInfo> data, FsLocationResult currLocation) {
        this.addresses = data;
        this.location = currLocation;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null list counts as zero rows, so setData may be given a response's null customer
        // list.
        return addresses != null ? addresses.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // There is no null or bounds check here; the search fragment's click handler reaches this
        // through the list view's position.
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_near_customer, null);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        bindView(holder, position);
        return convertView;
    }

    private void bindView(ViewHolder holder, int position) {
        // A null list or a null entry returns early and leaves the recycled view showing the
        // previous row's texts.
        if (addresses == null) {
            return;
        }
        CustomerAddressInfo address = addresses.get(position);
        if (address == null) {
            return;
        }
        holder.nameText.setText(address.name);
        holder.addressText.setText(address.address);

        // Without a location, the origin falls back to latitude 0 and longitude 0, and the
        // distance is measured from that point.
        double lng = location != null ? location.getLongitude() : 0;
        double lat = location != null ? location.getLatitude() : 0;
        LatLng src = new LatLng(lat, lng);
        LatLng dst = FsMapUtils.parseLatLng(address.geo);
        double distance = FsMapUtils.calculateDistance(src, dst);
        // The formatted distance from CrmStrUtils is inserted into the fixed prefix text.
        holder.distanceText.setText(String.format("距您%s", CrmStrUtils.formatDistance(distance)));

        holder.typeText.setText(address.locationTypeName);
    }

    private ViewHolder createHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.nameText = (TextView) convertView.findViewById(R.id.name);
        holder.addressText = (TextView) convertView.findViewById(R.id.address);
        holder.distanceText = (TextView) convertView.findViewById(R.id.distance);
        holder.typeText = (TextView) convertView.findViewById(R.id.location_type);
        return holder;
    }

    /**
     * Caches the four text views of a row.
     */
    private class ViewHolder {
        TextView nameText;
        TextView distanceText;
        TextView addressText;
        TextView typeText;
    }
}
