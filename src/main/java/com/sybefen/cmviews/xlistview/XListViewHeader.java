/*
 * Pull-to-refresh header view that grows from a minimum height, keeps its content at the bottom,
 * and shows one of four states: normal, ready, loading or done. setState compares the new state
 * with the stored one to choose an arrow rotation, to swap the arrow for a done image, or to
 * switch to four animated dots. A java.util.Timer ticking every 100 ms drives the dots; its task
 * posts delayed frame updates through a Handler and shares the frames, alphas and dotViews arrays
 * with the view. Construction ends in the loading state, so the animation starts at once; detach
 * stops it and attach restarts it while loading.
 */
package com.sybefen.cmviews.xlistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybefen.cmviews.R;
import com.sybefen.fxlog.FCLog;

import java.util.Timer;
import java.util.TimerTask;

public class XListViewHeader extends LinearLayout {
	
	private final static String TAG = "XListView";

	/**
	 * State codes. The stored state starts at STATE_NORMAL, and setState ignores a value equal to
	 * it.
	 */
	private final static int STATE_NORMAL = 0;
	private final static int STATE_READY = 1;
	private final static int STATE_LOADING = 2;
	private final static int STATE_DONE = 3;
	
	private TextView hintTextView;
	private ImageView arrowView;
	private RelativeLayout loadingView;
	private ImageView loadingBg;
	private ImageView[] dotViews = new ImageView[4];
	private LinearLayout headerView;
	private Timer timer;
	MyTimerTask timerTask;
	private Handler handler;
	private int state = 0;
	private Drawable[] frames = new Drawable[4];
	private Drawable background;
	private float[] alphas = new float[]{0.3F, 0.2F, 0.1F, 0};

	private Animation rotateUp;
	private Animation rotateDown;

	/**
	 * Used both as the rotation angle in degrees and as the animation duration in milliseconds.
	 */
	private final int halfTurn  = 180;

	/**
	 * Floor for the content height in setVisiableHeight, and also the initial height.
	 */
	public int minHeight = 0;
	/**
	 * Picks between the two arrow and done image sets in setState; useNewFrames and
	 * useDefaultFrames set it.
	 */
	private boolean useNewStyle = true;
	boolean refreshing = false;
	
	
	public XListViewHeader(Context context) {
		super(context);
		// Passes the field, which is still 0 at this point; the attrs constructor does the same,
		// so both start with a zero-height header.
		init(context, minHeight);
	}
	
