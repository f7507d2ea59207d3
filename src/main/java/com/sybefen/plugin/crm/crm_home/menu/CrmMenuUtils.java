/*
 * Builds, stores and opens the CRM home menu entries. getPermittedMenus turns a permission result
 * and licence switches into a candidate list. updateMenusWithPermissions merges that list with the
 * user's saved order, and saveMenus writes the result as JSON to a private preferences file under
 * a key per enterprise account and employee. getMenusFromPref reads the list back, falling back to
 * an older key and bean format, and rebuilds every entry through createMenu, so a type missing
 * from createMenu's switch is dropped on load. getHomeMenus filters the saved list down to
 * quick-add candidates, and openMenu and quickAddMenu send a tapped entry to its screen or
 * creation flow.
 */
package com.sybefen.plugin.crm.crm_home.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.mibetra.fs.bpm.activity.BpmListActivity;
import com.mibetra.fs.common_utils.JsonHelper;
import com.mibetra.fs.crmlicenceconfig.CrmLicenceDataManager;
import com.mibetra.fs.crmlicenceconfig.bean.CrmLayoutRightCode;
import com.mibetra.fs.pluginapi.HostInterfaceManager;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthUtils;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.BaseActivity;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.bizevent.BizHelper;
import com.sybefen.plugin.crm.crm_home.beans.GetHomePermissionsResult;
import com.sybefen.plugin.crm.crm_home.beans.UserDefinedObjectItem;
import com.sybefen.plugin.crm.crm_home.menu.CrmMenu.CrmMenuListener;
import com.sybefen.plugin.crm.inventory.NewInventoryListActivity;
import com.sybefen.plugin.crm.marketingevent.MarketingEventListAct;
import com.sybefen.plugin.crm.metadata.addbridge.AddBridgeAct;
import com.sybefen.plugin.crm.metadata.addbridge.QuickAddFinishEvent;
import com.sybefen.plugin.crm.metadata.hookutils.CRMDataHookUtil;
import com.sybefen.plugin.crm.metadata.hookutils.bizhook.BizHookUtil;
import com.sybefen.plugin.crm.order.OrderListActivity;
import com.sybefen.plugin.crm.refund.RefundListActivity;
import com.sybefen.plugin.crm.returnorder.ReturnOrderListAct;
import com.sybefen.plugin.crm.selectobject.TestSelectCrmAct;
import com.sybefen.plugin.crm.utils.WebApiTestAct;
import com.sybefen.plugin.crm.visit.XListCalendarAct;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Every member is static and the class holds no state of its own; the only persistent data is the
 * JSON menu list kept in the "sybefen_crm" preferences file.
 */
public class CrmMenuUtils {

    /**
     * Log tag for the warnings written when serialising or parsing the stored menu list fails.
     */
    private static final String TAG = CrmMenuUtils.class.getSimpleName();

    /**
     * Key of the earlier storage format, scoped to the current enterprise account and employee so
     * users sharing a device keep separate menus. getMenusFromPref reads it only when the current
     * key has no value, and nothing here writes or removes it.
     */
    @Deprecated
    private static String getOldMenuPrefKey() {
        return "crm_menu_pref_key_" + Shell.getEnterpriseAccount() + "_" + Shell.getEmployeeId();
    }

    /**
     * Current storage key, scoped the same way as the old one; saveMenus always writes here, so
     * once a save succeeds the old key is no longer consulted.
     */
    private static String getMenuPrefKey() {
        return "crm_menu_pref_key2_" + Shell.getEnterpriseAccount() + "_" + Shell.getEmployeeId();
    }

    /**
     * Renumbers the given list in place, so each menu's position equals its index, then stores the
     * whole list as JSON. Returns true only if commit succeeds; a serialisation failure is logged
     * and returns false with nothing written. The caller's CrmMenu objects keep the new positions
     * even if the write fails.
     */
    public static boolean saveMenus (Context context, List<CrmMenu> menuList) {
        int size = menuList.size();
        // Positions are rewritten from list order here, so callers reorder by changing list order,
        // not by setting positions. openMenu reports this position when tracking a tap.
        for (int i = 0 ; i < size ; i++) {
            menuList.get(i).setPosition(i);
        }

        // Must use the same file name and mode as getMenusFromPref, otherwise saved menus would
        // not be found on the next read.
        SharedPreferences.Editor editor = context.getSharedPreferences("sybefen_crm", Context.MODE_PRIVATE).edit();
        boolean flag = false;
        try {
            // commit writes synchronously and reports success, which is what this method returns;
            // apply would return nothing to check.
            flag = editor.putString(getMenuPrefKey(), JsonHelper.toJsonString(menuList)).commit();
        } catch (IOException e) {
            CrmLog.w(TAG, "updateMenuPref fail, ", e);
        }

        return flag;
    }

