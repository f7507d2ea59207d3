/*
 * Builds the menus for a CRM home screen and sends taps on them to the matching screens. It builds
 * two menus: a popup grid of quick-add items and a grid of entrance tiles. Both are filtered by
 * the permission result the caller passes in, using the authority codes in result.mAuthList and,
 * for entrance tiles, three boolean flags. The caller shows each list in the order it comes back.
 * A tap comes back through onPopupWindowItemClick or onEntranceItemClick, which switch on
 * ServiceObjectType and open the matching screen or create flow. The class holds no fields, so
 * every call builds a fresh list and calls may come in any order.
 */
package com.sybefen.plugin.crm.crm_home.presenter;

import android.app.Activity;
import android.view.View;

import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.authority.AllAuthEnum;
import com.sybefen.plugin.crm.authority.AllAuthUtils;
import com.sybefen.plugin.crm.contract.ContractListActivity;
import com.sybefen.plugin.crm.crm_home.IHome;
import com.sybefen.plugin.crm.crm_home.beans.GetHomePermissionsResult;
import com.sybefen.plugin.crm.crm_home.component.CrmGridViewPopupWindow;
import com.sybefen.plugin.crm.crm_home.helper.QuickAddHelper;
import com.sybefen.plugin.crm.crm_home.menu.CrmMenu;
import com.sybefen.plugin.crm.crm_home.menu.CrmMenuService;
import com.sybefen.plugin.crm.inventory.NewInventoryListActivity;
import com.sybefen.plugin.crm.marketingevent.MarketingEventListAct;
import com.sybefen.plugin.crm.order.OrderListActivity;
import com.sybefen.plugin.crm.refund.RefundListActivity;
import com.sybefen.plugin.crm.returnorder.ReturnOrderListAct;
import com.sybefen.plugin.crm.visit.XListCalendarAct;

import java.util.ArrayList;
import java.util.List;

public class HomePresenter implements IHome.IPresenter {


    /**
     * Builds the quick-add popup items from the user's permissions, in a fixed order. Each item's
     * first argument, ServiceObjectType.toString(), is the key that onPopupWindowItemClick later
     * turns back into a type.
     */
    @Override
    public List<CrmGridViewPopupWindow.GridItemData> getPopupWindowMenus(GetHomePermissionsResult result) {
        // A new list is made on every call, so callers may change the list they get back without
        // affecting later calls.
        final List<CrmGridViewPopupWindow.GridItemData> list = new ArrayList<>();

        // A null result skips every permission check instead of throwing, so the user still gets a
        // popup with just the sale-record item.
        if (null != result) {
            if (AllAuthUtils.hasAuth(result.mAuthList, AllAuthEnum.Customer_Add)) {
                list.add(new CrmGridViewPopupWindow.GridItemData(ServiceObjectType.Customer.toString(), R.drawable.fcrm_create_trail_customer, "客户"));
            }
            if (AllAuthUtils.hasAuth(result.mAuthList, AllAuthEnum.SalesClue_Add)) {
                list.add(new CrmGridViewPopupWindow.GridItemData(ServiceObjectType.SalesClue.toString(), R.drawable.fcrm_create_trail, "销售线索"));
            }
            if (AllAuthUtils.hasAuth(result.mAuthList, AllAuthEnum.Contact_Add)) {
                list.add(new CrmGridViewPopupWindow.GridItemData(ServiceObjectType.Contact.toString(), R.drawable.fcrm_create_contacts, "联系人"));
            }
            if (AllAuthUtils.hasAuth(result.mAuthList, AllAuthEnum.Opportunity_Add)) {
                list.add(new CrmGridViewPopupWindow.GridItemData(ServiceObjectType.Opportunity.toString(), R.drawable.fcrm_create_chance, "商机"));
            }
            if (AllAuthUtils.hasAuth(result.mAuthList, AllAuthEnum.Trade_Add)) {
                list.add(new CrmGridViewPopupWindow.GridItemData(ServiceObjectType.Order.toString(), R.drawable.fcrm_create_trade, "销售订单"));
            }
            if (AllAuthUtils.hasAuth(result.mAuthList, AllAuthEnum.Trade_AddPayment)) {
                list.add(new CrmGridViewPopupWindow.GridItemData(ServiceObjectType.Payment.toString(), R.drawable.fcrm_create_payment, "回款"));
            }
        }
        // The sale-record item needs no permission and is always added, even when result is null.
        // It sits between the payment and bill items, so for a user holding only Customer_Add and
        // Visit_Add the order is customer, sale record, visit.
        list.add(new CrmGridViewPopupWindow.GridItemData(ServiceObjectType.SaleRecord.toString(), R.drawable.fcrm_create_trail_pool, "销售记录"));
        // The null check is repeated because the unconditional sale-record item above splits the
        // permission checks into two blocks.
        if (null != result) {
            if (AllAuthUtils.hasAuth(result.mAuthList, AllAuthEnum.Trade_AddBill)) {
                list.add(new CrmGridViewPopupWindow.GridItemData(ServiceObjectType.Bill.toString(), R.drawable.fcrm_create_invoice, "开票申请"));
            }
            if (AllAuthUtils.hasAuth(result.mAuthList, AllAuthEnum.Visit_Add)) {
                list.add(new CrmGridViewPopupWindow.GridItemData(ServiceObjectType.Visit.toString(), R.drawable.fcrm_create_visit, "拜访"));
            }
        }
        // The list holds between one item (null result or no matching auths) and eight items (all
        // eight add permissions granted).
        return list;
    }

