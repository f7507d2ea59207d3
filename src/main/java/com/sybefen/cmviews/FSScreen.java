package com.sybefen.cmviews;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Converts dp values to pixels using the application context's display density.
 */
public class FSScreen {
	private static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getApplicationContext().getResources()
				.getDisplayMetrics();
	}

	public static float getDensity(Context context) {
		return getDisplayMetrics(context).density;
	}
	
	/**
	 * dp转px
	 * 
	 * @param context
	 * @param dp
	 * @return
	 */
	public static int dpToPx(Context context, int dp) {
		// Adding 0.5 before truncation rounds to the nearest pixel for non-negative input. For
		// example, 151 dp at density 1.5 gives 226.5 + 0.5, so 227 px.
		return (int) (dp * getDensity(context) + 0.5f);
	}
}