    /**
     * Keeps the user's saved order for menus that are still permitted, drops those no longer
     * permitted, and appends newly permitted ones in the order getPermittedMenus builds them.
     * Example: saved [A, B, C], permitted [B, D, A] gives retained [A, B], new [D], result [A, B,
     * D] saved with positions 0, 1, 2. Membership tests use CrmMenu equality through
     * List.retainAll and removeAll.
     */
    public static boolean updateMenusWithPermissions (Context context, GetHomePermissionsResult permissionResult) {
        List<CrmMenu> permissionResultMenus = getPermittedMenus(permissionResult);
        // The listener is not stored in the JSON, so null is enough for a list that is only merged
        // and saved again.
        List<CrmMenu> menus = getMenus(context, null);
        // Removes from the saved list every menu not equal to one in the permitted list, keeping
        // the saved order of the rest.
        menus.retainAll(permissionResultMenus);
        // What remains in the permitted list is only menus the user had not saved before.
        permissionResultMenus.removeAll(menus);
        menus.addAll(permissionResultMenus);
        return saveMenus(context, menus);
    }

    /**
     * Reads the saved menus with big icons and attaches the listener to each rebuilt menu.
     */
    public static List<CrmMenu> getMenus (Context context, CrmMenuListener listener) {
        return getMenusFromPref(context, listener, true);
    }

    /**
     * Returns an empty list, never null, when nothing is stored or parsing fails. Only the type,
     * position and, for MetaData, the extra info come from storage; the icon size and listener
     * come from the arguments on every read.
     */
    public static List<CrmMenu> getMenusFromPref (Context context, CrmMenuListener listener, boolean bigIcon) {
        List<CrmMenu> outList = new ArrayList<CrmMenu>();
        SharedPreferences sp = context.getSharedPreferences("sybefen_crm", Context.MODE_PRIVATE);
        String jsonMenus = sp.getString(getMenuPrefKey(), null);

        // getString returns null only when the key is absent; a stored empty string takes the else
        // branch instead.
        if (jsonMenus == null) {
            String menuPrefKey = getOldMenuPrefKey();
            jsonMenus = sp.getString(menuPrefKey, null);

            // An absent or empty old value leaves the result empty.
            if (!TextUtils.isEmpty(jsonMenus)) {
                try {
                    // The old format is parsed as CrmMenuBean, which carries the service object
                    // type rather than a full CrmMenu.
                    List<CrmMenuBean> list = JSON.parseArray(jsonMenus, CrmMenuBean.class);
                    int size = list.size();
                    for (int i = 0 ; i < size ; i++) {
                        CrmMenu menu = restoreOldMenu(list.get(i), bigIcon, listener);
                        if (menu != null) {
                            outList.add(menu);
                        }
                    }
                } catch (Exception e) {
                    CrmLog.w(TAG, "getMenusFromPref old fail, ", e);
                }
            }

        } else {
            try {
                // Current format: the stored CrmMenu objects are used only as data holders and are
                // rebuilt one by one below.
                List<CrmMenu> list = JSON.parseArray(jsonMenus, CrmMenu.class);
                int size = list.size();
                for (int i = 0 ; i < size ; i++) {
                    // restoreMenu returns null for types createMenu does not recognise, and those
                    // entries are skipped.
                    CrmMenu menu = restoreMenu(list.get(i), bigIcon, listener);
                    if (menu != null) {
                        outList.add(menu);
                    }
                }
            } catch (Exception e) {
                CrmLog.w(TAG, "getMenusFromPref fail, ", e);
            }
        }

        return outList;
    }
    /**
     * Rebuilds a fresh menu through createMenu so the icon and listener match the current call,
     * then copies the stored position. For MetaData it also restores the extra info and uses its
     * display name as the title when that name is non-empty, since createMenu gives MetaData an
     * empty title.
     */
    private static CrmMenu restoreMenu (CrmMenu m, boolean isBigIcon, CrmMenuListener listener) {
        CrmMenu menu = createMenu(m.getType(), isBigIcon, listener);
        if (menu == null) {
            return null;
        } else {
            menu.setPosition(m.getPosition());
        }

        if (ServiceObjectType.MetaData == m.getType()) {
            if (m.getExtraInfo() != null && !TextUtils.isEmpty(m.getExtraInfo().getDisplayName())) {
                menu.setTitle(m.getExtraInfo().getDisplayName());
            }
            // The extra info is set even when it is null or has no display name; only the title
            // override depends on the name.
            menu.setExtraInfoAndId(m.getExtraInfo());
        }
        return menu;
    }

