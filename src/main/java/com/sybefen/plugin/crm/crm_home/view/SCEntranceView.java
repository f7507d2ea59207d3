/*
 * Smart card that shows one entrance with an icon and a name, taken from the SCEntranceData inside
 * a SmartCard, and starts that entrance's intent when tapped. A tap on the item view does nothing
 * until bindData has run. A list-item click binds the data itself and launches the intent at once.
 */
package com.sybefen.plugin.crm.crm_home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybefen.cmviews.xlistview.XListView;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.crm_home.beans.SCEntranceData;
import com.sybefen.plugin.crm.crm_home.beans.SmartCard;

public class SCEntranceView extends SCViewBase {

	private ImageView iconView;
	private TextView nameView;
	SCEntranceData entranceData;
	
	public SCEntranceView(Context context, LayoutInflater inflater) {
		super(context, inflater);

		View v = inflater.inflate(R.layout.crm_home_item, null);

		iconView = (ImageView) v.findViewById(R.id.crm_item_icon);
		nameView = (TextView) v.findViewById(R.id.crm_item_name);

		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (entranceData != null) {

					context.startActivity(entranceData.intent);
				}
			}
		});

		// 重要--将包含该控件的View添加到父View中
		contentLayout.addView(v);

		rootView.setTag(this);
	}

	@Override
	public void onTitleClick(View v) {
	}

	@Override
	public void bindData(Object data) {
		// Assumes data is a SmartCard whose getData returns an SCEntranceData; any other type
		// throws ClassCastException.
		entranceData = (SCEntranceData)((SmartCard)data).getData();
		
		nameView.setText(entranceData.name);
		iconView.setImageResource(entranceData.iconResId);
	}

	@Override
	public void onListItemClick(XListView xlv, Object data) {
		if (data != null) {
			entranceData = (SCEntranceData)((SmartCard)data).getData();
			
			context.startActivity(entranceData.intent);
		}
	}

}
