/*
 * Declares the three callbacks of an opportunity's more-operations menu and builds its menu items.
 * Each item carries an icon, a label and a string equal to the name of one abstract method below.
 * Subclasses supply the behaviour for edit, delete and discuss.
 */
package com.sybefen.plugin.crm.opportunity.controller;

import com.sybefen.plugin.crm.NoProguard;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2.ItemType;

public abstract class OpportunityMoreOpsWMController {

    public OpportunityMoreOpsWMController() {
        // the shared menu items are recreated whenever a controller is constructed
        editItem = new WebMenuItem2(ItemType.ITEM, R.drawable.common_web_menu_img_edit, "编辑", "onEdit");
        deleteItem = new WebMenuItem2(ItemType.ITEM, R.drawable.common_web_menu_img_delete, "删除", "onDelete");
        discussItem = new WebMenuItem2(ItemType.ITEM, R.drawable.common_web_menu_img_discuss, "讨论", "onDiscuss");
    }

    /**
     * Static and null until some controller is constructed; OpportunityAction reads them, so a
     * controller must exist before menus are built or null entries are added.
     */
    public static WebMenuItem2 editItem = null;
    public static WebMenuItem2 deleteItem = null;
    public static WebMenuItem2 discussItem = null;

    @NoProguard
    public abstract void onEdit();

    @NoProguard
    public abstract void onDelete();

    @NoProguard
    public abstract void onDiscuss();


}
