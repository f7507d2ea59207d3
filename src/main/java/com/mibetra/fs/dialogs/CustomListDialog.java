/*
 * List dialog that shows string items under an optional title and reports the clicked position to
 * a DialogInterface.OnClickListener. The content view is inflated and wired once in the
 * constructor. setItems swaps in a new adapter and listener, and create adapts the callback to a
 * View.OnClickListener.
 */
package com.mibetra.fs.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.common_view.dialog.MyCustomDialog;
import com.sybefen.fscommon_res.R;

public class CustomListDialog extends MyCustomDialog{
	
	DialogInterface.OnClickListener itemClickListener;
	Context context;
	View contentView;
	TextView titleView;
	ListView listView;

	public CustomListDialog(final Context context) {
		super(context, R.style.custom_dialog);
		this.context=context;
		this.setCanceledOnTouchOutside(true);
		contentView = LayoutInflater.from(context).inflate(R.layout.custom_context_menu, null);
		titleView = (TextView) contentView.findViewById(R.id.ccm_title);
		listView = (ListView) contentView.findViewById(R.id.menulist);
		// Clicks before setItems, or with a null listener, are ignored.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (itemClickListener != null) {
					itemClickListener.onClick(CustomListDialog.this, position);
				}
			}
		});
		setContentView(contentView);
		setSizeRatio(0.8f, 0.7f);
	}
	
	/**
	 * The listener must be non-null. On a click the dialog is dismissed first, then the listener
	 * gets a new blank View whose id is the clicked position, so tapping the third item gives id
	 * 2.
	 */
	public static Dialog create(final Context context, String[] items, String title, final View.OnClickListener listener) {
		CustomListDialog dlg = new CustomListDialog(context);
		if (TextUtils.isEmpty(title)) {
			dlg.hideTitle();
		} else {
			dlg.setTitleText(title);
		}
		dlg.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				View emptyView = new View(context);
				emptyView.setId(which);
				listener.onClick(emptyView);
			}
		});
		return dlg;
	}
	
	public void setTitleText(String title) {
		titleView.setText(title);
	}
	
	public void hideTitle() {
		titleView.setVisibility(View.GONE);
	}
	
	/**
	 * Each call replaces both the adapter and the listener. With more than seven items, the
	 * content view's height is set to 384dp when it already has layout params; otherwise its size
	 * is not changed here.
	 */
	public void setItems(String[] items, DialogInterface.OnClickListener listener) {
		itemClickListener = listener;
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.custom_context_menu_item, items);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        if (items != null && items.length>7) {
	        ViewGroup.LayoutParams params = contentView.getLayoutParams();
	        if (params != null) {
	        	params.height = FSScreen.dip2px(context, 384f);
	        	contentView.setLayoutParams(params);
	        }
        }
	}
}