    /**
     * Same rebuild as restoreMenu for the old bean format, except that no position is copied, so
     * positions come from list order on the next saveMenus.
     */
    @Deprecated
    private static CrmMenu restoreOldMenu (CrmMenuBean m, boolean isBigIcon, CrmMenuListener listener) {
        ServiceObjectType serviceObjectType = m.getServiceObjectType();
        CrmMenu menu = createMenu(serviceObjectType, isBigIcon, listener);
        if (menu == null) {
            return null;
        }

        if (ServiceObjectType.MetaData == serviceObjectType) {
            if (m.getExtraInfo() != null && !TextUtils.isEmpty(m.getExtraInfo().getDisplayName())) {
                menu.setTitle(m.getExtraInfo().getDisplayName());
            }
            menu.setExtraInfoAndId(m.getExtraInfo());
        }
        return menu;
    }

    /**
     * Maps a service object type to its fixed title and to the big or small drawable. Types not
     * listed in the switch keep icon -1 and yield null, which callers use to drop unknown entries.
     */
    private static CrmMenu createMenu (ServiceObjectType serviceObjectType, boolean isBigIcon, CrmMenuListener listener) {
        int icon = -1;
        String title = null;
        // Each case sets a title literal and picks the big or small icon from isBigIcon; the
        // MetaData title is left empty because callers replace it with the object's display name.
        switch (serviceObjectType) {
            case CrmInfo:
                title = "CRM\u4fe1\u606f";
                icon = isBigIcon ? R.drawable.fcrm_main_function_icon_crm : R.drawable.fcrm_main_function_icon_crm_small;
                break;
            case CrmRemind:
                title = "CRM\u63d0\u9192";
                icon = isBigIcon ? R.drawable.fcrm_main_function_icon_crm_remind : R.drawable.fcrm_main_function_icon_crm_remind_small;
                break;
            case Customer:
                title = "\u5ba2\u6237";
                icon = isBigIcon ? R.drawable.fcrm_main_function_icon_customers : R.drawable.fcrm_main_function_icon_customers_small;
                break;
            case Opportunity:
                title = "\u5546\u673a";
                icon = isBigIcon ? R.drawable.fcrm_main_function_icon_opportunity : R.drawable.fcrm_main_function_icon_opportunity_small;
                break;
            case Contact:
                title = "\u8054\u7cfb\u4eba";
                icon = isBigIcon ? R.drawable.fcrm_main_function_icon_contacts : R.drawable.fcrm_main_function_icon_contacts_small;
                break;
            case NearbyCustomer:
                title = "\u9644\u8fd1\u5ba2\u6237";
                icon = isBigIcon ? R.drawable.fcrm_main_function_icon_nearby_customers : R.drawable.fcrm_main_function_icon_nearby_customers_small;
                break;
            case HighSeas:
                title = "\u516c\u6d77";
                icon = isBigIcon ? R.drawable.fcrm_main_function_icon_high_seas : R.drawable.fcrm_main_function_icon_high_seas_small;
                break;
            case SalesClue:
                title = "\u9500\u552e\u7ebf\u7d22";
                icon = isBigIcon ? R.drawable.fcrm_main_function_icon_trail : R.drawable.fcrm_main_function_icon_trail_small;
                break;
            case Order:
                title = "\u9500\u552e\u8ba2\u5355";
                icon = isBigIcon ? R.drawable.fcrm_main_function_icon_sale_trade : R.drawable.fcrm_main_function_icon_sale_trade_small;
                break;
            case ReturnOrder:
                title = "\u9000\u8d27\u5355";
                icon = isBigIcon ? R.drawable.fcrm_main_function_icon_returnorder : R.drawable.fcrm_main_function_icon_returnorder_small;
                break;
            case Contract:
                title = "\u5408\u540c";
                icon = isBigIcon ? R.drawable.fcrm_main_function_icon_compact : R.drawable.fcrm_main_function_icon_compact_small;
                break;
            case Payment:
                title = "\u56de\u6b3e";
                icon = isBigIcon ? R.drawable.fcrm_main_function_icon_payment : R.drawable.fcrm_main_function_icon_payment_small;
                break;
            case Refund:
                title = "\u9000\u6b3e";
                icon = isBigIcon ? R.drawable.fcrm_main_function_icon_refund : R.drawable.fcrm_main_function_icon_refund_small;
                break;
            case Bill:
                title = "\u5f00\u7968\u7533\u8bf7";
                icon = isBigIcon ? R.drawable.fcrm_main_function_icon_bill : R.drawable.fcrm_main_function_icon_bill_small;
                break;
            case Visit:
                title = "\u62dc\u8bbf";
                icon = isBigIcon ? R.drawable.fcrm_main_function_icon_visit : R.drawable.fcrm_main_function_icon_visit_small;
                break;
            case Inventory:
                title = "\u76d8\u70b9";
                icon = isBigIcon ? R.drawable.fcrm_main_function_icon_inventory : R.drawable.fcrm_main_function_icon_inventory_small;
                break;
            case MarketingEvent:
                title = "\u5e02\u573a\u6d3b\u52a8";
                icon = isBigIcon ? R.drawable.fcrm_main_function_icon_marketingevent : R.drawable.fcrm_main_function_icon_marketingevent_small;
                break;
            case Product:
                title = "\u4ea7\u54c1";
                icon = isBigIcon ? R.drawable.fcrm_main_function_icon_products : R.drawable.fcrm_main_function_icon_products_small;
                break;
            case CheckRepeatTools:
                title = "\u67e5\u91cd\u5de5\u5177";
                icon = isBigIcon ? R.drawable.fcrm_main_function_icon_customer_checking : R.drawable.fcrm_main_function_icon_customer_checking_small;
                break;
            case SalesCluePool:
                title = "\u7ebf\u7d22\u6c60";
                icon = isBigIcon ? R.drawable.fcrm_main_function_icon_trail_pool : R.drawable.fcrm_main_function_icon_trail_pool_small;
                break;
            case DataBoard:
                title = "\u6570\u636e\u770b\u677f";
                icon = isBigIcon ? R.drawable.fcrm_main_function_icon_data_panel : R.drawable.fcrm_main_function_icon_data_panel_small;
                break;
            case BI:
                title = "\u62a5\u8868";
                icon = isBigIcon ? R.drawable.fcrm_main_function_icon_bi_report : R.drawable.fcrm_main_function_icon_bi_report_small;
                break;
            case BpmEntry:
                title = "\u4e1a\u52a1\u6d41\u7a0b";
                icon = isBigIcon ? R.drawable.fcrm_main_function_icon_bpm : R.drawable.fcrm_main_function_icon_bpm_small;
                break;
            case MetaData:
                // An empty title is kept when a MetaData item has no display name.
                title = "";
                icon = isBigIcon ? R.drawable.fcrm_main_function_icon_meta_data : R.drawable.fcrm_main_function_icon_meta_data_small;
                break;
            case SaleRecord:
                title = "\u9500\u552e\u8bb0\u5f55";
                icon = isBigIcon ? R.drawable.fcrm_main_function_icon_salerecord : R.drawable.fcrm_main_function_icon_salerecord_small;
                break;

        }

        // Android resource ids are positive, so icon > 0 means some case matched; it also guards
        // against a case that sets no icon.
        return (icon > 0) ? new CrmMenu(serviceObjectType, icon, title, listener) : null;
    }

