package com.sybefen.plugin.crm.crm_home.beans;

import android.content.Intent;

/**
 * An entrance card: its name, icon and the page it opens.
 */
public class SCEntranceData {
    public String name;
    public int iconResId;
    public Intent intent;
}
