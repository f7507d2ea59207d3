/*
 * Full-width popup that sizes to its content and shows a list bound to the caller's adapter,
 * inflated from common_sort_select_layout. getListView hands the list out so callers can attach
 * item listeners.
 */
package com.sybefen.plugin.crm.common_view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sybefen.plugin.crm.R;

public class FSSortPopWindow extends PopupWindow{
	private Context context;
	private ListAdapter adapter;
	private View contentView;
	private ListView listView;
	public ListView getListView() {
		return listView;
	}
	public FSSortPopWindow(Context context,ListAdapter adapter) {
		super(context);
		this.context=context;
		this.adapter=adapter;
		// initView reads context and adapter, so both fields are set before it runs.
		initView();
	}
	private void initView() {
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setAnimationStyle(android.R.style.Animation_Dialog);
		this.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		contentView=LayoutInflater.from(context).inflate(R.layout.common_sort_select_layout, null);
		// The layout must contain a ListView with id listview_product_select, because setAdapter
		// is called on it right away.
		listView=(ListView) contentView.findViewById(R.id.listview_product_select);
		listView.setAdapter(adapter);
		this.setContentView(contentView);
	}	
}
