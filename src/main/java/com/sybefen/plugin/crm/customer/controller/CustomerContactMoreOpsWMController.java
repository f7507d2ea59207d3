/*
 * Abstract web-menu controller that defines three contact actions: scanning a card, adding a
 * contact and linking a contact. Each item's action string equals one abstract handler name, so a
 * handler and its string must change together.
 */
package com.sybefen.plugin.crm.customer.controller;

import com.mibetra.fs.NoProguard;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;

public abstract class CustomerContactMoreOpsWMController {

    public static WebMenuItem2 scanCardMenuItem = null;
    public static WebMenuItem2 addContactMenuItem = null;
    public static WebMenuItem2 connectContactMenuItem = null;

    /**
     * Each construction replaces all three static items shared across instances; they stay null
     * until the first subclass is built.
     */
    public CustomerContactMoreOpsWMController() {
        super();
        scanCardMenuItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.transparent_icon, "扫名片", "onScanMP");
        addContactMenuItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.transparent_icon, "新建", "onAddContact");
        connectContactMenuItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.transparent_icon, "关联联系人", "onConnectContact");
    }

    @NoProguard
    public abstract void onScanMP();


    @NoProguard
    public abstract void onAddContact();


    @NoProguard
    public abstract void onConnectContact();
}
