/*
 * Abstract web-menu controller for adding customers. Constructing any subclass replaces the shared
 * static scanCardMenuItem, whose action string "onMp" equals the abstract handler's name.
 */
package com.sybefen.plugin.crm.customer.controller;

import com.mibetra.fs.NoProguard;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.basic_setting.controller.AddWMController;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;

public abstract class   CustomerAddWMController extends AddWMController {
    public static WebMenuItem2 scanCardMenuItem = null;

    @NoProguard
    public abstract void onMp();

    public CustomerAddWMController() {
        super();
        scanCardMenuItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.transparent_icon, "扫名片", "onMp");
    }
}
