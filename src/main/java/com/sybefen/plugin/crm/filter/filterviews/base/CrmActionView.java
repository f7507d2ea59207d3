/*
 * Abstract LinearLayout base for action panels that expose a title and a refresh step, plus an
 * optional icon id where the default -1 means none.
 */
package com.sybefen.plugin.crm.filter.filterviews.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class CrmActionView extends LinearLayout {

    public CrmActionView(Context context) {
        super(context);
    }

    public CrmActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void refresh();

    public abstract String getTitle();

    public int getIconResId(boolean hasFilter){
        return -1;
    }
}
