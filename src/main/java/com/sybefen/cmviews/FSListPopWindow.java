/*
 * Full-width popup that shows a list driven by the given adapter, with a text that closes the
 * popup when tapped. The content view is built in the constructor, so getListView and
 * setDismissVisible can be used right after construction.
 */
package com.sybefen.cmviews;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

public class FSListPopWindow extends PopupWindow{

	private Context context;
	
	private ListAdapter adapter;
	private ListView listView;
	private TextView dismissText;
	
	public FSListPopWindow(Context context, ListAdapter listAdapter){
		super(context);
		this.context = context;
		this.adapter = listAdapter;
		this.initView();
	}
	
	public ListView getListView(){
		return listView;
	}
	
	private void initView()
	{
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setAnimationStyle(android.R.style.Animation_Dialog);
		// A background is set together with focusable and outside-touchable, which lets touches
		// outside the popup close it.
		this.setBackgroundDrawable(new ColorDrawable(0));
		this.setFocusable(true);
		this.setOutsideTouchable(true);

		View contentView = LayoutInflater.from(context).inflate(R.layout.common_list_select_layout, null);
		listView = (ListView) contentView.findViewById(R.id.listview_product_select);
		listView.setAdapter(adapter);
		dismissText = (TextView) contentView.findViewById(R.id.textView_di);
		dismissText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		this.setContentView(contentView);
	}
	
	public void setDismissVisible(boolean show){
		dismissText.setVisibility(show?View.VISIBLE:View.GONE);
	}
}
