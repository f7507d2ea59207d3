/*
 * Smart card that shows a fixed help layout under a "帮助" (help) header; it binds no data and
 * ignores title and list-item clicks.
 */
package com.sybefen.plugin.crm.crm_home.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.sybefen.cmviews.xlistview.XListView;
import com.sybefen.plugin.crm.R;

public class SCHelpView extends SCViewBase {
	public SCHelpView(Context context, LayoutInflater inflater) {
		super(context, inflater);

		setTitleVisible(true);
		setHeader(R.drawable.crm_chance, "帮助", "");
		// The layout is added to contentLayout once and no references to it are kept, since this
		// class changes nothing in it after construction.
		View v = inflater.inflate(R.layout.layout_smartcard_help, null);

		// 重要--将包含该控件的View添加到父View中
		contentLayout.addView(v);

		rootView.setTag(this);
	}

	@Override
	public void onTitleClick(View v) {

	}

	@Override
	public void bindData(Object data) {

	}

	@Override
	public void onListItemClick(XListView xlv, Object data) {

	}

}
