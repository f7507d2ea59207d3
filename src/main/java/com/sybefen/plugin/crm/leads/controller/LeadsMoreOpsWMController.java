/*
 * Builds the lead detail screen's more-operations menu items and declares one abstract handler per
 * item for subclasses to implement. Each item's last argument spells its handler's name exactly.
 * The items live in static fields that every construction overwrites, so they hold whatever the
 * latest instance built.
 */
package com.sybefen.plugin.crm.leads.controller;

import com.mibetra.fs.NoProguard;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.commondetail.BaseBottomBarMoreOpsWMController;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;

public abstract class LeadsMoreOpsWMController extends BaseBottomBarMoreOpsWMController {
    public static WebMenuItem2 assignItem = null;
    public static WebMenuItem2 recycleItem = null;
    public static WebMenuItem2 transferItem = null;
    public static WebMenuItem2 receiveItem = null;
    public static WebMenuItem2 returnItem = null;
    public static WebMenuItem2 editItem = null;
    public static WebMenuItem2 addItem = null;
    public static WebMenuItem2 transferLeadItem = null;
    public static WebMenuItem2 invalidItem = null;
    public static WebMenuItem2 followingItem = null;

    /**
     * Ten items and ten handlers: each string matches one abstract method below, and the item
     * fields stay null until the first instance is built.
     */
    public LeadsMoreOpsWMController() {
        assignItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.crm_icon_allocation, "分配", "onAssign");
        recycleItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.crm_icon_back, "收回", "onRecycle");
        transferItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.crm_icon_transfer, "转移", "onTransfer");
        // This item names onDeal, not onFollowing, so subclasses handle it in onDeal.
        followingItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.crm_icon_handle, "跟进中", "onDeal");
        transferLeadItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.crm_icon_handle, "转换线索", "onTransferLead");
        invalidItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.crm_icon_handle, "无效", "onInvalid");
        receiveItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_icon_op_receive, "领取", "onReceive");
        // Several items share the same crm_icon_handle drawable.
        returnItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.crm_icon_handle, "退回", "onReturn");
        editItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.crm_icon_handle, "编辑", "onEdit");
        addItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.crm_icon_handle, "新建","onAdd");
    }
    @NoProguard
    public abstract void onAdd();
    @NoProguard
    public abstract void onDeal();
    @NoProguard
    public abstract void onAssign();
    @NoProguard
    public abstract void onRecycle();
    @NoProguard
    public abstract void onTransfer();
    @NoProguard
    public abstract void onTransferLead();
    @NoProguard
    public abstract void onReceive();
    @NoProguard
    public abstract void onEdit();
    @NoProguard
    public abstract void onReturn();
    @NoProguard
    public abstract void onInvalid();
}
