/*
 * Load-more footer view: it inflates a layout holding a hint text, a loading panel and four dot
 * images, and switches the text and panel visibility by state. Entering the loading state starts a
 * java.util.Timer whose task fires every 100 ms on the timer thread and posts a runnable through a
 * Handler, so the dot images change on the handler's thread. The view and the task share the
 * frameDrawables, alphas and dotViews arrays, so swapping drawables in showFooter or showEmptyView
 * reaches a running animation. The timer is cancelled on detach and restarted on attach if the
 * loading panel is still visible.
 */
package com.sybefen.cmviews.xlistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybefen.cmviews.R;
import com.sybefen.fxlog.FCLog;

import java.util.Timer;
import java.util.TimerTask;

public class XListViewFooter extends LinearLayout {
	private final static String TAG = "XListViewFooter";

	/**
	 * State codes compared in setState; any other value, including 0, selects the normal hint.
	 */
	private final static int STATE_READY = 1;
	private final static int STATE_LOADING = 2;
	
	private Context context;
	private View contentView;
	private RelativeLayout loadingView;
	private ImageView loadingBg;
	private ImageView[] dotViews = new ImageView[4];
	private TextView hintTextView;
	private Timer timer;
	MyFooterTimerTask timerTask;
	private Handler handler;
	private Drawable[] frameDrawables = new Drawable[4];
	private Drawable background = getResources().getDrawable(R.drawable.fcrm_loading_bg);
	/**
	 * Alpha fractions rotated across the dots; 255 times these gives 76, 51, 25 and 0. The
	 * animation indexes dotViews and frameDrawables by the same dot index, so those two must be
	 * equally long, while alphas is indexed modulo its own length.
	 */
	private float[] alphas = new float[]{0.3F, 0.2F, 0.1F, 0};
	
