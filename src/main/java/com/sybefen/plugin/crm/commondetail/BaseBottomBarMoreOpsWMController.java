/*
 * Abstract base for controllers of a bottom bar's "more operations" menu driven by a web page.
 * Shared static WebMenuItem2 entries pair an item type, an icon, a label and a string, and each
 * string matches one method declared in this class. Subclasses implement those methods.
 * getDefaultItems builds a fresh list of six of the shared entries in a fixed order. Every action
 * method carries NoProguard, and all but onCopy are abstract.
 */
package com.sybefen.plugin.crm.commondetail;

import com.mibetra.fs.NoProguard;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;

import java.util.ArrayList;
import java.util.List;

/**
 * 网页控制底部更多选项的控制器基类
 */
public abstract class BaseBottomBarMoreOpsWMController {

    /**
     * These public static items are single instances shared by every list and subclass, so
     * changing one affects all menus that use it.
     */
    public static WebMenuItem2 saleRecordItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.bottom_btn_salerecord, "销售记录", "onAddSaleRecord");
    public static WebMenuItem2 callItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.bottom_btn_call, "打电话", "onCall");
    public static WebMenuItem2 emailItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.bottom_btn_email, "发邮件", "onEmail");
    /**
     * The forward entry dispatches to onDiscuss, not to a method named for forwarding.
     */
    public static WebMenuItem2 forwardItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.bottom_btn_forward, "转发", "onDiscuss");
    public static WebMenuItem2 remindItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_icon_op_talk, "提醒", "onRemind");
    public static WebMenuItem2 scheduleItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_icon_op_talk, "日程", "onSchedule");
    public static WebMenuItem2 disableItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.crm_icon_delete, "作废", "onDisable");
    public static WebMenuItem2 deleteItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.crm_icon_back, "删除", "onDelete");
    public static WebMenuItem2 recoverItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.crm_icon_delete, "恢复", "onRecover");
    public static WebMenuItem2 changeOwnerItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.crm_icon_back, "更换负责人", "onChangeOwner");
    public static WebMenuItem2 copyItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.crm_icon_back, "复制", "onCopy");
    public static WebMenuItem2 startBpmFlowItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_icon_op_more, "发起流程", "startBpmFlow");
    public static WebMenuItem2 lockItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.crm_icon_back, "锁定", "onLock");
    public static WebMenuItem2 unlockItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.crm_icon_back, "解锁", "onUnLock");

    /**
     * The list is new on each call, but its elements are the shared static items. Other entries,
     * such as delete or lock, must be added by the caller.
     */
    public static List<WebMenuItem2> getDefaultItems() {
        List<WebMenuItem2> items = new ArrayList<WebMenuItem2>();
        items.add(saleRecordItem);
        items.add(callItem);
        items.add(emailItem);
        items.add(forwardItem);
        items.add(remindItem);
        items.add(scheduleItem);
        return items;
    }

    /**
     * Each abstract method here is the handler for the item whose string equals its name.
     */
    @NoProguard
    public abstract void onAddSaleRecord();

    @NoProguard
    public abstract void onCall();

    @NoProguard
    public abstract void onEmail();

    @NoProguard
    public abstract void onDiscuss();

    @NoProguard
    public abstract void onRemind();

    @NoProguard
    public abstract void onSchedule();

    @NoProguard
    public abstract void startBpmFlow();

    @NoProguard
    public abstract void onDisable();

    @NoProguard
    public abstract void onRecover();

    @NoProguard
    public abstract void onDelete();

    @NoProguard
    public abstract void onChangeOwner();

    /**
     * The only action with a default no-op body, so subclasses may skip overriding it.
     */
    @NoProguard
    public void onCopy() {
    }

    @NoProguard
    public abstract void onLock();

    @NoProguard
    public abstract void onUnLock();
}