    /**
     * 获取首页元素数组列表
     *
     * @param context              上下文
     * @param homePermissionResult 首页请求回来的数据
     * @return 返回首页的元素
     */
    public static List<CrmMenu> getHomeMenus (Context context, GetHomePermissionsResult homePermissionResult) {

        // Builds the quick-add list from the saved menus with small icons and no listener.
        // Example: saved [Customer, MetaData "PriceBookObj" addable, MetaData "X" addable,
        // MetaData "Y" not addable] with Customer permitted gives [Customer, X], then SaleRecord
        // is put in front if permitted.
        List<CrmMenu> menusForHome;

        // Without a permission result nothing can be checked, so an empty list is returned before
        // preferences are read.
        if (homePermissionResult == null) {
            menusForHome = new ArrayList<>();
            return menusForHome;
        }

        menusForHome = getMenusFromPref(context, null, false);
        Iterator<CrmMenu> iter = menusForHome.iterator();
        CrmLicenceDataManager crmLicenceDataManager = CrmLicenceDataManager.getInstance();

        // Removal goes through the iterator because removing from the list while iterating it
        // would throw ConcurrentModificationException.
        while (iter.hasNext()) {

            //判断菜单是否符合权限与功能两个维度的条件。
            CrmMenu menu = iter.next();
            // If the quick-add lookup yields null for a type, isMenuPermitted returns false and
            // the menu is dropped, so only types with a quick-add mapping survive. MetaData always
            // passes this check and is filtered below instead.
            if (!isMenuPermitted(crmLicenceDataManager, homePermissionResult, CrmQuickAddMenuEnum.getCrmQuickAddMenuEnum(menu.getType()))) {
                iter.remove();
                continue;
            }

            if (ServiceObjectType.MetaData == menu.getType()) {  // 元数据对象需可新建才保留。

                String objectDescribeName = menu.getExtraInfo() != null ? menu.getExtraInfo().apiName : null;  // 当前检测到对象的api名称。

                // A MetaData menu with no extra info, or one that cannot be added, is removed in
                // the else branch.
                if (menu.getExtraInfo() != null && menu.getExtraInfo().canAdd()) {
                    // 这几个元数据内置对象不保留

                    if (!(TextUtils.equals(objectDescribeName, "CustomerAccountObj")
                            || TextUtils.equals(objectDescribeName, "PriceBookObj")
                            || TextUtils.equals(objectDescribeName, "PriceBookProductObj"))) {
                        // An addable object whose apiName is none of the three listed ones is
                        // kept; continue skips the removal.
                        continue;
                    }
                    // Reached only for the three listed apiNames, which are removed even though
                    // they can be added.
                    iter.remove();
                } else {
                    iter.remove();
                }

            }


        }

        // SaleRecord is not taken from the saved menus but added at index 0 when permitted, so it
        // appears first; it uses the small icon like the rest of this list.
        if (isMenuPermitted(crmLicenceDataManager, homePermissionResult, CrmQuickAddMenuEnum.getCrmQuickAddMenuEnum(ServiceObjectType.SaleRecord))) {
            menusForHome.add(0, createMenu(ServiceObjectType.SaleRecord, false, null));
        }

        return menusForHome;
    }