	public XListViewHeader(Context context,int minHeight) {
		super(context);
		init(context,  minHeight);
	}
	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context,  minHeight);
	}
	
	private void init(Context context,int minHeight) {
		handler = new Handler();
		background = getResources().getDrawable(R.drawable.fcrm_loading_bg_new);
		this.minHeight = minHeight;
		// Content starts minHeight tall; with the bottom gravity set below, it stays anchored to
		// the bottom edge as the height changes.
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, this.minHeight);
		headerView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.cmviews_xlistview_header, null);
		addView(headerView, lp);
		setGravity(Gravity.BOTTOM);
		
		arrowView = (ImageView)findViewById(R.id.xlistview_header_arrow);
		hintTextView = (TextView)findViewById(R.id.xlistview_header_hint_textview);
		loadingView = (RelativeLayout) findViewById(R.id.xlistview_header_loading);
		loadingBg = (ImageView) findViewById(R.id.xlistview_header_loading_bg);
		dotViews[0] = (ImageView) findViewById(R.id.xlistview_header_1);
		dotViews[1] = (ImageView) findViewById(R.id.xlistview_header_2);
		dotViews[2] = (ImageView) findViewById(R.id.xlistview_header_3);
		dotViews[3] = (ImageView) findViewById(R.id.xlistview_header_4);
		frames[0] = getResources().getDrawable(R.drawable.fcrm_loading_p1_new);
		frames[1] = getResources().getDrawable(R.drawable.fcrm_loading_p2_new);
		frames[2] = getResources().getDrawable(R.drawable.fcrm_loading_p3_new);
		frames[3] = getResources().getDrawable(R.drawable.fcrm_loading_p4_new);
		
		// rotateUp flips the arrow from 0 to 180 degrees about its center, and rotateDown
		// continues from 180 to 360, which looks like a flip back; fillAfter keeps each final
		// angle once the animation ends.
		rotateUp = new RotateAnimation(0, halfTurn, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateUp.setDuration(halfTurn);
		rotateUp.setFillAfter(true);
		rotateDown = new RotateAnimation(halfTurn, halfTurn * 2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateDown.setDuration(halfTurn);
		rotateDown.setFillAfter(true);
		timerTask = new MyTimerTask(handler, frames, alphas, dotViews);
		// The stored state is still STATE_NORMAL, so this call passes the equality check and
		// starts the dots during construction.
		setState(STATE_LOADING);
	}

	public void setState(int state) {
		FCLog.d("XListView", "setState");
		if (state == this.state) 
			return;
		
		// Every state except done resets the arrow image, which undoes the done image set by an
		// earlier done state.
		if(state != STATE_DONE){
			arrowView.setImageResource(useNewStyle ?
					R.drawable.fcrm_loading_arrow_new: 
						R.drawable.fcrm_loading_arrow);
		}
		if (state == STATE_LOADING) {
			arrowView.clearAnimation();
			arrowView.setVisibility(View.INVISIBLE);
			for (int i = 0; i < dotViews.length; i++) {
				dotViews[i].setVisibility(View.VISIBLE);
			}
			// Full opacity while loading and 204 (80%) otherwise; the one background drawable is
			// reused, so its alpha carries over between calls.
			background.setAlpha(255);
			loadingBg.setImageDrawable(background);
			beginAnimation();
		} else {
			// Leaving loading stops the timer before the dots are hidden.
			stopTimers();
			for (int i = 0; i < dotViews.length; i++) {
				dotViews[i].setVisibility(View.GONE);
			}
			arrowView.setVisibility(View.VISIBLE);
			background.setAlpha(204);
			loadingBg.setImageDrawable(background);
		}
		
		// this.state still holds the previous state here and is updated only at the end, so the
		// cases can react to the transition.
		switch(state){
		case STATE_NORMAL:
			// Going from ready back to normal runs 180 to 360 so the arrow turns back.
			if (this.state == STATE_READY) {
				arrowView.startAnimation(rotateDown);
			}
			if (this.state == STATE_LOADING) {
				arrowView.clearAnimation();
			}
			hintTextView.setText(R.string.xlistview_header_hint_normal);
			break;
		case STATE_READY:			
			if (this.state != STATE_READY) {
				// Clearing first makes the upward flip restart from 0 degrees.
				arrowView.clearAnimation();
				arrowView.startAnimation(rotateUp);
				hintTextView.setText(R.string.xlistview_header_hint_ready);
			}
			break;
		case STATE_LOADING:
			hintTextView.setText(R.string.xlistview_header_hint_loading);
			break;
		case STATE_DONE:
			hintTextView.setText(R.string.xlistview_header_hint_success);
			arrowView.setImageResource(useNewStyle?R.drawable.fcrm_loading_done_new:R.drawable.fcrm_loading_done);
			break;
		default:
		}
		this.state = state;
	}

	/**
	 * Cancels and nulls the timer and the task; the task's cancel also clears its references,
	 * which disables any runnable already posted.
	 */
	void stopTimers() {
		if(timer!= null){
			timer.cancel();
			timer = null;
			FCLog.d("XListView", "CancleTimer");
		}
		if(timerTask!=null){
			FCLog.d("XListView", "CancleTask");
			timerTask.cancel();
			timerTask = null;
		}
	}
	
	private void beginAnimation() {
		FCLog.d(TAG, "beginAnimation");
		// Timer and task are rebuilt each time because a cancelled TimerTask cannot be scheduled
		// again.
		stopTimers();
		Log.d("xlistview","timer create beginAnimation");
		if(timer==null)
			timer = new Timer();
		if(timerTask==null)
			timerTask = new MyTimerTask(handler, frames, alphas, dotViews);
		if (timer != null && timerTask != null) {
			timer.schedule(timerTask, 0, 100);
		}
	}

	public void cancelAnimation() {
		FCLog.d(TAG, "CancleTimer");
		stopTimers();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// onDetachedFromWindow stopped the dots, so a view reattached while loading restarts them
		// here.
		if (state == STATE_LOADING && timer == null)
			beginAnimation();
	}

	@Override
	protected void onDetachedFromWindow() {
		stopTimers();
		super.onDetachedFromWindow();
	}

	public void setVisiableHeight(int height) {
		// Clamps upward only: with minHeight 40, a request of 10 sets 40 and a request of 120 sets
		// 120.
		if (height < minHeight) 
			height = minHeight;
		LayoutParams lp = (LayoutParams)headerView.getLayoutParams();
		lp.height = height;
		headerView.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		// Returns the laid-out height, so right after setVisiableHeight it still reports the old
		// value until the next layout pass.
		return headerView.getHeight();
	}

	 public int getMinHeight(){
	  return minHeight;
	 }
	
	public int getState() {
		return state;
	}
	
	public TextView getHintTextView() {
		return hintTextView;
	}
	
	public void useNewFrames() {
		// Changes the images in place. useNewStyle reaches the arrow only at the next state
		// change, while refreshFrames applies the dots and background now.
		useNewStyle = true;
		frames[0] = getResources().getDrawable(R.drawable.fcrm_loading_p1_new);
		frames[1] = getResources().getDrawable(R.drawable.fcrm_loading_p2_new);
		frames[2] = getResources().getDrawable(R.drawable.fcrm_loading_p3_new);
		frames[3] = getResources().getDrawable(R.drawable.fcrm_loading_p4_new);
		background = getResources().getDrawable(R.drawable.fcrm_loading_bg_new);
		refreshFrames();
	}
	
	public void useDefaultFrames() {
		useNewStyle = false;
		frames[0] = getResources().getDrawable(R.drawable.fcrm_loading_p1);
		frames[1] = getResources().getDrawable(R.drawable.fcrm_loading_p2);
		frames[2] = getResources().getDrawable(R.drawable.fcrm_loading_p3);
		frames[3] = getResources().getDrawable(R.drawable.fcrm_loading_p4);
		background = getResources().getDrawable(R.drawable.fcrm_loading_bg);
		refreshFrames();
	}
	
	private void refreshFrames() {
		// Paints a static frame: dots get alphas 0 to 3 in order, that is 76, 51, 25, 0. A running
		// task, which shares the frames array, then cycles the new drawables.
		loadingBg.setImageDrawable(background);
		int index = 0;
		for (int i = 0; i < dotViews.length; i++) {
			frames[i].setAlpha((int)(255 * alphas[index]));
			dotViews[i].setImageDrawable(frames[i]);
			index ++;
			index %= alphas.length;
		}
	}
	
	static class MyTimerTask extends TimerTask {
		Handler handler;
		Drawable[] drawables;
		float[] alphas;
		ImageView[] dotViews;
		int frameIndex = 0;
		
		public MyTimerTask(Handler handler, Drawable[] drawables, float[] alphas, ImageView[] dotViews) {
			this.handler = handler;
			this.drawables = drawables;
			this.alphas = alphas;
			this.dotViews = dotViews;
		}
		/**
		 * Nulling the fields lets a runnable that is already posted detect the cancellation.
		 */
		@Override
		public boolean cancel() {
			boolean result =  super.cancel();
			handler = null;
			drawables = null;
			alphas = null;
			dotViews = null;
			return result;
		}

		@Override
		public void run() {
			// Skips ticks that fire after cancel has cleared the handler.
			if (handler == null)
				return;
			// Each frame is applied 100 ms after its tick, on the handler's thread, because views
			// must not be touched from the timer thread.
			handler.postDelayed(new Runnable() {
						
				@Override
				public void run() {
					// cancel clears all four fields together, so a null drawables means this
					// runnable was posted before cancellation and must do nothing.
					if (drawables == null)
						return;
					// Starting at frameIndex 0, the dots get 76, 51, 25, 0; the four steps wrap
					// frameIndex back to 0.
					for (int i = 0; i < dotViews.length; i++) {
						drawables[i].setAlpha((int) (255 * alphas[frameIndex]));
						dotViews[i].setImageDrawable(drawables[i]);
						frameIndex = (frameIndex + 1) % alphas.length;
					}
					// A net step of minus one per tick: 0 becomes 3, so the next frame is 0, 76,
					// 51, 25 and the brightest dot moves along by one.
					frameIndex = (frameIndex + alphas.length -1) % alphas.length;
				}
			}, 100);
		}
	}
}
