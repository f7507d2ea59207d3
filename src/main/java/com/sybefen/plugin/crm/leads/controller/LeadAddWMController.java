/*
 * Supplies the add screen's extra menu item: every construction replaces the shared static
 * scanCardMenuItem, whose last argument spells the name of the abstract onMp that subclasses
 * implement.
 */
package com.sybefen.plugin.crm.leads.controller;

import com.mibetra.fs.NoProguard;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.basic_setting.controller.AddWMController;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;

public abstract class LeadAddWMController extends AddWMController {
    public static WebMenuItem2 scanCardMenuItem = null;

    public LeadAddWMController() {
        scanCardMenuItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.transparent_icon, "扫名片", "onMp");
    }
    @NoProguard
    public abstract void onMp();
}