    /**
     * 判断menu权限是否开放
     *
     * @param crmLicenceDataManager 功能开通数据管理
     * @param homePermissionResult  首页权限
     * @param cqame                快速新建菜单的枚举
     * @return boolean -- 是否存在权限，默认是 false
     */
    private static boolean isMenuPermitted (CrmLicenceDataManager crmLicenceDataManager, GetHomePermissionsResult homePermissionResult, CrmQuickAddMenuEnum cqame) {

        boolean isMenuPermission = false;

        if (cqame != null) {
            // MetaData objects are accepted here without licence or auth checks; getHomeMenus then
            // filters them by their own canAdd flag.
            if(CrmQuickAddMenuEnum.MetaData==cqame){
                return true;
            }

            // The enum may define a licence right code, an auth enum, both or neither, and the
            // branches below check exactly the ones it defines.
            boolean hasRightCode = cqame.getQuickAddRightCode() != null;
            boolean hasAuthEnum = (cqame.getQuickAddAuthEnum() != null);

            // Both must hold. With neither defined, no branch runs and the result stays false.
            if (hasRightCode && hasAuthEnum) {  //权限与功能都检测。
                isMenuPermission = crmLicenceDataManager.getCrmLayoutRightByCode(cqame.getQuickAddRightCode())
                        && AllAuthUtils.isContainPermission(homePermissionResult.mAuthList, cqame.getQuickAddAuthEnum());
            } else if (hasRightCode) {      //功能层检测。
                isMenuPermission = crmLicenceDataManager.getCrmLayoutRightByCode(cqame.getQuickAddRightCode());
            } else if (hasAuthEnum) {  //权限层检测。
                isMenuPermission = AllAuthUtils.isContainPermission(homePermissionResult.mAuthList, cqame.getQuickAddAuthEnum());
            }
        }

        return isMenuPermission;
    }

    /**
     * 获取Home默认的元素
     *
     * @param listener 监听
     * @return 返回四个元素
     */
    public static List<CrmMenu> getDefaultMenus (CrmMenuListener listener) {
        // Fixed list of four big-icon entries with no licence or permission checks. All four types
        // are in createMenu's switch, so none of the entries is null.
        List<CrmMenu> homeDefaultMenus = new ArrayList<CrmMenu>();
        homeDefaultMenus.add(createMenu(ServiceObjectType.CrmRemind, true, listener));
        homeDefaultMenus.add(createMenu(ServiceObjectType.CrmInfo, true, listener));
        homeDefaultMenus.add(createMenu(ServiceObjectType.NearbyCustomer, true, listener));
        homeDefaultMenus.add(createMenu(ServiceObjectType.DataBoard, true, listener));

        return homeDefaultMenus;
    }

