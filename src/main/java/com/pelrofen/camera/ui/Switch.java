/*
 * A plain View standing in for a two-state switch: its constructors pass straight to View, and it
 * takes a checked-change listener and a checked state.
 */
package com.pelrofen.camera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

public class Switch extends View {

	public Switch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Switch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Switch(Context context) {
		super(context);
	}
	
	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener){
		
	}
	
	public void setChecked(boolean b){
		
	}

}
