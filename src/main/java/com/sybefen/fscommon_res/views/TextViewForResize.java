/*
 * A TextView that passes each size change to one optional listener and keeps a measured flag;
 * callers set the flag after measuring, and any text change clears it. Callers can test
 * getIsMeasured to decide whether the current text still needs a height pass.
 */
package com.sybefen.fscommon_res.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 用于作高度适配的textview
 */

public class TextViewForResize extends TextView {
	public TextViewForResize(Context context) {
		super(context);
	}

	public TextViewForResize(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public TextViewForResize(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}
	
	private void init(AttributeSet attrs){
		
	}
	

	/**
	 * 监听TextView状态的监听器
	 */
	public interface ISizeChangedListener{
		/**
		 * size改变后的回调
		 */
		void onSizeChanged();
	}
	
	public void setSizeChangedListener(ISizeChangedListener listener){
		this.listener = listener;
	}
	
	ISizeChangedListener listener;
	boolean isMeasured;
	
	/**
	 * 设置是否测量过
	 */
	public void setIsMeasured(boolean isMeasured){
		this.isMeasured = isMeasured;
	}
	
	/**
	 * 获取是否测量过标记
	 */
	public boolean getIsMeasured(){
		return this.isMeasured;
	}
	
	/**
	 * 根据文本变化设置是否需要测量标记
	 */
	@Override
	protected void onTextChanged(CharSequence text, int start,
			int lengthBefore, int lengthAfter) {
		// New text makes the earlier measurement stale, so the flag drops before the base class
		// handles the change.
		this.isMeasured = false;
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Runs after the base handling; with no listener set, nothing more happens.
		if(listener!=null){
			listener.onSizeChanged();
		}
	}
}
