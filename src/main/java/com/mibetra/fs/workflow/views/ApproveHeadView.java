/*
 * Draws a round avatar with a second round image stacked on it for a status cover. Both images are
 * sized to a square of sizeDp and inset by paddingDp on the left and right. onMeasure forces the
 * children to that square and this view to the square plus both side insets. onLayout gives both
 * children the same box, so the status image, added second, is drawn over the avatar. The avatar
 * shows the placeholder drawable until setHeadImage sets a resource or loads a url.
 */
package com.mibetra.fs.workflow.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.mibetra.fs.common_utils.FSScreen;
import com.mibetra.fs.workflow.R;
import com.mibetra.fs.workflow.utils.ViewUtils;
import com.sybefen.cmviews.CircleImageView;
import com.sybefen.fshttp.web.http.WebApiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ApproveHeadView extends FrameLayout {
	/**
	 * 头像的大小，单位dp
	 */
	private float sizeDp = 36;
	private DisplayImageOptions displayOptions;
	private CircleImageView headImage, statusImage;
	/**
	 * Side inset in dp, used as the view's padding and again in measuring and layout, so all three
	 * must agree.
	 */
	private float paddingDp = 6f;
    
	
	public ApproveHeadView(Context context) {
	    super(context);
	    initView(context, null);
	}
	
	public ApproveHeadView(Context context, AttributeSet attrs) {
	    super(context,attrs);
	    initView(context, attrs);
	}
	
	private void initView(Context context, AttributeSet attrs) {
		headImage = new CircleImageView(context, attrs);
		statusImage = new CircleImageView(context, attrs);
		// The empty-uri drawable of these options doubles as the placeholder shown at once, before
		// any image is set.
		displayOptions = ViewUtils.createImageOptions(context, R.drawable.approve_head_single, true);
		headImage.setImageDrawable(displayOptions.getImageForEmptyUri(getResources()));
		addView(headImage);
		addView(statusImage);
		setPadding(FSScreen.dp2px(paddingDp), 0, FSScreen.dp2px(paddingDp), 0);
	}
	
	public void setSizeDp(float sizeDp) {
		this.sizeDp = sizeDp;
		requestLayout();
	}
	
    @Override
    protected void onMeasure(final int widthMeasureSpec,
    		final int heightMeasureSpec) {
    	// The parent's specs are ignored: with sizeDp 36 and paddingDp 6, each child is 36dp
    	// square and this view is 48dp wide by 36dp tall.
    	measureChildren(View.MeasureSpec.makeMeasureSpec(FSScreen.dp2px(sizeDp), View.MeasureSpec.EXACTLY),
    			View.MeasureSpec.makeMeasureSpec(FSScreen.dp2px(sizeDp), View.MeasureSpec.EXACTLY));
    	setMeasuredDimension(View.MeasureSpec.makeMeasureSpec(FSScreen.dp2px(sizeDp + paddingDp * 2), View.MeasureSpec.EXACTLY),
    			View.MeasureSpec.makeMeasureSpec(FSScreen.dp2px(sizeDp), View.MeasureSpec.EXACTLY));
    }

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		final int padding = FSScreen.dp2px(paddingDp);
		final int w = right - left;
		final int h = bottom - top;
		// Both children get one rectangle, the full height and the width less the padding on each
		// side, so the overlay covers the avatar exactly.
		headImage.layout(padding, 0, w - padding, h);
		statusImage.layout(padding, 0, w - padding, h);
	}
	
	public void setBorderColor(int borderColor) {
		headImage.setBorderColor(borderColor);
		statusImage.setBorderColor(borderColor);
	}
	
	public void setBorderWidth(int width) {
		headImage.setBorderWidth(width);
		statusImage.setBorderWidth(width);
	}
	
	public void setHeadImage(int resId) {
		headImage.setImageResource(resId);
	}

	public void setHeadImage(String url) {
		// The url goes through getDownloadUrlForImg with 4 before loading, and displayOptions
		// supply the placeholder while the image loads.
		ImageLoader.getInstance().displayImage(WebApiUtils.getDownloadUrlForImg(url, 4), headImage, displayOptions);
	}
	
	public void setStatusImg(int resId) {
		statusImage.setImageResource(resId);
	}
	
	/**
	 * Does the same as setStatusImg; both replace the overlay image.
	 */
	public void setCoverImage(int resId) {
		statusImage.setImageResource(resId);
	}
	
}
