/*
 * Dialog base class that can size its window as a fraction of the screen width and centre it.
 */
package com.sybefen.plugin.crm.common_view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public class MyCustomDialog extends Dialog {
    public MyCustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Sets the window width to the screen width times widthRatio, truncated to whole pixels, and
     * centres the window. For example, 1080 px × 0.76 = 820.8, which becomes 820.
     */
    public void setSizeRatio(float widthRatio, float heightRatio) {
        Window window = this.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        float density = getDensity(this.getContext());
        int w = (int) (getContext().getResources().getDisplayMetrics().widthPixels * widthRatio);
        lp.width = w;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    private float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
