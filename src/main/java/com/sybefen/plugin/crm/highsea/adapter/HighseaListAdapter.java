/*
 * Shows the entries of one GetMyHighSeasResult in a list, one inflated row per entry, with the row
 * displaying the entry's mName. setHighSeasResult replaces the whole result and refreshes the
 * list. While no result is set, the list is empty.
 */
package com.sybefen.plugin.crm.highsea.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.customer.beans.GetMyHighSeasResult;
import com.sybefen.plugin.crm.customer.beans.HighSeasInfo;

public class HighseaListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Stays null until setHighSeasResult is called; getCount and getItem both treat null as an
	 * empty list, so a list shown before data arrives has zero rows.
	 */
	private GetMyHighSeasResult highSeasResult;

	public HighseaListAdapter(Context context) {
		this.context = context;
	}

	public void setHighSeasResult(GetMyHighSeasResult hsr) {
		highSeasResult = hsr;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return highSeasResult == null ? 0 : highSeasResult.mHighSeasList.size();
	}

	@Override
	public Object getItem(int position) {
		return highSeasResult == null ? null : highSeasResult.mHighSeasList
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply positions, so they are not stable when a new result replaces the
		// list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Recycled rows carry their ViewHolder in the tag, so only new rows are inflated and have
		// their name view looked up.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.ea_crm_highsealist_item, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.text_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Starting from empty text stops a recycled row from keeping the previous entry's name
		// when the item is null.
		String name = "";
		if (getItem(position) != null) {
			name = ((HighSeasInfo) getItem(position)).mName;
		}
		holder.nameView.setText(name);
		return convertView;
	}

	class ViewHolder {
		TextView nameView;
	}

}
