/*
 * Builds the ordered icon-and-label menu lists for the CRM home screens, each entry tying a
 * ServiceObjectType to a drawable, a Chinese label and the shared listener that receives clicks.
 * Each call returns a new ArrayList, so a caller can reorder or extend its copy without touching
 * lists handed to other callers.
 */
package com.sybefen.plugin.crm.crm_home.menu;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;

import java.util.ArrayList;
import java.util.List;

public class CrmMenuFactory {
	
	
	/**
	 * Returns four entries in fixed order: CRM info, customers, sales clues, contacts; the same
	 * listener instance is passed to every entry.
	 */
	public static List<CrmMenu> createCrmInfoMenus(CrmMenu.CrmMenuListener listener){
		List<CrmMenu> menus = new ArrayList<CrmMenu>();
		menus.add(new CrmMenu(ServiceObjectType.CrmInfo, R.drawable.icon_crm_info, "CRM信息", listener));
		menus.add(new CrmMenu(ServiceObjectType.Customer, R.drawable.icon_customer, "客户", listener));
		menus.add(new CrmMenu(ServiceObjectType.SalesClue, R.drawable.icon_clues, "线索", listener));
		menus.add(new CrmMenu(ServiceObjectType.Contact, R.drawable.icon_contact, "联系人", listener));
		return menus;
	}
	
	/**
	 * Returns five entries in fixed order, starting with nearby customers and ending with refunds.
	 */
	public static List<CrmMenu> createSalesMenus(CrmMenu.CrmMenuListener listener){
		List<CrmMenu> menus = new ArrayList<CrmMenu>();
		menus.add(new CrmMenu(ServiceObjectType.NearbyCustomer, R.drawable.icon_customer_nearby, "附近客户", listener));
		menus.add(new CrmMenu(ServiceObjectType.Product, R.drawable.icon_product, "产品", listener));
		menus.add(new CrmMenu(ServiceObjectType.Opportunity, R.drawable.icon_opportunity, "机会", listener));
		menus.add(new CrmMenu(ServiceObjectType.Trade, R.drawable.icon_trade, "成交", listener));
		menus.add(new CrmMenu(ServiceObjectType.Refund, R.drawable.icon_refund, "回款", listener));
		return menus;
	}
	
	/**
	 * Four flags decide which optional entries sit between the fixed ones; with all flags false
	 * the result holds five entries, with all true nine. Nearby customers always comes first, and
	 * product, opportunity, trade and refund always close the list.
	 */
	public static List<CrmMenu> createHomeMenus(CrmMenu.CrmMenuListener listener, boolean hasCheckRepeat, boolean hasDataBoard, boolean hasHighSea, boolean hasLeadsPool){
		List<CrmMenu> menus = new ArrayList<CrmMenu>();
		menus.add(new CrmMenu(ServiceObjectType.NearbyCustomer, R.drawable.icon_customer_nearby, "附近客户", listener));
		if(hasCheckRepeat) {
			menus.add(new CrmMenu(ServiceObjectType.CheckRepeat, R.drawable.icon_check_repeat, "客户查重", listener));
		}
		if(hasDataBoard) {
			menus.add(new CrmMenu(ServiceObjectType.DataBoard, R.drawable.icon_databoard, "数据看板", listener));
		}
		if(hasHighSea) {
			menus.add(new CrmMenu(ServiceObjectType.HighSeas, R.drawable.icon_highsea, "公海", listener));
		}
		if(hasLeadsPool) {
			menus.add(new CrmMenu(ServiceObjectType.SalesCluePool, R.drawable.icon_leadspool, "线索池", listener));
		}
		menus.add(new CrmMenu(ServiceObjectType.Product, R.drawable.icon_product, "产品", listener));
		menus.add(new CrmMenu(ServiceObjectType.Opportunity, R.drawable.icon_opportunity, "机会", listener));
		menus.add(new CrmMenu(ServiceObjectType.Trade, R.drawable.icon_trade, "成交", listener));
		menus.add(new CrmMenu(ServiceObjectType.Refund, R.drawable.icon_refund, "回款", listener));
		return menus;
	}

}
