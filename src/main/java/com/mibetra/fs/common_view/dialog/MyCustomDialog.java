/*
 * Dialog base class that takes an explicit theme and can size its window as a fraction of the
 * screen width, centred on screen.
 */
package com.mibetra.fs.common_view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.mibetra.fs.common_utils.FSScreen;

public class MyCustomDialog extends Dialog {

	public MyCustomDialog(Context context, int theme) {
		super(context, theme);
	}
	
	/**
	 * 根据宽度的百分比来设定dialog的尺寸
	 */
	public void setSizeRatio(float wr, float hr) {
		
		Window win = this.getWindow();
		WindowManager.LayoutParams params = win.getAttributes();
		float density = getDensity(getContext());

		// Width is the screen width in pixels times wr, cut to an int. For example, 1080 × 0.8
		// gives 864 px.
		params.width = (int) (FSScreen.getDisplayMetrics(getContext()).widthPixels * wr);
		params.gravity = Gravity.CENTER;
		win.setAttributes(params);
		
	}
	
	private float getDensity(Context context){
		return context.getResources().getDisplayMetrics().density;
	}

}
