/*
 * Builds the menu items for the customer detail page's more-operations menu, and declares as
 * abstract methods the handlers those items name. The items cover public-pool actions,
 * private-pool actions and approval actions, plus delete, abolish and change owner. The
 * constructor stores each item in a static field. All instances therefore share one set, and each
 * new instance replaces the items built by the one before. Concrete subclasses supply the handler
 * bodies.
 */
package com.sybefen.plugin.crm.customer.controller;

import com.mibetra.fs.NoProguard;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.commondetail.BaseBottomBarMoreOpsWMController;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;

/**
 * Each item's last constructor argument spells the name of one handler declared below, so renaming
 * a handler without changing its string, or the reverse, leaves the two no longer matching.
 */
public abstract class NewCustomerDetailMoreOpsWMController extends BaseBottomBarMoreOpsWMController {

    /**
     * Runs on every construction and overwrites all seventeen static items without checking
     * whether they were already built, so a reference read from a static field before a second
     * construction keeps pointing at the older object.
     */
    public NewCustomerDetailMoreOpsWMController() {
        /**
         * -------------------------------------------
         * 公海
         */
        assignItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_icon_op_assign, "分配", "onHighseaGAssign");
        transferItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.crm_icon_transfer, "转移", "onHighseaGTransfer");
        recycleItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_icon_op_withdraw, "收回", "onHighseaGRecycle");
        delayItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_icon_op_post, "延期", "onHighseaGDelay");

        receiveItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_icon_op_receive, "领取", "onHighseaURequest");
        returnItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_icon_op_return, "退回", "onHighseaUReject");

        /**
         * -------------------------------------------
         * 私海
         */
        addTradeItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.transparent_icon, "新建成交", "onUserAddTrade");

        // Like the trade item above, the private-pool items use a transparent icon, so only their
        // text shows.
        addOpportunityItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.transparent_icon, "新建预测(机会)", "onUserAddOpp");

        addServiceItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.transparent_icon, "添加服务记录", "onUserAddService");

        addContactItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.transparent_icon, "添加联系人", "onUserAddContact");

        /**
         * ------------------------------------------
         * 审核
         */
        changeApproverItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_icon_op_change, "更换审核人", "onSubmitterChangeApprover");

        approverPassItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_icon_op_right, "通过", "onApproverPassMore");

        approverRejectItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_icon_op_reject, "拒绝", "onApproverReject");

        approverMoreItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_icon_op_more, "更多", "onApproverMore");

        // Delete, abolish and change owner reuse the same drawable as the approver's more item, so
        // in the menu they differ only by their text.
        deleteItem2 = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_icon_op_more, "删除", "onDeleteCustomer");

        abolishItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_icon_op_more, "废除", "onAbolish");

        // onChangeOwner is also declared by the superclass, as the @Override on its abstract
        // redeclaration below shows, and this item names that shared handler.
        changeOwnerItem2 = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_icon_op_more, "更换责任人", "onChangeOwner");
    }

    /**
     * Static fields start as null when the class loads and stay null until the first constructor
     * runs, so reading them before any instance exists gives null.
     */
    public static WebMenuItem2 assignItem = null;
    public static WebMenuItem2 transferItem = null;
    public static WebMenuItem2 recycleItem = null;
    public static WebMenuItem2 delayItem = null;
    public static WebMenuItem2 returnItem = null;
    public static WebMenuItem2 receiveItem = null;
    public static WebMenuItem2 addServiceItem = null;
    public static WebMenuItem2 addTradeItem = null;
    public static WebMenuItem2 addOpportunityItem = null;
    public static WebMenuItem2 addContactItem = null;
    public static WebMenuItem2 changeApproverItem = null;
    public static WebMenuItem2 approverPassItem = null;
    public static WebMenuItem2 approverRejectItem = null;
    public static WebMenuItem2 approverMoreItem = null;
    public static WebMenuItem2 deleteItem2 = null;
    public static WebMenuItem2 abolishItem = null;
    public static WebMenuItem2 changeOwnerItem2 = null;



    /**
     * 公海 -> 分配
     */
    @NoProguard
    public abstract void onHighseaGAssign();

    /**
     * 公海 -> 转移
     */
    @NoProguard
    public abstract void onHighseaGTransfer();

    /**
     * 公海 -> 收回
     */
    @NoProguard
    public abstract void onHighseaGRecycle();

    /**
     * 公海 -> 延期
     */
    @NoProguard
    public abstract void onHighseaGDelay();

    /**
     * 公海 - 领取
     */
    @NoProguard
    public abstract void onHighseaURequest();

    //公海 - 退回
    @NoProguard
    public abstract void onHighseaUReject();

    /**
     * 私海 -> 新建成交
     */
    @NoProguard
    public abstract void onUserAddTrade();

    /**
     * 私海 -> 新建预测(机会)
     */
    @NoProguard
    public abstract void onUserAddOpp();

    //私海 -> 添加服务记录
    @NoProguard
    public abstract void onUserAddService();

    //私海 -> 添加联系人
    @NoProguard
    public abstract void onUserAddContact();


    /**
     * 更换责任人
     */
    @Override
    @NoProguard
    public abstract void onChangeOwner();

    /**
     * 审核 => 提交人更换审批人
     */
    @NoProguard
    public abstract void onSubmitterChangeApprover();

    /**
     * 审核 => 审核人通过
     */
    @NoProguard
    public abstract void onApproverPassMore();

    /**
     * 审核 => 审核人拒绝
     */
    @NoProguard
    public abstract void onApproverReject();

    /**
     * 审核 => 审核人点击更多操作按钮
     */
    @NoProguard
    public abstract void onApproverMore();

    /**
     * 删除
     */
    @NoProguard
    public abstract void onDeleteCustomer();

    /**
     * 废除
     */
    @NoProguard
    public abstract void onAbolish();
}
