/*
 * Static screen helpers built on the application context's DisplayMetrics: density, screen size,
 * dp/pixel conversion and a cached 0.66 share of the screen height.
 */
package com.sybefen.plugin.crm.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class FSScreen {
    private static int cachedTwoThirdsHeight;

    public FSScreen() {
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getApplicationContext().getResources().getDisplayMetrics();
    }

    public static float getDensity(Context context) {
        DisplayMetrics dm = getDisplayMetrics(context);
        return dm.density;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = getDisplayMetrics(context);
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = getDisplayMetrics(context);
        return dm.heightPixels;
    }

    public static int dip2px(Context context, int dp) {
        float scale = getDensity(context);
        // Adding 0.5 before truncating rounds to nearest, so 10 dp at density 2.75 gives 27.5 +
        // 0.5, which becomes 28 px.
        return (int)((float)dp * scale + 0.5F);
    }

    public static int px2dip(Context context, float pxValue) {
        float scale = getDensity(context);
        return (int)(pxValue / scale + 0.5F);
    }

    // Computed once and cached for later calls
    public static int getTwoThirdsScreenHeight(Context context) {
        // Once a positive value is stored, it is returned on every later call regardless of
        // orientation; a 1920 px height gives (int)1267.2 = 1267.
        if(cachedTwoThirdsHeight <= 0) {
            cachedTwoThirdsHeight = (int)((double)getScreenHeight(context) * 0.66D);
        }

        return cachedTwoThirdsHeight;
    }
}
