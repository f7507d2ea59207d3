// Replaces the maker's fscommon ImmerseLayoutUtil: draws the screen under a translucent status bar and pads the title below it.
package com.sybefen.fscommon.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public class ImmerseLayoutUtil {

    public static void setImmerseTitleView(Activity activity, int titleViewId) {
        View title = activity.findViewById(titleViewId);
        if (title == null || Boolean.TRUE.equals(title.getTag(titleViewId))) {
            return;
        }
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBar = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
        title.setPadding(title.getPaddingLeft(), title.getPaddingTop() + statusBar, title.getPaddingRight(), title.getPaddingBottom());
        if (title.getLayoutParams() != null && title.getLayoutParams().height > 0) {
            title.getLayoutParams().height += statusBar;
        }
        title.setTag(titleViewId, Boolean.TRUE);
    }
}
