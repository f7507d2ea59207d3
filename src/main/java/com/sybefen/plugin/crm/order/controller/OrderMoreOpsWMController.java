/*
 * Abstract controller for the order detail toolbar menu. Its constructor builds WebMenuItem2
 * entries, and each entry pairs an icon and a label with a handler name string such as "onEdit".
 * The abstract methods below carry those same names, so a subclass supplies the behaviour for each
 * entry. The entries are stored in static fields, so they are shared by all instances and code
 * outside any instance can read them.
 */
package com.sybefen.plugin.crm.order.controller;

import com.mibetra.fs.NoProguard;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.commondetail.BaseBottomBarMoreOpsWMController;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;

/**
 * 功能：订单详情工具栏item控制器
 */
public abstract class OrderMoreOpsWMController extends BaseBottomBarMoreOpsWMController {
    /**
     * These statics stay null until the first controller is constructed. Every later construction
     * replaces all of them, so readers see the items of the most recent instance.
     */
    public static WebMenuItem2 editItem = null;
    public static WebMenuItem2 commitItem = null;
    public static WebMenuItem2 newRefundItem = null;
    public static WebMenuItem2 newPaymentItem = null;
    public static WebMenuItem2 newBillItem = null;
    public static WebMenuItem2 confirmItem = null;
    public static WebMenuItem2 refuseItem = null;

    public static WebMenuItem2 revocationItem = null;
    public static WebMenuItem2 addReturnOrderItem = null;

    public static WebMenuItem2 confirmDeliveryItem = null;
    public static WebMenuItem2 confirmReceiveItem = null;
    public static WebMenuItem2 receiptItem = null;

    public OrderMoreOpsWMController() {
        editItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.crm_icon_edit, "编辑", "onEdit");
        commitItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_action_icon_submit, "提交", "onCommit");
        // Unlike the other items, the three "new" entries use a transparent icon and take an extra
        // integer. The payment, refund and bill entries pass 1, 3 and 2 respectively, in that
        // order.
        newPaymentItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.transparent_icon, "新建回款", "onNewPayment", 1);
        newRefundItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.transparent_icon, "新建退款", "onNewRefund", 3);
        newBillItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.transparent_icon, "新建开票申请", "onNewBill", 2);
        confirmItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_action_icon_confirm, "确认", "onConfirm");
        refuseItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_action_icon_reject, "驳回", "onRefuse");
        // The recall, return, delivery, receive and receipt entries all reuse the same recall
        // icon.
        revocationItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_icon_op_recall, "撤回", "onRevocation");
        addReturnOrderItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_icon_op_recall, "退货", "onAddReturnOrder");
        confirmDeliveryItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_icon_op_recall, "确认发货", "onConfirmDelivery");
        confirmReceiveItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_icon_op_recall, "确认收货", "onConfirmReceive");
        receiptItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_icon_op_recall, "收款", "onReceipt");
    }

    /**
     * Each handler name here matches a string given to a menu item in the constructor. Renaming a
     * method without updating that string breaks the link between them.
     */
    @NoProguard
    public abstract void onEdit();

    @NoProguard
    public abstract void onCommit();

    @NoProguard
    public abstract void onRevocation();

    @NoProguard
    public abstract void onAddReturnOrder();

    @NoProguard
    public abstract void onConfirmDelivery();

    @NoProguard
    public abstract void onConfirmReceive();

    @NoProguard
    public abstract void onReceipt();

}