    /**
     * Turns a popup item's key back into a ServiceObjectType and starts that type's create flow
     * through QuickAddHelper.
     */
    @Override
    public void onPopupWindowItemClick(BaseActivity activity, String text) {
        // text must be the exact name of a ServiceObjectType constant: valueOf throws
        // IllegalArgumentException for any other string and NullPointerException for null. Keys
        // produced by getPopupWindowMenus only work if ServiceObjectType.toString() returns that
        // name.
        ServiceObjectType type = ServiceObjectType.valueOf(text);
        // Constants without a case here fall through the switch, so the tap does nothing.
        switch (type) {
            case Customer:
                QuickAddHelper.startAddCustomer(activity);
                break;
            case SalesClue:
                QuickAddHelper.startAddLead(activity);
                break;
            case Contact:
                QuickAddHelper.startAddContact(activity);
                break;
            // Payment, SaleRecord and Opportunity receive the activity cast to Activity. The other
            // cases pass the BaseActivity reference as it is.
            case Payment:
                QuickAddHelper.startAddPayment((Activity) activity);
                break;
            case SaleRecord:
                QuickAddHelper.openShell((Activity) activity);
                break;
            case Opportunity:
                QuickAddHelper.startAddOpportunity((Activity) activity);
                break;
            case Bill:
                QuickAddHelper.startAddBill(activity);
                break;
            case Order:
                QuickAddHelper.startAddOrder(activity);
                break;
            case ReturnOrder:
                QuickAddHelper.startAddReturnOrder(activity);
                break;
            case Visit:
                QuickAddHelper.startAddVisit(activity);
                break;
            case Refund:
                QuickAddHelper.startAddRefund(activity);
                break;
        }
    }

    /**
     * Returns the entrance tiles that need no permission data: four fixed tiles, each wired to the
     * same listener.
     */
    @Override
    public List<CrmMenu> getCrmMenus(CrmMenu.CrmMenuListener listener) {

        // A new list is built on every call, and each CrmMenu gets the listener the caller passed
        // in.
        List<CrmMenu> mCrmMenuList = new ArrayList<>();
        mCrmMenuList.add(new CrmMenu(ServiceObjectType.CrmRemind, R.drawable.fcrm_main_function_icon_crm_remind, "CRM提醒", listener));
        mCrmMenuList.add(new CrmMenu(ServiceObjectType.CrmInfo, R.drawable.fcrm_main_function_icon_crm, "CRM信息", listener));
        mCrmMenuList.add(new CrmMenu(ServiceObjectType.NearbyCustomer, R.drawable.fcrm_main_function_icon_nearby_customers, "附近客户", listener));
        mCrmMenuList.add(new CrmMenu(ServiceObjectType.DataBoard, R.drawable.fcrm_main_function_icon_data_panel, "数据看板", listener));
        return mCrmMenuList;
    }


