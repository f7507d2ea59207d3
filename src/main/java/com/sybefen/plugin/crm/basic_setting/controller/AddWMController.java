/*
 * Base for screens offering two add actions: subclasses implement the two abstract handlers, and
 * construction builds one menu item for each, passing that handler's method name as a string.
 */
package com.sybefen.plugin.crm.basic_setting.controller;

import com.mibetra.fs.NoProguard;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;

public abstract class AddWMController {

    @NoProguard
    public abstract void onManualAdd();

    @NoProguard
    public abstract void onICAdd();

    /**
     * Static, so every new instance replaces both items for all readers of these fields; they stay
     * null until the first subclass is constructed.
     */
    public static WebMenuItem2 manualAddMenu = null;
    public static WebMenuItem2 smartFormAddMenu = null;


    public AddWMController() {
        manualAddMenu = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.transparent_icon, "手动新建", "onManualAdd");
        smartFormAddMenu = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.transparent_icon, "智能表单", "onICAdd");
    }
}
