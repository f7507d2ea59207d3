/*
 * Holds one approval button's colour resource, icon resource, label and click listener. There are
 * no setters, and ApprovalProcessLayout reads all four values when it builds the button.
 */
package com.sybefen.plugin.crm.workflow.beans;

import android.view.View;

public class ApprovalButtonsBean {
    private int colorId;
    private int iconId;
    private String text;
    private View.OnClickListener clickListener;

    /**
     * colorId and iconId are resource ids, which are resolved later through getResources.
     */
    public ApprovalButtonsBean(int colorId, int iconId, String text, View.OnClickListener clickListener) {
        this.colorId = colorId;
        this.iconId = iconId;
        this.text = text;
        this.clickListener = clickListener;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public String getText() {
        return text;
    }

    public int getIconId() {
        return iconId;
    }

    public int getColorId() {
        return colorId;
    }
}
