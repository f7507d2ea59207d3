/*
 * Image loading listener that gives the target CircleImageView a white 2dp border once a bitmap
 * has loaded. Start, failure and cancel are ignored, so a load that never completes leaves the
 * view's border as it was.
 */
package com.mibetra.fs.workflow.views;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.cmviews.CircleImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Map;

class CrmHeadProgressLayout$1 implements ImageLoadingListener {
	public void onLoadingStarted(String imageUri, View view) {
	}
	
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		
	}
	
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if(loadedImage != null) {
			// Assumes the listener is attached only to CircleImageView targets; any other view
			// type would throw ClassCastException here.
			CircleImageView headView = (CircleImageView) view;
			headView.setBorderColor(Color.WHITE);
			headView.setBorderWidth(FSScreen.dip2px(view.getContext(), 2));
		}
	}
	
	public void onLoadingCancelled(String imageUri, View view) {
		
	}

}
