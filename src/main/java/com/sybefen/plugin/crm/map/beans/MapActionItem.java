/*
 * Holds one row action for the map list: its title, icon resource and click handler. The
 * constructor leaves description null.
 */
package com.sybefen.plugin.crm.map.beans;

import android.view.View;

public class MapActionItem
{
    public String title;
    public String description;
    public int iconRes;
    public View.OnClickListener listener;

    public MapActionItem(String title, int iconRes, View.OnClickListener listener)
    {
        this.title = title;
        this.iconRes = iconRes;
        this.listener = listener;
    }
}
