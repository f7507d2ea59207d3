/*
 * Abstract IXListTouchListener that turns an XListView's touch stream into drag callbacks. Each
 * move reports its step to onDragDelta, and release or cancel reports the whole distance to
 * onDragEnd. During a drag it takes the list's item click listener off and restores it at the end,
 * so the drag does not end in a click.
 */
package com.sybefen.cmviews.xlistview;

import android.view.MotionEvent;
import android.widget.AdapterView;

public abstract class XListTouchListenerWrapper implements IXListTouchListener {

	AdapterView.OnItemClickListener savedItemClickListener;
	boolean pulling=false;
	/**
	 * -1 marks unset; the first event of any kind seeds downY and lastY.
	 */
	float downY = -1;
	float lastY = -1;
	boolean firstMove;
	boolean hasMoved = false;

	@Override
	public boolean onTouch(XListView xListView, MotionEvent ev) {

        if(downY == -1){
        	downY = ev.getRawY();
        }

		if(lastY == -1){
			lastY = ev.getRawY();
		}
		
		switch(ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pulling = false;
			firstMove = true;
			downY = ev.getRawY();
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			// 恢复拖动开始时移除的点击监听
			if(xListView.getOnItemClickListener() == null) {
				xListView.setOnItemClickListener(savedItemClickListener);
				if(hasMoved) {
					onDragEnd(ev.getRawY() - downY);
				}
				hasMoved = false;
			}
			pulling = false;
			firstMove = true;
			downY = -1;
			lastY = -1;
			break;
		case MotionEvent.ACTION_MOVE:
			hasMoved = true;

			if(firstMove) {
				savedItemClickListener = xListView.getOnItemClickListener();
				xListView.setOnItemClickListener(null);
				firstMove = false;
			}

			float deltaY = ev.getRawY() - lastY;

			lastY = ev.getRawY();

			// When both ends are reached at once, moves still update lastY but report no delta.
			if(isAtTop() && isAtBottom()){
				break;
			}
			pulling = onDragDelta(deltaY);
			break;
		default: 
			// 恢复拖动开始时移除的点击监听
			if(xListView.getOnItemClickListener() == null) {
				xListView.setOnItemClickListener(savedItemClickListener);
				if(hasMoved) {
					onDragEnd(ev.getRawY() - downY);
				}
				hasMoved = false;
			}
			pulling = false;
			firstMove = true;
			downY = -1;
			lastY = -1;
			break;
		}
		// Returning false lets XListView.onTouchEvent go on with its own handling after this call.
		return false;
	}
	
	public abstract boolean onDragDelta(float delta);
	public abstract boolean isAtTop();
	public abstract boolean isAtBottom();
	public abstract void onDragEnd(float delta);



}
