/*
 * Builds and shows grid popup menus chosen by type. show drops any call with a null context,
 * anchor or listener, then dispatches on the type. Only SELECT_FEED has a builder. That builder
 * fills a GridViewPopupWindow with eight feed categories, each keyed by its FeedMenuType name, and
 * shows the window full screen, centered over the anchor's window. The screen size comes from
 * FSScreen2, so FSInit must have run before show.
 */
package com.sybefen.plugin.crm.crm_home.component;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.crm_home.component.GridViewPopupWindow.GridItemData;
import com.sybefen.plugin.crm.crm_home.component.GridViewPopupWindow.OnGridViewPopupWindowClickListener;

import java.util.ArrayList;
import java.util.List;

public class GridViewPopupWindowFactory {
	/**
	 * SELECT_TASK_SCHEDULE and SELECT_TASK_TIME reach the default branch in show, so nothing is
	 * displayed for them.
	 */
	public static enum PopupWindowType {
		SELECT_FEED, SELECT_TASK_SCHEDULE, SELECT_TASK_TIME
	}

	/**
	 * toString gives each constant's name, which becomes the item key; for example, CUSTOMER
	 * yields "CUSTOMER".
	 */
	public static enum FeedMenuType {
		CUSTOMER, LEADS, CONTACTS, OPPORTUNITY, TRADE, RETURNMONEY, SALERECORD, INVOICE
	}

	/**
	 * @param type
	 *            PopupWindow类型
	 * @param context
	 *            Context对象，abstract class Context
	 * @param gravityView
	 *            弹窗依附的view
	 * @param onGridViewPopupWindowClickListener
	 *            gridview项目对应的点击事件回调
	 */
	public static final void show(
			PopupWindowType type,
			Context context,
			View gravityView,
			OnGridViewPopupWindowClickListener onGridViewPopupWindowClickListener) {
		// A null argument ends the call silently, with no popup and no error.
		if (context == null || gravityView == null
				|| onGridViewPopupWindowClickListener == null) {
			return;
		}

		switch (type) {
		case SELECT_FEED:
			showFeedMenu(context, gravityView,
					onGridViewPopupWindowClickListener);
			break;
		default:
			break;
		}
	}

	/**
	 * 信息流分类菜单
	 * 
	 * @param context
	 * @param gravityView
	 *            弹窗依附的view，弹窗居中显示
	 * @param onGridViewPopupWindowClickListener
	 */
	private static final void showFeedMenu(
			Context context,
			View gravityView,
			OnGridViewPopupWindowClickListener onGridViewPopupWindowClickListener) {
		// The window is first sized to the screen's pixel dimensions and is switched to
		// MATCH_PARENT below, so it covers the whole screen.
		GridViewPopupWindow window = new GridViewPopupWindow(context,
				FSScreen2.getScreenWidth(), FSScreen2.getScreenHeight());
		List<GridItemData> dataList = new ArrayList<GridItemData>();
		// Grid order follows the order items are added, not the enum order; INVOICE is added
		// before SALERECORD.
		dataList.add(new GridItemData(FeedMenuType.CUSTOMER.toString(),
				R.drawable.app_custom_change_small, "客户"));
		dataList.add(new GridItemData(FeedMenuType.LEADS.toString(),
				R.drawable.app_leads_change_small, "线索"));
		dataList.add(new GridItemData(FeedMenuType.CONTACTS.toString(),
				R.drawable.app_cantact_change_small, "联系人"));
		dataList.add(new GridItemData(FeedMenuType.OPPORTUNITY.toString(),
				R.drawable.app_machine_change_small, "机会"));
		dataList.add(new GridItemData(FeedMenuType.TRADE.toString(),
				R.drawable.app_order_change_small, "成交"));
		dataList.add(new GridItemData(FeedMenuType.RETURNMONEY.toString(),
				R.drawable.app_payment_change_small, "回款"));
		dataList.add(new GridItemData(FeedMenuType.INVOICE.toString(),
				R.drawable.app_ticket_change_small, "开票申请"));
		dataList.add(new GridItemData(FeedMenuType.SALERECORD.toString(),
				R.drawable.app_xiaoshoujilu_change_small, "销售记录"));
		window.setData(PopupWindowType.SELECT_FEED, dataList,
				onGridViewPopupWindowClickListener);
		window.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
	    window.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		// The anchor view supplies only the parent window; Gravity.CENTER with zero offsets
		// centers the popup within that window.
		window.showAtLocation(gravityView, Gravity.CENTER, 0, 0);
	}
}
