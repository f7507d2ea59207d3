/*
 * A LinearLayout subclass; the one-argument constructor passes null attributes to the two-argument
 * one, so both paths end in init.
 */
package com.sybefen.plugin.crm.common_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ConfigView extends LinearLayout {
    public ConfigView(Context context) {
        this(context, null);
    }

    public ConfigView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

    }

    private class ConfigTag {

    }
}
