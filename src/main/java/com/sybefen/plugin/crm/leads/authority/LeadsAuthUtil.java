/*
 * Turns a user's permission entries into more-operations menu items and answers permission and
 * pool-membership questions. Every method skips entries whose goodData() is false.
 * getMoreOpsMenuItems walks the list once and appends the matching item for each recognised type,
 * so the output follows the input order. A type seen twice yields its item twice, and unlisted
 * types add nothing. The two pool checks read the current employee id from FSContextManager and
 * scan a different list of the pool entity.
 */
package com.sybefen.plugin.crm.leads.authority;

import com.mibetra.fs.context.FSContextManager;
import com.mibetra.fs.pluginapi.contact.beans.AEmpShortEntity;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.mibetra.fs.pluginapi.crm.beans.LeadsPoolEntity;
import com.mibetra.fs.pluginapi.crm.beans.LeadsPoolMemberInfo;
import com.sybefen.plugin.crm.commondetail.BaseBottomBarMoreOpsWMController;
import com.sybefen.plugin.crm.leads.controller.LeadsMoreOpsWMController;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;

import java.util.ArrayList;
import java.util.List;

public class LeadsAuthUtil {

    /**
     * A null allAuthDataList makes the for-each throw NullPointerException. Outside an in-pool
     * search, the default items always come first.
     */
    public static List<WebMenuItem2> getMoreOpsMenuItems(List<AllAuthData> allAuthDataList, boolean isSearchedInPool) {
        List<WebMenuItem2> items = new ArrayList<>();

        // In an in-pool search no defaults are added, so the list starts empty until a choose
        // permission is found.
        if (!isSearchedInPool) {
            items.addAll(BaseBottomBarMoreOpsWMController.getDefaultItems());
        }

        for (AllAuthData authData : allAuthDataList) {
            if (!authData.goodData()) {
                continue;
            }
            switch (authData.mAuthType) {
                case SalesClue_Choose:
                    // In an in-pool search, the first valid choose permission discards every item
                    // gathered so far. The result then holds only receiveItem, and later
                    // permissions are not examined.
                    if (isSearchedInPool) {
                        // 池中搜索时只保留领取操作，并停止处理其余权限
                        items.clear();
                        items.add(LeadsMoreOpsWMController.receiveItem);
                        return items;
                    } else {
                        items.add(LeadsMoreOpsWMController.receiveItem);
                    }
                    break;
                case SalesClue_Move:
                    items.add(LeadsMoreOpsWMController.transferItem);
                    break;
                case SalesClue_ChangeOwner:
                    items.add(LeadsMoreOpsWMController.changeOwnerItem);
                    break;
                case SalesClue_Recover:
                    items.add(LeadsMoreOpsWMController.recoverItem);
                    break;
                case SalesClue_Delete:
                    items.add(LeadsMoreOpsWMController.deleteItem);
                    break;
                case SalesClue_Close:
                    items.add(LeadsMoreOpsWMController.invalidItem);
                    break;
                case SalesClue_Deal:
                    items.add(LeadsMoreOpsWMController.followingItem);
                    break;
                case SalesClue_Transform:
                    items.add(LeadsMoreOpsWMController.transferLeadItem);
                    break;
                case SalesClue_Return:
                    items.add(LeadsMoreOpsWMController.returnItem);
                    break;


                // Lock, unlock and BPM items come from BaseBottomBarMoreOpsWMController, not
                // LeadsMoreOpsWMController.
                case SalesClue_Lock:
                    items.add(BaseBottomBarMoreOpsWMController.lockItem);
                    break;
                case SalesClue_Unlock:
                    items.add(BaseBottomBarMoreOpsWMController.unlockItem);
                    break;
                case SalesClue_StartBPM:
                    items.add(BaseBottomBarMoreOpsWMController.startBpmFlowItem);
                    break;
                case SalesCluePool_TakeBack:
                    items.add(LeadsMoreOpsWMController.recycleItem);
                    break;
                case SalesCluePool_Allocate:
                    items.add(LeadsMoreOpsWMController.assignItem);
                    break;
                case SalesClue_Abolish:
                    items.add(LeadsMoreOpsWMController.disableItem);
                    break;
            }
        }
        return items;
    }

    /**
     * 判断是否有权限
     */
    public static boolean hasAuth(List<AllAuthData> authDataList, AllAuthEnum targetAuth) {
        // A null list or null target returns false instead of throwing.
        if (null == authDataList || null == targetAuth) {
            return false;
        }
        for (AllAuthData authData : authDataList) {
            if (authData.goodData()) {
                // Enum constants are compared by identity. A matching entry that fails goodData()
                // still does not count.
                if (authData.mAuthType == targetAuth) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断用户是否在线索池中
     */
    public static boolean isEmployeeInPool(LeadsPoolEntity poolEntity){
        // The context holds the id as a string, which Integer.valueOf parses and unboxes; "1001"
        // becomes 1001. A non-numeric id throws NumberFormatException.
        int mCurEmpId = Integer.valueOf(FSContextManager.getCurUserContext().getAccount().getEmployeeId());
        // Only the employees list is scanned, by employeeID. A null list throws, and no match
        // returns false.
        for (AEmpShortEntity shortEntity : poolEntity.employees) {
            if (shortEntity.employeeID == mCurEmpId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same id lookup as isEmployeeInPool, but it scans MemberInfos and compares dataID. The two
     * checks can therefore disagree for the same pool.
     */
    public static boolean isMemberInPool(LeadsPoolEntity poolEntity) {
        int mCurEmpId = Integer.valueOf(FSContextManager.getCurUserContext().getAccount().getEmployeeId());
        for (LeadsPoolMemberInfo memberInfo : poolEntity.MemberInfos) {
            if (memberInfo.dataID == mCurEmpId) {
                return true;
            }
        }
        return false;
    }

}
