/*
 * Keeps a static map from operation action strings to shared web menu items, and turns a list of
 * operations into the menu items that have an entry. Each time any subclass is constructed, both
 * static items are replaced and re-registered under "Add" and "IntelligentForm", so lookups find
 * nothing until a controller exists. The callback strings given to the items match the two
 * abstract methods, which subclasses implement and which carry @NoProguard.
 */
package com.mibetra.fs.metadata.list.webmenu;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.mibetra.fs.NoProguard;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.actions.OperationItem;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class MetaWMController {

    /**
     * Shared by every controller instance and keyed by OperationItem.action; the newest
     * constructed controller's items overwrite earlier ones.
     */
    public static Map<String, WebMenuItem2> menuItemsByAction = new ArrayMap<>();

    public static WebMenuItem2 manualAddItem = null;

    public static WebMenuItem2 smfAddItem = null;

    public MetaWMController() {
        manualAddItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.meta_transparent_icon, "手动新建", "onManualAdd");

        smfAddItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.meta_transparent_icon, "智能表单", "onSMFAdd");

        menuItemsByAction.put("Add", manualAddItem);
        menuItemsByAction.put("IntelligentForm", smfAddItem);
    }

    @NoProguard
    public abstract void onManualAdd();

    @NoProguard
    public abstract void onSMFAdd();

    /**
     * Keeps the order of funsList and drops actions with no entry; a repeated action adds the same
     * item again. Null or empty input gives an empty list, never null.
     */
    public static List<WebMenuItem2> getWebMenuItems(List<OperationItem> funsList) {
        List<WebMenuItem2> resultItemList = new ArrayList<>();

        if (funsList == null
                || funsList.isEmpty()) {
            return resultItemList;
        }

        for (OperationItem operationItem : funsList) {
            WebMenuItem2 webMenuItem2 = MetaWMController.menuItemsByAction.get(operationItem.action);
            if (webMenuItem2 != null) {
                resultItemList.add(webMenuItem2);
            }
        }

        return resultItemList;
    }

    /**
     * Returns null for a null operation, an empty action, or an action with no entry.
     */
    public static WebMenuItem2 getWebMenuItem(OperationItem operationItem) {
        if (operationItem == null
                || TextUtils.isEmpty(operationItem.action)) {
            return null;
        }

        return menuItemsByAction.get(operationItem.action);
    }
}