    /**
     * Builds the permission-filtered entrance grid. Unlike getPopupWindowMenus, it reads result
     * without a null check, so a null result throws NullPointerException at the first permission
     * test.
     */
    @Override
    public List<CrmMenu> getCrmMenusByPermission(CrmMenu.CrmMenuListener listener, GetHomePermissionsResult result) {
        List<CrmMenu> mCrmMenuList = new ArrayList<>();

        // The reminder, info, nearby-customer and data-board tiles are always added. A user with
        // no list permissions and all three flags false gets exactly these four.
        mCrmMenuList.add(new CrmMenu(ServiceObjectType.CrmRemind, R.drawable.fcrm_main_function_icon_crm_remind, "CRM提醒", listener));
        mCrmMenuList.add(new CrmMenu(ServiceObjectType.CrmInfo, R.drawable.fcrm_main_function_icon_crm, "CRM信息", listener));
        // Each hasAuth test adds one tile only when its authority code is present, and tiles keep
        // the order of these checks. For example, with only Customer_List and mShowHighSeas set,
        // the grid is reminder, info, customer, nearby customer, high seas, data board: six tiles.
        if (AllAuthUtils.hasAuth(result.mAuthList, AllAuthEnum.Customer_List))
            mCrmMenuList.add(new CrmMenu(ServiceObjectType.Customer, R.drawable.fcrm_main_function_icon_customers, "客户", listener));

        if (AllAuthUtils.hasAuth(result.mAuthList, AllAuthEnum.Opportunity_List))
            mCrmMenuList.add(new CrmMenu(ServiceObjectType.Opportunity, R.drawable.fcrm_main_function_icon_opportunity, "商机", listener));

        if (AllAuthUtils.hasAuth(result.mAuthList, AllAuthEnum.Contact_List))
            mCrmMenuList.add(new CrmMenu(ServiceObjectType.Contact, R.drawable.fcrm_main_function_icon_contacts, "联系人", listener));

        mCrmMenuList.add(new CrmMenu(ServiceObjectType.NearbyCustomer, R.drawable.fcrm_main_function_icon_nearby_customers, "附近客户", listener));
        // The duplicate-check, high-seas and lead-pool tiles depend on boolean flags in the
        // result, not on entries in mAuthList.
        if (result.mIsOponCustomerFind)
            mCrmMenuList.add(new CrmMenu(ServiceObjectType.CheckRepeat, R.drawable.fcrm_main_function_icon_customer_checking, "客户查重", listener));

        if (result.mShowHighSeas)
            mCrmMenuList.add(new CrmMenu(ServiceObjectType.HighSeas, R.drawable.fcrm_main_function_icon_high_seas, "公海", listener));

        if (result.mShowSalesCluePool)
            mCrmMenuList.add(new CrmMenu(ServiceObjectType.SalesCluePool, R.drawable.fcrm_main_function_icon_trail_pool, "线索池", listener));

        // The data-board tile is always added, and it always comes after the flag-driven tiles and
        // before the second run of permission checks.
        mCrmMenuList.add(new CrmMenu(ServiceObjectType.DataBoard, R.drawable.fcrm_main_function_icon_data_panel, "数据看板", listener));

        if (AllAuthUtils.hasAuth(result.mAuthList, AllAuthEnum.SalesClue_List))
            mCrmMenuList.add(new CrmMenu(ServiceObjectType.SalesClue, R.drawable.fcrm_main_function_icon_trail, "销售线索", listener));

        if (AllAuthUtils.hasAuth(result.mAuthList, AllAuthEnum.Trade_List))
            mCrmMenuList.add(new CrmMenu(ServiceObjectType.Order, R.drawable.fcrm_main_function_icon_sale_trade, "销售订单", listener));

        if (AllAuthUtils.hasAuth(result.mAuthList, AllAuthEnum.ReturnOrder_List))
            mCrmMenuList.add(new CrmMenu(ServiceObjectType.ReturnOrder, R.drawable.fcrm_main_function_icon_returnorder, "退货单", listener));

        if (AllAuthUtils.hasAuth(result.mAuthList, AllAuthEnum.Contract_List))
            mCrmMenuList.add(new CrmMenu(ServiceObjectType.Contract, R.drawable.fcrm_main_function_icon_compact, "合同", listener));

        if (AllAuthUtils.hasAuth(result.mAuthList, AllAuthEnum.Payment_List))
            mCrmMenuList.add(new CrmMenu(ServiceObjectType.Payment, R.drawable.fcrm_main_function_icon_payment, "回款", listener));

        if (AllAuthUtils.hasAuth(result.mAuthList, AllAuthEnum.Refund_List))
            mCrmMenuList.add(new CrmMenu(ServiceObjectType.Refund, R.drawable.fcrm_main_function_icon_refund, "退款", listener));

        if (AllAuthUtils.hasAuth(result.mAuthList, AllAuthEnum.Bill_List))
            mCrmMenuList.add(new CrmMenu(ServiceObjectType.Bill, R.drawable.fcrm_main_function_icon_bill, "开票申请", listener));

        if (AllAuthUtils.hasAuth(result.mAuthList, AllAuthEnum.Visit_List))
            mCrmMenuList.add(new CrmMenu(ServiceObjectType.Visit, R.drawable.fcrm_main_function_icon_visit, "拜访", listener));

        if (AllAuthUtils.hasAuth(result.mAuthList, AllAuthEnum.Inventory_List))
            mCrmMenuList.add(new CrmMenu(ServiceObjectType.Inventory, R.drawable.fcrm_main_function_icon_inventory, "盘点", listener));

        if (AllAuthUtils.hasAuth(result.mAuthList, AllAuthEnum.MarketingEvent_ViewList))
            mCrmMenuList.add(new CrmMenu(ServiceObjectType.MarketingEvent, R.drawable.fcrm_main_function_icon_marketingevent, "市场活动", listener));

        if (AllAuthUtils.hasAuth(result.mAuthList, AllAuthEnum.Product_List))
            mCrmMenuList.add(new CrmMenu(ServiceObjectType.Product, R.drawable.fcrm_main_function_icon_products, "产品", listener));

        // The list can hold from four tiles up to twenty-one (four fixed, fourteen
        // permission-gated, three flag-gated).
        return mCrmMenuList;
    }

