/*
 * Builds the more-operations menu for a trade as ten WebMenuItem2 entries, each with an icon, a
 * label and the name of a handler method. Constructing any subclass rebuilds all ten items into
 * static fields, so those fields are shared by every instance and hold the items from the latest
 * construction. The handlers are empty here, and a subclass overrides the ones it supports. Each
 * item's string equals one handler's name, so renaming a handler means changing that string too.
 */
package com.sybefen.plugin.crm.trade;

import com.sybefen.plugin.crm.NoProguard;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2.ItemType;

/**
 * Declared abstract although it has no abstract methods; subclasses choose which handlers to
 * override.
 */
public abstract class TradeMoreOpsWMController {

	// 编辑
	public static WebMenuItem2 menuEdit = null;

	// 提交
	public static WebMenuItem2 menuCommit = null;

	// 删除
	public static WebMenuItem2 menuDelete = null;

	// 新建回款
	public static WebMenuItem2 menuNewPayment = null;

	// 新建退款
	public static WebMenuItem2 menuNewRefund = null;

	// 新建开票申请
	public static WebMenuItem2 menuNewBill = null;

	// 确认

	public static WebMenuItem2 menuConfirm = null;

	// 驳回
	public static WebMenuItem2 menuRefuse = null;

	// 撤回
	public static WebMenuItem2 menuRevocation = null;

	// 讨论
	public static WebMenuItem2 menuDiscuss = null;

	/**
	 * Three items take an extra int (1 for payment, 3 for refund, 2 for bill); the other seven use
	 * the shorter constructor.
	 */
	public TradeMoreOpsWMController() {
		menuEdit = new WebMenuItem2(
				WebMenuItem2.ItemType.ITEM, R.drawable.btn_filter_view_bg2, "编辑", "onEdit");
		menuCommit = new WebMenuItem2(ItemType.ITEM,
				R.drawable.crm_edit, "提交", "onCommit");
		menuDelete = new WebMenuItem2(ItemType.ITEM,
				R.drawable.btn_filter_finish_with_bg, "删除", "onDelete");
		menuNewPayment = new WebMenuItem2(ItemType.ITEM, R.drawable.feed_pdf_small, "新建回款", "onNewPayment"
				, 1);
		menuNewRefund = new WebMenuItem2(ItemType.ITEM, R.drawable.feed_pdf_small, "新建退款", "onNewRefund"
				, 3);
		menuNewBill = new WebMenuItem2(ItemType.ITEM, R.drawable.feed_pdf_small, "新建开票申请", "onNewBill"
				, 2);
		menuConfirm = new WebMenuItem2(ItemType.ITEM,
				R.drawable.crm_deal_progress_unknown, "确认", "onConfirm");
		menuRefuse = new WebMenuItem2(ItemType.ITEM,
				R.drawable.crm_down_arrow_gray, "驳回", "onRefuse");
		menuRevocation = new WebMenuItem2(ItemType.ITEM,
				R.drawable.fcrm_action_icon_confirm, "撤回", "onRevocation");
		menuDiscuss = new WebMenuItem2(ItemType.ITEM,
				R.drawable.fcrm_cards_brief_new_contacts, "讨论", "onDiscuss");
	}

	@NoProguard
	public void onEdit() {}

	@NoProguard
	public void onCommit() {}

	@NoProguard
	public void onDelete() {}

	@NoProguard
	public void onNewPayment() {}

	@NoProguard
	public void onNewRefund() {}

	@NoProguard
	public void onNewBill() {}

	@NoProguard
	public void onConfirm() {}

	@NoProguard
	public void onRefuse() {}

	@NoProguard
	public void onRevocation() {}

	@NoProguard
	public void onDiscuss() {}
}
