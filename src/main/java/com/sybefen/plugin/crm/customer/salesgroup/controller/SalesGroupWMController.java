/*
 * Base for screens offering a discussion menu entry; the menu item names the method
 * "onGroupSession" by string, and @NoProguard keeps that method's name intact.
 */
package com.sybefen.plugin.crm.customer.salesgroup.controller;

import com.mibetra.fs.NoProguard;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;

public abstract class SalesGroupWMController {
	public static WebMenuItem2 talkMenuItem = null;

	/**
	 * Each new instance replaces the shared static item, so the last constructed controller's item
	 * is the one in use.
	 */
	public SalesGroupWMController() {
		talkMenuItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.fcrm_icon_op_talk,
				"讨论", "onGroupSession");
	}

	/**
	 * 群组
	 */
	@NoProguard
	public abstract void onGroupSession();
}
