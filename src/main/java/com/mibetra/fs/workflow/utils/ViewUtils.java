/*
 * Builds Universal Image Loader display options. One placeholder drawable serves for loading,
 * empty URIs and failures; memory caching is the caller's choice, disk caching is always on,
 * scaling is exact and bitmaps decode as RGB_565.
 */
package com.mibetra.fs.workflow.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.mibetra.fs.workflow.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ViewUtils {

    public static DisplayImageOptions createImageOptions(Context context, int loadingDrawable, boolean cacheInMemory) {
        // Zero or negative ids fall back to the default user head, so 0 becomes
        // R.drawable.user_head.
        if (loadingDrawable <= 0) {
            loadingDrawable = R.drawable.user_head;
        }
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(loadingDrawable) // resource or drawable
                .showImageForEmptyUri(loadingDrawable) // resource or drawable
                .showImageOnFail(loadingDrawable) // resource or drawable
                .cacheInMemory(cacheInMemory)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY) // default ImageScaleType.IN_SAMPLE_POWER_OF_2
                .bitmapConfig(Bitmap.Config.RGB_565) // default  Bitmap.Config.ARGB_8888
                .build();
    }

}
