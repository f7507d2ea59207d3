/*
 * A LinearLayout subclass that carries an integer position, readable through getPosition.
 */
package com.sybefen.plugin.crm.common_view;

import android.widget.LinearLayout;

public class TitleCenterView extends LinearLayout {
    private int position;

    protected TitleCenterView() {
        super(null);
    }

    public int getPosition() {
        return position;
    }
}
