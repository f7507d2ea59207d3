/*
 * A TextView set up as a button: its text is centred and it is clickable from construction, with
 * the gap to its icon set through setIconPadding.
 */
package com.sybefen.fscommon_res.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** A text button with an icon beside its text. */
public class IconButton extends TextView {

    public IconButton(Context context) {
        this(context, null);
    }

    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // Clickable, so it takes presses even before a click listener is set.
        setClickable(true);
    }

    /** Space between the icon and the text, in pixels. */
    public void setIconPadding(int padding) {
        setCompoundDrawablePadding(padding);
    }
}
