/*
 * Applies the Roboto-Light font, loaded from assets through TypefaceHelper, to a text view.
 */
package com.sybefen.plugin.crm.crm_home.helper;

import android.graphics.Typeface;
import android.widget.TextView;

import com.afollestad.materialdialogs.util.TypefaceHelper;

public class RobotoLightHelper {

    /**
     * 设置为 Roboto-Light 字体
     *
     * @param textView
     */
    public static void applyRobotoLight(TextView textView) {
        Typeface boldTypeface = TypefaceHelper.get(textView.getContext(), "Roboto-Light.ttf");
        // When the font cannot be loaded, the current typeface stays.
        if (boldTypeface != null) {
            textView.setTypeface(boldTypeface);
        }
    }
}
