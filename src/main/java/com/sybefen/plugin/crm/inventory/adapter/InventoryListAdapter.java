/*
 * Lists InventoryInfo records, one row each, showing the form name, customer, last update time and
 * a completion status. The constructor sets up an empty list, two date formats and the Resources
 * used for the formatted strings. getView reuses a ViewHolder cached in each row's tag and sets
 * every field again on each call, so recycled rows carry nothing over.
 */
package com.sybefen.plugin.crm.inventory.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetra.fs.pluginapi.crm.beans.InventoryInfo;
import com.sybefen.plugin.crm.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class InventoryListAdapter extends BaseAdapter {
    private Context context;
    private List<InventoryInfo> inventories;
    private SimpleDateFormat dateFormat;
    private SimpleDateFormat dateTimeFormat;
    private Resources resources;

    public InventoryListAdapter(Context context) {
        this.context = context;
        inventories = new ArrayList<>();
        dateFormat = new SimpleDateFormat("yyyy年M月d日");
        // This format, with a 24-hour clock, is the one used for each row's last modified time.
        dateTimeFormat =  new SimpleDateFormat("y年M月d日 HH:mm");
        resources = this.context.getResources();
    }

    @Override
    public int getCount() {
        return inventories == null ? 0 : inventories.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, there is no null check here, and positions outside the list throw
        // IndexOutOfBoundsException.
        return inventories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the id 0, so ids do not tell items apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;

        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context)
                    .inflate(R.layout.layout_inventory_list_item, parent, false);

            holder.actionNameText = (TextView) view.findViewById(R.id.inventory_action_name);
            holder.customerText = (TextView) view.findViewById(R.id.visit_custom);
            holder.modifiedText = (TextView) view.findViewById(R.id.last_modified_date);
            holder.stateImage = (ImageView) view.findViewById(R.id.action_state_image);
            holder.stateText = (TextView) view.findViewById(R.id.action_state_text);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        InventoryInfo info = inventories.get(position);

        holder.actionNameText.setText(info.formName);
        // The string resource is a format pattern, and the customer name fills its placeholder
        // through String.format.
        holder.customerText.setText(String.format(resources.getString(R.string.visit_custom_name), info.customerName));
        // actionUpdateTime is read as milliseconds since the epoch.
        holder.modifiedText.setText(String.format(resources.getString(R.string.last_modified_time),
                dateTimeFormat.format(new Date(info.actionUpdateTime))));

        // Only status 0 is shown as unfinished; any other value, including negative ones, is shown
        // as finished.
        if (info.actionStatus == 0) {
            holder.stateImage.setImageResource(R.drawable.kuaixiao_visit_status_going);
            holder.stateText.setText("未完成");
        } else {
            holder.stateImage.setImageResource(R.drawable.kuaixiao_visit_status_finish);
            holder.stateText.setText("已完成");
        }

        return view;
    }

    private static class ViewHolder {
        public TextView actionNameText;
        public TextView customerText;
        public TextView modifiedText;
        public ImageView stateImage;
        public TextView stateText;
    }
}
