/*
 * Supplies the two bottom-bar actions of inventory editing, remove and batch edit, as shared
 * static menu items. The last argument of each item is the name of the handler method that
 * subclasses implement. getMenuItems builds a new list on every call, with delete first and batch
 * edit second.
 */
package com.sybefen.plugin.crm.inventory.controller;

import com.mibetra.fs.NoProguard;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;

import java.util.ArrayList;
import java.util.List;

/**
 * 盘点编辑底部的操作
 */

public abstract class InventoryEditBottomOpsWmController {

    public static boolean isDeleteAllowed, isBatchEditAllowed;

    public static WebMenuItem2 deleteMenuItem = new WebMenuItem2(
            WebMenuItem2.ItemType.ITEM, R.drawable.assist_visit, "移除", "onActionDelete");

    public static WebMenuItem2 batchEditMenuItem = new WebMenuItem2(
            WebMenuItem2.ItemType.ITEM, R.drawable.assist_visit, "批量编辑", "onActionBatchEdit");

    public static List<WebMenuItem2> getMenuItems() {
        List<WebMenuItem2> menuItems = new ArrayList<>();
        menuItems.add(deleteMenuItem);
        menuItems.add(batchEditMenuItem);
        return menuItems;
    }

    /**
     * The method name must stay equal to the string given to deleteMenuItem, because the item
     * refers to the handler only by that name.
     */
    @NoProguard
    public abstract void onActionDelete();

    @NoProguard
    public abstract void onActionBatchEdit();
}
