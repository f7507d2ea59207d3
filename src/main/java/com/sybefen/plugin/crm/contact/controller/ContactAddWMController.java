/*
 * Defines the contact add menu items for an H5 page, each pairing a label with a method-name
 * string. The abstract onMp and onSelectLocalContact, which subclasses implement, match those
 * strings.
 */
package com.sybefen.plugin.crm.contact.controller;

import com.mibetra.fs.NoProguard;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.basic_setting.controller.AddWMController;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;

public abstract class ContactAddWMController extends AddWMController {

    /**
     * Every construction reassigns the shared static items, so the newest instance's items are the
     * ones ContactAction.getContactMenuItems reads.
     */
    public ContactAddWMController(){
        scanCardItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.transparent_icon, "扫名片", "onMp");
        localContactItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.transparent_icon, "通讯录导入", "onSelectLocalContact");
    }
    /**
     * 扫名片
     */
    public static WebMenuItem2 scanCardItem = null;
    /**
     * 通讯录导入
     */
    public static WebMenuItem2 localContactItem = null;

    @NoProguard
    public abstract void onMp();

    @NoProguard
    public abstract void onSelectLocalContact();
}
