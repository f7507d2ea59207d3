/*
 * Declares the callbacks of a contact's more-operations menu and builds the menu items that point
 * at them. Each WebMenuItem2 pairs an icon and a label with the name of one callback, given as a
 * string, so renaming a callback means changing the matching string in the constructor too. The
 * items are static fields, but only the constructor assigns them. They stay null until the first
 * subclass instance exists, and each later instance replaces all of them. onContactHistory has no
 * item built here.
 */
package com.sybefen.plugin.crm.contact.controller;

import com.sybefen.plugin.crm.NoProguard;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2.ItemType;

public abstract class ContactMoreOpsWMController {

	@NoProguard
	public abstract void onEditContact();

	@NoProguard
	public abstract void onShareContact();

	@NoProguard
	public abstract void onConnectCM();

	@NoProguard
	public abstract void onDisConnectCM();

	@NoProguard
	public abstract void onSaveToLocal();

	@NoProguard
	public abstract void onDisableContact();

	@NoProguard
	public abstract void onMoreOperation();
	
	@NoProguard
	public abstract void onContactHistory();

	public ContactMoreOpsWMController() {
		super();

		// The last argument of each item must equal the callback's method name exactly, such as
		// "onEditContact".
		editItem = new WebMenuItem2(ItemType.ITEM, R.drawable.app_item_icon_edit,
				"编辑", "onEditContact");
		shareItem = new WebMenuItem2(ItemType.ITEM, R.drawable.app_item_icon_share,
				"共享", "onShareContact");
		connectItem = new WebMenuItem2(ItemType.ITEM, R.drawable.app_icon_item_link,
				"关联客户", "onConnectCM");
		disconnectItem = new WebMenuItem2(ItemType.ITEM,
				R.drawable.app_item_icon_remove_link, "解除关联", "onDisConnectCM");

		deleteItem = new WebMenuItem2(ItemType.ITEM, R.drawable.app_item_icon_del,
				"删除", "onDisableContact");
		moreItem = new WebMenuItem2(ItemType.ITEM, R.drawable.app_item_icon_more,
				"更多", "onMoreOperation");
		saveToLocalItem = new WebMenuItem2(ItemType.ITEM, R.drawable.app_item_icon_save,
				"保存到手机", "onSaveToLocal");
	}

	public static WebMenuItem2 editItem = null;
	public static WebMenuItem2 shareItem = null;
	public static WebMenuItem2 connectItem = null;
	public static WebMenuItem2 disconnectItem = null;
	public static WebMenuItem2 deleteItem = null;
	public static WebMenuItem2 moreItem = null;
	public static WebMenuItem2 saveToLocalItem = null;
}