    /**
     * Routes an entrance-tile tap to its screen. Some types go through CrmMenuService, which also
     * receives the tapped view. Others start their list activity directly from the intent returned
     * by that activity's static getIntent.
     */
    @Override
    public void onEntranceItemClick(BaseActivity activity, View view, ServiceObjectType serviceObjectType) {
        // A null serviceObjectType throws NullPointerException when the switch runs. Constants
        // with no case, such as SaleRecord or CheckRepeat...
        switch (serviceObjectType) {
            case CrmRemind:
                CrmMenuService.openCrmRemind(activity, view);
                break;
            case CrmInfo:
                CrmMenuService.openCrmInfo(activity, view);
                break;
            case Customer:
                CrmMenuService.openCustomer(activity, view);
                break;
            case SalesClue:
                CrmMenuService.openSalesClue(activity, view);
                break;
            case Contact:
                CrmMenuService.openContact(activity, view);
                break;
            case NearbyCustomer:
                CrmMenuService.openNearbyCustomer(activity, view);
                break;
            case CheckRepeat:
                CrmMenuService.openCheckRepeat(activity, view);
                break;
            case DataBoard:
                CrmMenuService.openDataBoard(activity, view);
                break;
            case HighSeas:
                CrmMenuService.openHighSeas(activity, view);
                break;
            case SalesCluePool:
                CrmMenuService.openSalesCluePool(activity, view);
                break;
            case Opportunity:
                CrmMenuService.openOpportunity(activity, view);
                break;
            case Product:
                CrmMenuService.openProduct(activity, view);
                break;
            case Payment:
                CrmMenuService.openPayment(activity, view);
                break;
            case Contract:
                CrmMenuService.openContract(activity, view);
                break;
            // The Test type opens the contract list activity directly. The Contract case above
            // goes through CrmMenuService instead.
            case Test:
                activity.startActivity(ContractListActivity.getIntent(activity));
                break;
            case Order:
                activity.startActivity(OrderListActivity.getIntent(activity));
                break;
            case ReturnOrder:
                activity.startActivity(ReturnOrderListAct.getIntent(activity));
                break;
            case Bill:
                CrmMenuService.openBill(activity, view);
                break;
            case Visit:
                activity.startActivity(XListCalendarAct.getIntent(activity));
                break;
            case Refund:
                activity.startActivity(RefundListActivity.getIntent(activity));
                break;
            case Inventory:
                activity.startActivity(NewInventoryListActivity.getIntent(activity));
                break;
            case MarketingEvent:
                activity.startActivity(MarketingEventListAct.getIntent(activity));
                break;
            // CrmHome finishes the current activity rather than opening a new screen.
            case CrmHome:
                activity.finish();
                break;

        }
    }

    /**
     * Part of the IHome.IPresenter contract. It does nothing, because this presenter keeps no
     * state to set up.
     */
    @Override
    public void start() {

    }

}
