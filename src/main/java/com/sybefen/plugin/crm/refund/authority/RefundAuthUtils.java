/*
 * Turns a list of permission entries into refund menu items and yes/no checks. getRefundMenuItems
 * always starts from RefundMoreOpsWMControl's default items and then appends one item per usable
 * permission. hasEditAuth and hasConfirmAuth each scan for a single permission type. All three
 * methods ignore entries whose goodData() is false.
 */
package com.sybefen.plugin.crm.refund.authority;

import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.sybefen.plugin.crm.refund.controller.RefundMoreOpsWMControl;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;

import java.util.ArrayList;
import java.util.List;

public class RefundAuthUtils {
    //获取Refund Ops菜单
    public static List<WebMenuItem2> getRefundMenuItems(List<AllAuthData> mAuthList) {
        List<WebMenuItem2> mRefundMenuItems = new ArrayList<>();
        // The default items come first, so they always come before any permission-driven item.
        mRefundMenuItems.addAll(RefundMoreOpsWMControl.getDefaultItems());
        // A null or empty list returns only the default items.
        if (mAuthList != null && mAuthList.size() > 0) {
            for (AllAuthData auth : mAuthList) {
                // An entry that fails goodData() adds nothing, even when its type matches.
                if (!auth.goodData()) {
                    continue;
                }
                // Items follow the order of the permission list, and a type listed twice adds its
                // item twice. Other types, such as Refund_Edit, fall through to default and add
                // nothing.
                switch (auth.mAuthType) {
                    case Refund_Abolish:
                        mRefundMenuItems.add(RefundMoreOpsWMControl.disableItem);
                        break;
                    case Refund_Delete:
                        mRefundMenuItems.add(RefundMoreOpsWMControl.deleteItem);
                        break;
                    case Refund_Recover:
                        mRefundMenuItems.add(RefundMoreOpsWMControl.recoverItem);
                        break;
                    case Refund_ChangeOwner:
                        mRefundMenuItems.add(RefundMoreOpsWMControl.changeOwnerItem);
                        break;
                    case Refund_Lock:
                        mRefundMenuItems.add(RefundMoreOpsWMControl.lockItem);
                        break;
                    case Refund_Unlock:
                        mRefundMenuItems.add(RefundMoreOpsWMControl.unlockItem);
                        break;
                    default:
                        break;
                }
            }
        }
        return mRefundMenuItems;
    }

    /*判断是否有编辑权限*/
    public static boolean hasEditAuth(List<AllAuthData> mAuthList){
        // Expects a non-null list. An empty list, or one whose Refund_Edit entries all fail
        // goodData(), returns false.
        for (AllAuthData auth : mAuthList) {
            if (auth.goodData() && auth.mAuthType == AllAuthEnum.Refund_Edit) {
                return true;
            }
        }
        return false;
    }

    /*判断是否有确认退款权限*/
    public static boolean hasConfirmAuth(List<AllAuthData> mAuthList){
        // Works like hasEditAuth, but looks for Refund_Confirm. The first good match returns true.
        for (AllAuthData auth : mAuthList) {
            if (auth.goodData() && auth.mAuthType == AllAuthEnum.Refund_Confirm) {
                return true;
            }
        }
        return false;
    }
}
