/*
 * Adapter for a single-choice list of lead pools: each row shows the pool's Name, a check mark on
 * the one selected row and a divider under every row but the last. The base adapter's
 * createItemView builds the row, createHolder caches its child views, and bindHolder fills them
 * for each position. The selection is a plain index kept here and set from outside.
 */
package com.sybefen.plugin.crm.leads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mibetra.fs.pluginapi.crm.beans.LeadsPoolEntity;
import com.sybefen.cmviews.BaseListAdapter;
import com.sybefen.plugin.crm.R;

public class LeadsPoolListAdapter extends BaseListAdapter<LeadsPoolEntity, LeadsPoolListAdapter.ViewHolder> {

	/**
	 * Starts at 0, so the first row shows the check mark until setSelectedPosition is called.
	 */
	private int selectedPosition = 0;

	public LeadsPoolListAdapter(Context context) {
		super(context);

	}

	/**
	 * Only stores the index; rows show the new check mark once they are bound again.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	protected void bindHolder(ViewHolder holder, int position, LeadsPoolEntity item) {
		// A missing holder or item leaves the row as it was rather than throwing.
		if (holder == null || item == null) {
			return;
		}
		holder.nameText.setText(item.Name);

		if (position == selectedPosition) {
			holder.checkedIcon.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the icon's space, so the name does not shift
			// between checked and unchecked rows.
			holder.checkedIcon.setVisibility(View.INVISIBLE);
		}
		// With 3 items only position 2 hides its divider; with an empty list getCount() - 1 is -1
		// and no position matches.
		if (position == getCount() - 1) {
			holder.bottomLine.setVisibility(View.GONE);
		} else {
			holder.bottomLine.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected View createItemView(Context context, int position, LeadsPoolEntity item) {
		return LayoutInflater.from(context).inflate(R.layout.layout_leads_pool_list_item, null);
	}

	@Override
	protected ViewHolder createHolder(View convertView, int position, LeadsPoolEntity item) {
		ViewHolder holder = new ViewHolder();
		holder.checkedIcon = convertView.findViewById(R.id.iv_leads_filter_checked);
		holder.nameText = (TextView) convertView.findViewById(R.id.tv_leads_filter_name);
		holder.bottomLine = convertView.findViewById(R.id.iv_bottom_line);
		return holder;
	}

	public class ViewHolder {
		public TextView nameText;
		public View checkedIcon;
		public View bottomLine;
	}

}
