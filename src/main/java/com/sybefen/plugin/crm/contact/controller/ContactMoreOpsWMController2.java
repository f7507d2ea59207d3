/*
 * Defines the contact detail bottom-bar more-ops items for share and save-to-phone. Each item's
 * last argument matches the abstract method a subclass implements, onShare or onSave2Local.
 */
package com.sybefen.plugin.crm.contact.controller;

import com.mibetra.fs.NoProguard;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.commondetail.BaseBottomBarMoreOpsWMController;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;

/**
 * 联系人 更多操作 共享/保存到手机
 */

public abstract class ContactMoreOpsWMController2 extends BaseBottomBarMoreOpsWMController {

    /**
     * Writes the static fields on every construction, so any static reader sees the latest
     * instance's items.
     */
    public ContactMoreOpsWMController2(){
        shareItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.crm_icon_allocation, "共享", "onShare");
        saveToPhoneItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.crm_icon_delete, "保存到手机", "onSave2Local");
    }

    /**
     * 共享
     */
    public static WebMenuItem2 shareItem = null;
    /**
     * 保存到手机
     */
    public static WebMenuItem2 saveToPhoneItem = null;

    @NoProguard
    public abstract void onShare();

    @NoProguard
    public abstract void onSave2Local();
}
