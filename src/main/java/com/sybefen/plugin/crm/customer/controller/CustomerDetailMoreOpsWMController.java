/*
 * Builds the web menu items for a customer detail page's more-operations menu and declares the
 * callbacks they point to. Each item gets an icon, a Chinese label and the name of one abstract
 * method in this class. The constructor writes static fields, so each new instance replaces the
 * items of earlier ones and all instances see the latest set. Subclasses supply the callbacks, and
 * @NoProguard keeps their names unchanged so the strings in the items still match them.
 */
package com.sybefen.plugin.crm.customer.controller;

import com.sybefen.plugin.crm.NoProguard;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;

public abstract class CustomerDetailMoreOpsWMController {

	/**
	 * Every item stays null until the first instance is constructed, so static reads before that
	 * return null.
	 */
	public static WebMenuItem2 assignItem = null;
	public static WebMenuItem2 transferItem = null;
	public static WebMenuItem2 recycleItem = null;
	public static WebMenuItem2 delayItem = null;

	/**
	 * Requester-side items: 领取 (receive) names onHighseaURequest and 退回 (return) names
	 * onHighseaUReject.
	 */
	public static WebMenuItem2 highseaRejectItem = null;
	public static WebMenuItem2 highseaRequestItem = null;

	public static WebMenuItem2 addSalesRecordItem = null;
	public static WebMenuItem2 addServiceRecordItem = null;
	public static WebMenuItem2 addTradeItem = null;
	public static WebMenuItem2 addOpportunityItem = null;
	public static WebMenuItem2 addContactItem = null;
	public static WebMenuItem2 discussItem = null;
	public static WebMenuItem2 scheduleItem = null;
	public static WebMenuItem2 notifyItem = null;

	/**
	 * Items offered to the submitter of an approval: discussion and changing the approver.
	 */
	public static WebMenuItem2 submitterTalkItem = null;
	public static WebMenuItem2 changeApproverItem = null;

	/**
	 * Items offered to the approver: pass, reject and a further-options entry.
	 */
	public static WebMenuItem2 approverPassItem = null;
	public static WebMenuItem2 approverRejectItem = null;
	public static WebMenuItem2 approverMoreItem = null;

	/**
	 * Reassigns all nineteen static items on each call. Each item's last string equals the name of
	 * a method declared below; for example, assignItem carries onHighseaGAssign. When a callback
	 * is renamed, update its string here as well.
	 */
	public CustomerDetailMoreOpsWMController() {
		assignItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_icon_op_assign, "分配", "onHighseaGAssign");
		transferItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.crm_icon_transfer, "转移", "onHighseaGTransfer");
		recycleItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_icon_op_withdraw, "收回", "onHighseaGRecycle");
		delayItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_icon_op_post, "延期", "onHighseaGDelay");

		highseaRequestItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_icon_op_receive, "领取", "onHighseaURequest");
		highseaRejectItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_icon_op_return, "退回", "onHighseaUReject");

		// These five share the transparent_icon drawable instead of a distinct icon each.
		addTradeItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.transparent_icon, "新建成交", "onUserAddTrade");
		addOpportunityItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.transparent_icon, "新建预测(机会)", "onUserAddOpp");
		addSalesRecordItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.transparent_icon, "添加销售记录", "onUserAddEvent");
		addServiceRecordItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.transparent_icon, "添加服务记录", "onUserAddService");
		addContactItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.transparent_icon, "添加联系人", "onUserAddContact");

		// Same icon and label 讨论 as submitterTalkItem, but this one names onUserDiscuss and the
		// other names onSubmiterTalk.
		discussItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_icon_op_talk, "讨论", "onUserDiscuss");
		scheduleItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_icon_op_schedule, "日程", "onUserSchedule");
		notifyItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_icon_op_remind, "提醒", "onUserNotificate");

		submitterTalkItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_icon_op_talk, "讨论", "onSubmiterTalk");
		changeApproverItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_icon_op_change, "更换审核人", "onSubmitterChangeApprover");

		// The pass item names onApproverPassMore rather than a plain pass method.
		approverPassItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_icon_op_right, "通过", "onApproverPassMore");
		approverRejectItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_icon_op_reject, "拒绝", "onApproverReject");
		approverMoreItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_icon_op_more, "更多", "onApproverMore");
	}

	@NoProguard
	public abstract void onHighseaGAssign();

	@NoProguard
	public abstract void onHighseaGTransfer();

	@NoProguard
	public abstract void onHighseaGRecycle();

	@NoProguard
	public abstract void onHighseaGDelay();

	@NoProguard
	public abstract void onHighseaURequest();

	@NoProguard
	public abstract void onHighseaUReject();

	@NoProguard
	public abstract void onUserAddTrade();

	@NoProguard
	public abstract void onUserAddOpp();

	@NoProguard
	public abstract void onUserAddEvent();

	@NoProguard
	public abstract void onUserAddService();

	@NoProguard
	public abstract void onUserAddContact();

	@NoProguard
	public abstract void onUserDiscuss();

	@NoProguard
	public abstract void onUserSchedule();

	@NoProguard
	public abstract void onUserNotificate();

	/**
	 * Spelled exactly as the string in submitterTalkItem, with a single t in Submiter.
	 */
	@NoProguard
	public abstract void onSubmiterTalk();

	@NoProguard
	public abstract void onSubmitterChangeApprover();

	@NoProguard
	public abstract void onApproverPassMore();

	@NoProguard
	public abstract void onApproverReject();

	@NoProguard
	public abstract void onApproverMore();
}
