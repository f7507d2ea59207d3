/*
 * Lists location results as rows showing a feature name and an address, using the
 * select_address_item layout. updateData replaces the list and refreshes the view. getCount,
 * getItem and getView read the list directly, so it must not be null.
 */
package com.sybefen.plugin.crm.map.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybefen.location.api.FsLocationResult;
import com.sybefen.plugin.crm.R;

import java.util.List;

public class MapAddressAdapter extends BaseAdapter {
    private static final String TAG = MapAddressAdapter.class.getSimpleName().toString();

    private LayoutInflater inflater;
    /**
     * The wildcard type lets lists of any FsLocationResult subtype be shown without copying.
     */
    private List<? extends FsLocationResult> locations;

    public MapAddressAdapter(List<? extends FsLocationResult> locations, Context context) {
        this.locations = locations;
        inflater = LayoutInflater.from(context);
    }

    public void updateData(List<? extends FsLocationResult> locations) {
        this.locations = locations;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return locations.size();
    }

    @Override
    public Object getItem(int position) {
        return locations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private class ViewHolder {
        TextView nameText;
        TextView addressText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Passing the parent without attaching the view applies the XML layout attributes, and
            // ListView adds the row itself.
            convertView = inflater.inflate(R.layout.select_address_item, parent, false);
            holder.nameText = (TextView) convertView.findViewById(R.id.firm_name);
            holder.addressText = (TextView) convertView.findViewById(R.id.firm_address);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The holder is refilled on every call, so a recycled row always shows its current
        // position's location.
        FsLocationResult location = locations.get(position);
        holder.nameText.setText(location.getFeatureName());
        holder.addressText.setText(location.getAddress());
        return convertView;
    }
}