    /**
     * Builds the full list a user is allowed to see, in three groups concatenated as core, then
     * metadata collected by the hook, then everything else. The order of the calls below is the
     * order within each group, and updateMenusWithPermissions appends newly permitted menus in
     * this order.
     */
    public static List<CrmMenu> getPermittedMenus (GetHomePermissionsResult result) {
        ArrayList<CrmMenu> outList = new ArrayList<CrmMenu>();
        ArrayList<CrmMenu> coreList = new ArrayList<CrmMenu>();
        ArrayList<CrmMenu> metaList = new ArrayList<CrmMenu>();
        ArrayList<CrmMenu> otherList = new ArrayList<CrmMenu>();
        CrmLicenceDataManager crmLicenceDataManager = CrmLicenceDataManager.getInstance();

        // A null auth enum means only the licence right code decides; these entries need no list
        // permission.
        addMenuIfPermitted(coreList, crmLicenceDataManager, ServiceObjectType.CrmRemind, null, result);
        addMenuIfPermitted(coreList, crmLicenceDataManager, ServiceObjectType.CrmInfo, null, result);
        addMenuIfPermitted(coreList, crmLicenceDataManager, ServiceObjectType.Customer, AllAuthEnum.Customer_List, result);
        addMenuIfPermitted(coreList, crmLicenceDataManager, ServiceObjectType.Opportunity, AllAuthEnum.Opportunity_List, result);
        addMenuIfPermitted(coreList, crmLicenceDataManager, ServiceObjectType.Contact, AllAuthEnum.Contact_List, result);

        // The three flag-gated entries below are added only when the permission result enables
        // them and their licence code is also open.
        addMenuIfPermitted(otherList, crmLicenceDataManager, ServiceObjectType.NearbyCustomer, null, result);

        //查重工具开关
        if (result.mIsShowDuplicateSearch) {
            addMenuIfPermitted(otherList, crmLicenceDataManager, ServiceObjectType.CheckRepeatTools, null, result);
        }
        //显示CRM公海条目
        if (result.mShowHighSeas) {
            addMenuIfPermitted(otherList, crmLicenceDataManager, ServiceObjectType.HighSeas, null, result);
        }
        //显示线索池
        if (result.mShowSalesCluePool) {
            addMenuIfPermitted(otherList, crmLicenceDataManager, ServiceObjectType.SalesCluePool, null, result);
        }
        addMenuIfPermitted(otherList, crmLicenceDataManager, ServiceObjectType.DataBoard, null, result);
        addMenuIfPermitted(otherList, crmLicenceDataManager, ServiceObjectType.SalesClue, AllAuthEnum.SalesClue_List, result);
        addMenuIfPermitted(otherList, crmLicenceDataManager, ServiceObjectType.Order, AllAuthEnum.Trade_List, result);
        addMenuIfPermitted(otherList, crmLicenceDataManager, ServiceObjectType.ReturnOrder, AllAuthEnum.ReturnOrder_List, result);
        addMenuIfPermitted(otherList, crmLicenceDataManager, ServiceObjectType.Contract, AllAuthEnum.Contract_List, result);
        addMenuIfPermitted(otherList, crmLicenceDataManager, ServiceObjectType.Payment, AllAuthEnum.Payment_List, result);
        addMenuIfPermitted(otherList, crmLicenceDataManager, ServiceObjectType.Refund, AllAuthEnum.Refund_List, result);
        addMenuIfPermitted(otherList, crmLicenceDataManager, ServiceObjectType.Bill, AllAuthEnum.Bill_List, result);
        addMenuIfPermitted(otherList, crmLicenceDataManager, ServiceObjectType.Visit, AllAuthEnum.Visit_List, result);
        addMenuIfPermitted(otherList, crmLicenceDataManager, ServiceObjectType.Inventory, AllAuthEnum.Inventory_List, result);

        addMenuIfPermitted(otherList, crmLicenceDataManager, ServiceObjectType.MarketingEvent, AllAuthEnum.MarketingEvent_ViewList, result);

        addMenuIfPermitted(otherList, crmLicenceDataManager, ServiceObjectType.Product, AllAuthEnum.Product_List, result);

        // BI is also gated by a remote switch that defaults to on when the key is not configured,
        // and it then still needs its licence and BI auth.
        if (HostInterfaceManager.getCloudCtrlManager().getBooleanConfig("BI_ENTRANCE", true)) {
            addMenuIfPermitted(otherList, crmLicenceDataManager, ServiceObjectType.BI, AllAuthEnum.BI_Entrance, result);
        }

        addMenuIfPermitted(otherList, crmLicenceDataManager, ServiceObjectType.BpmEntry, null, result);

        //元数据对象菜单
        if (result.mObjMenus != null && crmLicenceDataManager.getCrmLayoutRightByCode(CrmLayoutRightCode.MetaData)) {
            // Metadata menus need only the MetaData licence code here; no auth enum is checked for
            // them. Each item becomes a big-icon menu with no listener.
            for (UserDefinedObjectItem item : result.mObjMenus) {
                CrmMenu menu = createMenu(ServiceObjectType.MetaData, true, null);
                menu.setExtraInfoAndId(item);

                if (!TextUtils.isEmpty(item.getDisplayName())) {
                    menu.setTitle(item.getDisplayName());
                }

                // A menu for which collectAccountMenu returns true is not added to otherList. metaList,
                // which is handed to the hook, is placed between the core and other menus in the
                // result.
                if (!CRMDataHookUtil.collectAccountMenu(menu, metaList)) {
                    otherList.add(menu);
                }
            }
        }

        // Concatenation order fixes the default layout: core entries first, then metaList, then
        // otherList.
        outList.addAll(coreList);
        outList.addAll(metaList);
        outList.addAll(otherList);

        return outList;
    }

