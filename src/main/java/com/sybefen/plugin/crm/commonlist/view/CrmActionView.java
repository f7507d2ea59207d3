/*
 * Base class for panels shown by the list screen. Each panel supplies a title and a reset() hook.
 * getIconRes returns -1 for either status unless a subclass overrides it.
 */
package com.sybefen.plugin.crm.commonlist.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class CrmActionView extends LinearLayout {
    public abstract String getTitle();

    public abstract void reset();

    public int getIconRes(boolean notDefaultStatus) {
        return -1;
    }

    public CrmActionView(final Context context) {
        super(context);
    }

    public CrmActionView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