	public XListViewFooter(Context context) {
		super(context);
		init(context);
	}
	
	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context,attrs);
		init(context);
	}
	
	public void setState(int state) {
		// The panel is hidden and any timer stopped first, so only the loading branch below shows
		// the panel again.
		loadingView.setVisibility(View.INVISIBLE);
		if (timer != null) {
			timer.cancel();
		}

		if (state == STATE_READY) {
			hintTextView.setVisibility(View.VISIBLE);
			hintTextView.setText(R.string.xlistview_footer_hint_ready);
		} else if (state == STATE_LOADING) {
			loadingView.setVisibility(View.VISIBLE);
			hintTextView.setVisibility(View.VISIBLE);
			hintTextView.setText(R.string.xlistview_header_hint_loading);
			beginAnimation();
		} else {
			hintTextView.setVisibility(View.VISIBLE);
			hintTextView.setText(R.string.xlistview_footer_hint_normal);
		}
	}
	
	private void beginAnimation() {
		FCLog.d(TAG, "beginAnimation");
		// Timer and task are both discarded and rebuilt, because a cancelled Timer or TimerTask
		// cannot be scheduled again (Timer.schedule throws IllegalStateException).
		cancelTimer();
		Log.d("XListViewFooter","timer create beginAnimation");
		if(timer==null)
			timer = new Timer();
		if(timerTask==null)
			timerTask = new MyFooterTimerTask(handler, frameDrawables, alphas, dotViews);
		if (timer != null && timerTask != null) {
			// The first tick runs at once, then one every 100 ms.
			timer.schedule(timerTask, 0, 100);
		}
	}
	
	public void stopAnimation() {
		FCLog.d(TAG, "CancleTimer");
		cancelTimer();
	}
	
	/**
	 * Cancels and nulls both; the task's cancel also clears its references, so runnables already
	 * posted to the handler return without touching the dots.
	 */
	void cancelTimer() {
		if(timer!= null){
			timer.cancel();
			timer = null;
			FCLog.d(TAG, "CancleTimer");
		}
		if(timerTask!=null){
			FCLog.d(TAG, "CancleTask");
			timerTask.cancel();
			timerTask = null;
		}
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// onDetachedFromWindow stopped the timer, so a view reattached mid-load restarts its dots
		// here.
		if (loadingView.getVisibility() == View.VISIBLE && timer == null)
			beginAnimation();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the timer thread from posting frames for a view that is no longer attached.
		cancelTimer();
		super.onDetachedFromWindow();
	}

	public void showNoMore() {
		hintTextView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.INVISIBLE);
		hintTextView.setText(R.string.xlistview_footer_hint_nomore);
	}
	
	public void setFootText(String footText){
        hintTextView.setVisibility(View.VISIBLE);
        hintTextView.setText(footText);
	}
	
	public void setBottomMargin(int bottomMargin) {
		// Negative margins are ignored. The cast assumes contentView carries LinearLayout params
		// and throws ClassCastException otherwise.
		if (bottomMargin < 0)
			return;
		LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
		lp.bottomMargin = bottomMargin;
		contentView.setLayoutParams(lp);
	}
	
	public int getBottomMargin() {
		LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
		return lp.bottomMargin;
	}

	public void hide() {
		LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
		// Zero height plus GONE collapses the footer completely; hideFooter undoes both.
		lp.height = 0;
		contentView.setLayoutParams(lp);
		setVisibility(View.GONE);
	}
	
	public void hideFooter() {
		LayoutParams lp = (LayoutParams)contentView.getLayoutParams();
		// Reverses hide(): the content wraps its children again and the footer becomes visible.
		lp.height = LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
		setVisibility(View.VISIBLE);
	}
	
	private void init(Context context) {
		this.context = context;
		handler = new Handler();
		// Inflating with a null root drops the layout root's own params, so width and height are
		// set explicitly below.
		LinearLayout moreView = (LinearLayout)LayoutInflater.from(this.context).inflate(R.layout.cmviews_xlistview_footer, null);
		addView(moreView);
		moreView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		loadingView = (RelativeLayout) moreView.findViewById(R.id.xlistview_header_loading);
		contentView = moreView.findViewById(R.id.xlistview_footer_content);
		hintTextView = (TextView)moreView.findViewById(R.id.xlistview_header_hint_textview);
		// These lookups search this view rather than moreView, and they succeed only because
		// moreView was added above.
		loadingBg = (ImageView) findViewById(R.id.xlistview_header_loading_bg);
		dotViews[0] = (ImageView) findViewById(R.id.xlistview_header_1);
		dotViews[1] = (ImageView) findViewById(R.id.xlistview_header_2);
		dotViews[2] = (ImageView) findViewById(R.id.xlistview_header_3);
		dotViews[3] = (ImageView) findViewById(R.id.xlistview_header_4);
		frameDrawables[0] = getResources().getDrawable(R.drawable.fcrm_loading_p1_new);
		frameDrawables[1] = getResources().getDrawable(R.drawable.fcrm_loading_p2_new);
		frameDrawables[2] = getResources().getDrawable(R.drawable.fcrm_loading_p3_new);
		frameDrawables[3] = getResources().getDrawable(R.drawable.fcrm_loading_p4_new);
		timerTask = new MyFooterTimerTask(handler, frameDrawables, alphas, dotViews);
	}
	
	public TextView getHintTextView() {
		return hintTextView;
	}
	
	public void showFooter() {
		// Replaces the elements, not the array, so a running task, which holds the same array,
		// draws the new images on its next tick.
		frameDrawables[0] = getResources().getDrawable(R.drawable.fcrm_loading_p1_new);
		frameDrawables[1] = getResources().getDrawable(R.drawable.fcrm_loading_p2_new);
		frameDrawables[2] = getResources().getDrawable(R.drawable.fcrm_loading_p3_new);
		frameDrawables[3] = getResources().getDrawable(R.drawable.fcrm_loading_p4_new);
	}
	
	public void showEmptyView() {
		// The same in-place swap, using the other image set.
		frameDrawables[0] = getResources().getDrawable(R.drawable.fcrm_loading_p1);
		frameDrawables[1] = getResources().getDrawable(R.drawable.fcrm_loading_p2);
		frameDrawables[2] = getResources().getDrawable(R.drawable.fcrm_loading_p3);
		frameDrawables[3] = getResources().getDrawable(R.drawable.fcrm_loading_p4);
	}
	
	static class MyFooterTimerTask extends TimerTask {
		Handler handler;
		Drawable[] drawables;
		float[] alphas;
		ImageView[] dotViews;
		int frameIndex = 0;

		/**
		 * Stores references to the footer's arrays, not copies, so later element changes reach the
		 * animation.
		 */
		public MyFooterTimerTask(Handler handler, Drawable[] drawable, float[] alpha, ImageView[] imageViews) {
			this.handler = handler;
			this.drawables = drawable;
			this.alphas = alpha;
			this.dotViews = imageViews;
		}

		@Override
		public boolean cancel() {
			boolean result = super.cancel();
			handler = null;
			drawables = null;
			alphas = null;
			dotViews = null;
			return result;
		}

		@Override
		public void run() {
			// Views must not be touched from the timer thread, so the frame change is posted to
			// the handler's thread.
			handler.post(new Runnable(){

				@Override
				public void run() {
					if (dotViews == null || drawables == null || alphas == null)
						return;
					// Each dot i gets alphas[frameIndex], and frameIndex advances by one per dot;
					// starting at 0, the dots get 76, 51, 25, 0.
					for (int i = 0; i < dotViews.length; i++) {
						drawables[i].setAlpha((int)(255 * alphas[frameIndex]));
						dotViews[i].setImageDrawable(drawables[i]);
						frameIndex = (frameIndex + 1) % alphas.length;
					}
					// The loop advanced frameIndex by a full cycle, so this nets one step back: 0
					// becomes 3, the next tick gives 0, 76, 51, 25, and the brightest dot moves on
					// by one.
					frameIndex = (frameIndex + alphas.length -1) % alphas.length;
				}
				
			});
		}
	}
}
