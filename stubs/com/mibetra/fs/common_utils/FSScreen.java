// Replaces the maker's common_utils FSScreen: sizes and unit conversions from the display metrics.
package com.mibetra.fs.common_utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class FSScreen {

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static DisplayMetrics getDisplayMetrics4(Context context) {
        return context.getApplicationContext().getResources().getDisplayMetrics();
    }

    private static DisplayMetrics metrics() {
        return getDisplayMetrics4(AppContext.get());
    }

    public static float getScreenDensity() {
        return metrics().density;
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    public static int getTwoThirdsScreenHeight(Context context) {
        return getScreenHeight(context) * 2 / 3;
    }

    /** Highest a dialog list may grow: half the screen. */
    public static int getMaxListHeight() {
        return getScreenHeight() / 2;
    }

    public static int getMaxListHeight(Context context) {
        return getScreenHeight(context) / 2;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int dip2px(float dp) {
        return toPx(metrics(), dp);
    }

    public static int dip2px(Context context, float dp) {
        return toPx(getDisplayMetrics(context), dp);
    }

    public static int dp2px(float dp) {
        return dip2px(dp);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, int dp) {
        return dip2px(context, dp);
    }

    public static int px2dip(float px) {
        return (int) (px / metrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return (int) (px / getDisplayMetrics(context).density + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics()) + 0.5f);
    }

    private static int toPx(DisplayMetrics dm, float dp) {
        float px = dp * dm.density;
        return (int) (px >= 0 ? px + 0.5f : px - 0.5f);
    }
}
