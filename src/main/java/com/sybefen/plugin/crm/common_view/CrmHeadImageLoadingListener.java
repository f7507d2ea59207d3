/*
 * Image loader listener for head images that adds a white border 2dp wide once a bitmap has
 * loaded; the start, failure and cancel callbacks do nothing, so a failed load gets no border.
 */
package com.sybefen.plugin.crm.common_view;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import com.mibetra.fs.common_utils.FSScreen;
import com.sybefen.cmviews.CircleImageView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Map;

class CrmHeadImageLoadingListener implements ImageLoadingListener {
    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason
            failReason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap
            loadedImage) {
        // The target view must be a CircleImageView, and the width is converted from 2dp to pixels
        // for the screen density.
        if (loadedImage != null) {
            CircleImageView circleImageView = (CircleImageView) view;
            circleImageView.setBorderColor(Color.WHITE);
            circleImageView.setBorderWidth(FSScreen.dip2px(view.getContext(), 2f));
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
