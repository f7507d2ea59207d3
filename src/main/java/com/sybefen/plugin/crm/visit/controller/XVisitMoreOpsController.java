/*
 * Builds the more-operations menu for visits and switches item icons between enabled and disabled
 * images. Three shared static items each carry an action string equal to an abstract method name;
 * subclasses implement those methods, and ProGuard is told to keep their names. Route planning is
 * always listed, while the other two appear only when their static flags are set, so those flags
 * must be set before getMenuItems is called.
 */
package com.sybefen.plugin.crm.visit.controller;

import android.text.TextUtils;

import com.mibetra.fs.NoProguard;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;

import java.util.ArrayList;
import java.util.List;

public abstract class XVisitMoreOpsController {
    public static WebMenuItem2 routePlanItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.route_plan, "路线规划", "onRoutePlan");
    public static WebMenuItem2 assistVisitItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.assist_visit, "设置协访", "onAssistVisit");
    public static WebMenuItem2 routeReuseItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.assist_visit, "路线重用", "onRouteReuse");

    public static boolean assistVisitEnabled = false; //是否显示设置协访功能
    public static boolean routeReuseEnabled = false; //是否显示路线重用功能

    @NoProguard
    public abstract void onRoutePlan(); //路线规划

    @NoProguard
    public abstract void onAssistVisit(); //设置协访

    @NoProguard
    public abstract void onRouteReuse(); //路线重用

    /**
     * With both flags false the list holds only route planning; with both true it holds three
     * items in the order plan, assist, reuse.
     */
    public static List<WebMenuItem2> getMenuItems(){ //更多操作
        List<WebMenuItem2> menuItems = new ArrayList<>();
        menuItems.add(routePlanItem);
        if (assistVisitEnabled)
            menuItems.add(assistVisitItem);
        if (routeReuseEnabled)
            menuItems.add(routeReuseItem);
        return menuItems;
    }

    /**
     * Matches by action string rather than identity, so a copy of an item also works; a null item,
     * empty action or unknown action leaves it unchanged. Route reuse uses the same icons as
     * assist visit.
     */
    public static void updateMenuItemIcon(WebMenuItem2 menuItem, boolean hasData){
        if (menuItem == null || TextUtils.isEmpty(menuItem.getAction()))
            return;
        if (menuItem.getAction().equals(routePlanItem.getAction())) //路线规划
            menuItem.setItemId(hasData ? R.drawable.route_plan : R.drawable.route_unable);
        else if (menuItem.getAction().equals(assistVisitItem.getAction())) //设置协访
            menuItem.setItemId(hasData ? R.drawable.assist_visit : R.drawable.assist_unable);
        else if (menuItem.getAction().equals(routeReuseItem.getAction())) //路线重用
            menuItem.setItemId(hasData ? R.drawable.assist_visit : R.drawable.assist_unable);
    }

}
