/*
 * Static helpers that read screen size, density and status bar height from the application
 * context's resources. initialize must run first, through FSInit, because every getter
 * dereferences appContext.
 */
package com.sybefen.plugin.crm.crm_home.component;

import android.content.Context;
import android.util.DisplayMetrics;

public class FSScreen2 {
	private static Context appContext;

	public static void initialize(Context context) {
		// Keeping the application context instead of the caller's context means an Activity is
		// never held in a static field.
		appContext = context.getApplicationContext();
	}

	public static float getDensity() {
		DisplayMetrics displayMetrics = appContext.getResources()
				.getDisplayMetrics();
		return displayMetrics.density;
	}

	public static int getScreenWidth() {
		DisplayMetrics metrics = appContext.getResources()
				.getDisplayMetrics();
		return metrics.widthPixels;
	}

	public static int getScreenHeight() {
		DisplayMetrics metrics = appContext.getResources()
				.getDisplayMetrics();
		return metrics.heightPixels;
	}

	public static int getStatusBarHeight() {
		int height = 0;
		int resourceId = appContext.getResources().getIdentifier(
				"status_bar_height", "dimen", "android");
		// getIdentifier returns 0 when no such resource exists, and height then stays 0.
		if (resourceId > 0) {
			height = appContext.getResources().getDimensionPixelSize(resourceId);
		}

		return height;
	}

	public static int dpToPx(int dp) {
		// Adding 0.5 before truncating rounds to the nearest pixel; for example, 10 dp at density
		// 1.5 gives 15.5, which truncates to 15.
		return (int) (dp * getDensity() + 0.5f);
	}

}
