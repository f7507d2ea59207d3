/*
 * Base for screens offering three add-member menu entries, each naming its abstract handler by
 * string; @NoProguard keeps those method names so the strings still match.
 */
package com.sybefen.plugin.crm.customer.salesgroup.controller;

import com.mibetra.fs.NoProguard;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;

public abstract class SalesGroupWMController2 {
	public static WebMenuItem2 addFellowMenuItem = null;

	public static WebMenuItem2 addSupportMenuItem = null;
	
	public static WebMenuItem2 addNormalMemberMenuItem = null;

	/**
	 * Rebuilds all three static items on every construction; the support and normal-member items
	 * share the same icon.
	 */
	public SalesGroupWMController2() {
		addFellowMenuItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.crm_icon_follower,
				"添加联合跟进人", "onAddFellow");
		addSupportMenuItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.crm_icon_services,
				"添加售后人员", "onAddSupport");
		addNormalMemberMenuItem = new WebMenuItem2(WebMenuItem2.ItemType.ITEM, R.drawable.crm_icon_services,
				"添加普通成员", "onAddNormalMember");
	}

	/**
	 * 增加联合跟进人
	 */
	@NoProguard
	public abstract void onAddFellow();

	/**
	 * 增加售后人员
	 */
	@NoProguard
	public abstract void onAddSupport();
	
	/**
	 * 增加普通成员
	 */
	@NoProguard
	public abstract void onAddNormalMember();
}
