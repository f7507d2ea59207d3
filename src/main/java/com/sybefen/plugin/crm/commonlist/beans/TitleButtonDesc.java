/*
 * Describes a title-bar button as an icon resource, a click listener and a background resource,
 * which the constructor always sets to the same action-bar drawable. The factory methods differ
 * only in the icon they pass, and createButton accepts any icon.
 */
package com.sybefen.plugin.crm.commonlist.beans;

import android.view.View;

import com.sybefen.plugin.crm.R;

public class TitleButtonDesc {
    public int backgroundRes;
    public int iconRes;
    public View.OnClickListener clickListener;

    public TitleButtonDesc(int iconRes, View.OnClickListener clickListener) {
        backgroundRes = R.drawable.btn_actionbar_top_bg;
        this.iconRes = iconRes;
        this.clickListener = clickListener;

    }

    public static TitleButtonDesc createAddButton(View.OnClickListener clickListener) {
        return new TitleButtonDesc(R.drawable.barbuttonicon_add, clickListener);
    }

    public static TitleButtonDesc createMoreButton(View.OnClickListener clickListener) {
        return new TitleButtonDesc(R.drawable.title_more, clickListener);
    }

    public static TitleButtonDesc createButton(int iconRes, View.OnClickListener clickListener) {
        return new TitleButtonDesc(iconRes, clickListener);
    }
}
