/*
 * Base FragmentActivity that can close itself on a rightward swipe and can swallow second-finger
 * touches before any view sees them. A subclass turns the swipe on by calling initGestureDetector,
 * which converts the dip thresholds to pixels and builds the detector; until then
 * dispatchTouchEvent skips the gesture step. Each touch passes the multitouch filter first, then
 * the detector, then normal dispatch. Setting isIntercept through setIntercept disables
 * swipe-to-close while the detector stays in place.
 */
package com.sybefen.fscommon_res.activity;

import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.fscommon_res.R;
import com.sybefen.fscommon_res.common_view.CommonTitleView;
import com.sybefen.fxlog.FCLog;

/**
 * 公共的Activity基类，其中加入手势拦截
 * 
 * 
 */
public class FCBaseActivity extends FragmentActivity {
	protected GestureDetector gestureDetector;// 手势处理
	/**
	 * Set in pixels by initGestureDetector from SLIDE_DISTANCE_X and SLIDE_DISTANCE_Y; 0 until
	 * then.
	 */
	protected int distanceX = 0;// 侧滑手势的水平距离
	protected int distanceY = 0;// 侧滑手势的垂直距离
	protected CommonTitleView mCommonTitleView;

	protected boolean isIntercept = false;// 是否拦截手势侧滑，默认不拦截

	/**
	 * Needs the content view to be set first, since findViewById looks the title up in it; later
	 * calls keep the view already found.
	 */
	protected void initTitleCommon() {
		if (mCommonTitleView == null)
			mCommonTitleView = (CommonTitleView) findViewById(R.id.title);
	}

	/**
	 * When true, dispatchTouchEvent drops every second-finger down event.
	 */
	protected boolean mIgnoreMultitouch = true;

	public void setIgnoreMultitouch(boolean on){
		this.mIgnoreMultitouch = on;
	}

	public static final int SLIDE_DISTANCE_X = 100;// 侧滑手势响应的移动距离
	public static final int SLIDE_DISTANCE_Y = 50;

	protected void initGestureDetector() {
		// 设置拖动距离值
		 distanceX = FSScreen.dip2px(this, SLIDE_DISTANCE_X);
		 distanceY = FSScreen.dip2px(this, SLIDE_DISTANCE_Y);
		FCLog.d("distanceX:" + distanceX + "--distanceY:" + distanceY);
		gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return false;
			}

			@Override
			public void onShowPress(MotionEvent e) {
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				return false;
			}

			@Override
			public void onLongPress(MotionEvent e) {

			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// 手势向右划过时关闭当前界面
				if (!isIntercept()) {
					FCLog.e("isIntercept");
					if (e1 != null && e2 != null) {
						float dx = e1.getX() - e2.getX();
						float dy = e1.getY() - e2.getY();
						// distanceX and distanceY here are the activity fields in pixels. A
						// rightward swipe from x 50 to x 400 gives dx -350, which closes the
						// screen if 350 exceeds distanceX and the vertical drift stays under
						// distanceY.
						if (dx < (-distanceX) && Math.abs(dy) < distanceY) {
							if (!isFinishing()) {
								finish();
								overridePendingTransition(R.anim.base_activity_slide_in, R.anim.base_activity_slide_out);
							}
							return false;
						}
					}
				}
				return false;
			}

			@Override
			public boolean onDown(MotionEvent e) {
				return false;
			}
		});
	}

	/**
	 * 是否拦截侧滑手势，默认不拦截
	 *
	 * @return
	 */
	public boolean isIntercept() {
		return isIntercept;
	}

	/**
	 * 设置是否拦截侧滑手势
	 *
	 * @param isIntercept 默认false
	 */
	public void setIntercept(boolean isIntercept) {
		this.isIntercept = isIntercept;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Filtered multitouch events are consumed here, so neither the detector nor any child view
		// receives them.
		if (mIgnoreMultitouch && isMultitouch(ev)) {
			return true;
		}
		if (gestureDetector != null && gestureDetector.onTouchEvent(ev)) {
			// An event the detector claims reaches no child view, and its action is rewritten to
			// ACTION_CANCEL.
			ev.setAction(MotionEvent.ACTION_CANCEL);
			return true;
		}
		return super.dispatchTouchEvent(ev);
	}

	public static boolean isMultitouch(final MotionEvent ev) {
		boolean rM = false;
		// ACTION_MASK strips the pointer index bits, so a second finger matches whatever index it
		// gets. The matched event is also rewritten to ACTION_CANCEL as a side effect.
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_POINTER_DOWN:
				ev.setAction(MotionEvent.ACTION_CANCEL);
				rM = true;
				break;
		}
		return rM;
	}
}