    /**
     * Convenience overload that passes a null listener; every call in this file goes through it.
     */
    private static void addMenuIfPermitted (
            List<CrmMenu> menuList, CrmLicenceDataManager crmLicenceDataManager, ServiceObjectType serviceObjectType, AllAuthEnum allAuthEnum,
            GetHomePermissionsResult result) {
        addMenuIfPermitted(menuList, crmLicenceDataManager, serviceObjectType, null, allAuthEnum, result);
    }

    /**
     * Adds a big-icon menu for the type when its licence right is open and, if an auth enum is
     * given, the user also holds that permission. The menu is created before the check but added
     * only on success.
     */
    private static void addMenuIfPermitted (
            List<CrmMenu> menuList, CrmLicenceDataManager crmLicenceDataManager, ServiceObjectType serviceObjectType, CrmMenuListener crmMenuListener,
            AllAuthEnum allAuthEnum, GetHomePermissionsResult result) {
        CrmMenu menu = createMenu(serviceObjectType, true, crmMenuListener);
        // The licence check always runs, using the right code mapped by getLayoutRightCode.
        boolean isOpen = crmLicenceDataManager.getCrmLayoutRightByCode(getLayoutRightCode(serviceObjectType));

        // The auth check is skipped when the licence is closed, when there is no result, or when
        // no auth enum was given; in the last two cases the licence alone decides.
        if (isOpen && result != null && allAuthEnum != null) {
            isOpen = AllAuthUtils.isContainPermission(result.mAuthList, allAuthEnum);
        }

        if (isOpen) {
            menuList.add(menu);
        }

    }

    /**
     * Reports the tap with the menu's object type and saved position, then starts the screen for
     * the menu's type. Types with no case here, such as SaleRecord, do nothing beyond the tracking
     * call.
     */
    public static void openMenu (BaseActivity context, View fromItem, CrmMenu item) {
        // Tracking runs before the switch, so it is recorded even for types that open nothing.
        BizHelper.trackEntryIndex(BizHookUtil.getMenuObjectType(item), item.getPosition());

        ServiceObjectType type = item.getType();
        switch (type) {
            case CrmRemind:
                CrmMenuService.openCrmRemind(context, fromItem);
                break;
            case CrmInfo:
                CrmMenuService.openCrmFeed(context, fromItem);
                break;
            case Customer:
                CrmMenuService.openCustomerList(context, fromItem);
                break;
            case Opportunity:
                CrmMenuService.openOpportunityList(context, fromItem);
                break;
            case Contact:
                CrmMenuService.openContactList(context, fromItem);
                break;
            case NearbyCustomer:
                CrmMenuService.openNearCustomer(context, fromItem);
                break;
            case CheckRepeatTools:
                CrmMenuService.openCheckArg(context, fromItem);
                break;
            case HighSeas:
                CrmMenuService.openHighSeaList(context, fromItem);
                break;
            case SalesClue:
                CrmMenuService.openLeadsList(context, fromItem);
                break;
            case SalesCluePool:
                CrmMenuService.openLeadsPool(context, fromItem);
                break;
            case DataBoard:
                CrmMenuService.openBIDataBoard(context, fromItem);
                break;
            case Order:
                // intent is declared in this case and reused by later cases, because all cases of
                // a switch share one scope.
                Intent intent = OrderListActivity.getIntent(context);
                context.startActivity(intent);
                break;
            case Bill:
                CrmMenuService.openBillList(context, fromItem);
                break;
            case ReturnOrder:
                intent = ReturnOrderListAct.getIntent(context);
                context.startActivity(intent);
                break;
            case Visit:
                intent = XListCalendarAct.getIntent(context);
                context.startActivity(intent);
                break;
            case Inventory:
                intent = NewInventoryListActivity.getIntent(context);
                context.startActivity(intent);
                break;
            case MarketingEvent:
                intent = MarketingEventListAct.getIntent(context);
                context.startActivity(intent);
                break;
            case Product:
                CrmMenuService.openProductList(context, fromItem);
                break;
            case Refund:
                intent = RefundListActivity.getIntent(context);
                context.startActivity(intent);
                break;
            case Payment:
                CrmMenuService.openPaymentList(context, fromItem);
                break;
            case Contract:
                CrmMenuService.openContractList(context, fromItem);
                break;
            case MetaData:
                // MetaData receives the menu itself rather than the clicked view, since the list
                // to open depends on its extra info.
                CrmMenuService.openMetaDataList(context, item);
                break;
            case BI:
                CrmMenuService.openCrmShell(context);
                break;
            case BpmEntry:
                intent = new Intent(context, BpmListActivity.class);
                context.startActivity(intent);
                break;
            case CheckRepeat:
                CrmMenuService.doNothing(context, fromItem);
                break;
            case Test:
                // The test screen opens only in a development build; in other builds the tap is
                // only tracked.
                if (Shell.isDevRelease()) {
                    WebApiTestAct.goTest(context);
                }
                break;
            case CrmHome:
                // CrmHome closes the current activity instead of starting a new one.
                context.finish();
                break;
            case TestSelectCrm:
                context.startActivity(TestSelectCrmAct.getIntent(context));
                break;
        }
    }

