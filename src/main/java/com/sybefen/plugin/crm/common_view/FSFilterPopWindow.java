/*
 * Popup that fills the screen on a white background, shows a view supplied by the caller and uses
 * the dialog animation.
 */
package com.sybefen.plugin.crm.common_view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

public class FSFilterPopWindow extends PopupWindow {
	private Context context;
	private View contentView;
	public FSFilterPopWindow(Context context,View contentView) {
		super(context);
		this.context=context;
		this.contentView=contentView;
		inti();
	}
	private void inti() {
		this.setWidth(LayoutParams.FILL_PARENT);
		this.setHeight(LayoutParams.FILL_PARENT);
		this.setAnimationStyle(android.R.style.Animation_Dialog);
		this.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		// Being focusable lets the content take input, and with a background set, touches outside
		// the popup dismiss it.
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setContentView(contentView);
	}
	

}
