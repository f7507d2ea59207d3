/*
 * A RelativeLayout with nothing added, and its protected constructor limits creation to subclasses
 * and this package.
 */
package com.sybefen.plugin.crm.common_view;

import android.content.Context;
import android.widget.RelativeLayout;

public class BatchAddView extends RelativeLayout{
    protected BatchAddView(Context context) {
        super(context);
    }
}