    /**
     * Starts creating a new record for the menu's type. SaleRecord is handled directly and
     * announces completion on the EventBus; every other type goes through AddBridgeAct with an
     * apiName.
     */
    public static void quickAddMenu (BaseActivity context, CrmMenu item) {
        BizHelper.trackQuickCreate(BizHookUtil.getMenuObjectType(item));
        boolean handled = false;

        // Only SaleRecord sets handled; adding a case here means it must also finish its own flow,
        // because the bridge screen is then skipped.
        switch (item.getType()) {
            case SaleRecord:
                handled = true;
                Shell.sendSalesRecord((Activity) context);
                break;
        }

        if (handled) {
            // QuickAddFinishEvent is posted only for the directly handled case; flows started
            // through AddBridgeAct do not post it here.
            EventBus.getDefault().post(new QuickAddFinishEvent());
        } else {
            // The default apiName comes from the service object type; MetaData may override it
            // below.
            String apiName = item.getType().apiName;
            boolean isFromList = true;

            if (ServiceObjectType.MetaData == item.getType()) {
                // The object's own apiName replaces the type's value only when extra info and its
                // apiName are both present; otherwise the type's value is used.
                if (item.getExtraInfo() != null && item.getExtraInfo().getApiName() != null) {
                    apiName = item.getExtraInfo().getApiName();
                }
            }

            // isFromList is always true for calls made from this menu.
            Intent intent = AddBridgeAct.getIntent(context, apiName, isFromList);
            context.startActivity(intent);
        }
    }

    /**
     * Maps a type to the licence right code checked by addMenuIfPermitted. Types not listed, such
     * as SaleRecord, Test or CrmHome, yield null.
     */
    private static CrmLayoutRightCode getLayoutRightCode (ServiceObjectType serviceObjectType) {
        CrmLayoutRightCode rightCode = null;

        switch (serviceObjectType) {
            case CrmRemind:
                rightCode = CrmLayoutRightCode.CRMRemind;
                break;
            case CrmInfo:
                rightCode = CrmLayoutRightCode.CRMInfo;
                break;
            case Customer:
                rightCode = CrmLayoutRightCode.Customer;
                break;
            case Opportunity:
                rightCode = CrmLayoutRightCode.Opportunity;
                break;
            case Contact:
                rightCode = CrmLayoutRightCode.Contact;
                break;
            case NearbyCustomer:
                rightCode = CrmLayoutRightCode.NearbyCustomer;
                break;
            case CheckRepeatTools:
                rightCode = CrmLayoutRightCode.DuplicationSearchTool;
                break;
            case HighSeas:
                rightCode = CrmLayoutRightCode.HighSeas;
                break;
            case SalesCluePool:
                rightCode = CrmLayoutRightCode.SalesCluePool;
                break;
            case DataBoard:
                rightCode = CrmLayoutRightCode.DataBoard;
                break;
            case BI:
                rightCode = CrmLayoutRightCode.BIReport;
                break;
            case BpmEntry:
                rightCode = CrmLayoutRightCode.BPM;
                break;
            case SalesClue:
                rightCode = CrmLayoutRightCode.SalesClue;
                break;
            case Order:
                rightCode = CrmLayoutRightCode.CustomerOrder;
                break;
            case ReturnOrder:
                rightCode = CrmLayoutRightCode.ReturnOrder;
                break;
            case Payment:
                rightCode = CrmLayoutRightCode.TradePayment;
                break;
            case Contract:
                rightCode = CrmLayoutRightCode.Contract;
                break;
            case Refund:
                rightCode = CrmLayoutRightCode.Refund;
                break;
            case Bill:
                rightCode = CrmLayoutRightCode.TradeBill;
                break;
            case Visit:
                rightCode = CrmLayoutRightCode.Visit;
                break;
            case Inventory:
                rightCode = CrmLayoutRightCode.Inventory;
                break;
            case MarketingEvent:
                rightCode = CrmLayoutRightCode.MarketingEvent;
                break;
            case Product:
                rightCode = CrmLayoutRightCode.Product;
                break;
            case MetaData:
                rightCode = CrmLayoutRightCode.MetaData;
                break;
        }

        return rightCode;
    }

}
