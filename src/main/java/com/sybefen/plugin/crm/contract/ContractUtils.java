/*
 * Turns a contract's function rights into the entries of its more-operations menu, and checks for
 * the edit right. Both methods skip any AllAuthData whose goodData() is false.
 */
package com.sybefen.plugin.crm.contract;

import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.sybefen.plugin.crm.commondetail.BaseBottomBarMoreOpsWMController;
import com.sybefen.plugin.crm.contract.controller.ContractMoreOpsWMController;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;

import java.util.ArrayList;
import java.util.List;

public class ContractUtils {
    public static List<WebMenuItem2> getContractMenuItems(List<AllAuthData> authList) {
        // The default items come first and are always present, so a null or empty authList yields
        // just the defaults.
        List<WebMenuItem2> webMenuItems = new ArrayList<>();
        webMenuItems.addAll(BaseBottomBarMoreOpsWMController.getDefaultItems());
        if (authList != null && !authList.isEmpty()) {
            // Items are appended in authList order, so a right listed twice adds its item twice.
            // Rights with no case here, such as Contract_Edit, add nothing.
            for (AllAuthData data : authList) {

                // 过滤掉没有数据的功能权限
                if (!data.goodData()) {
                    continue;
                }

                switch (data.mAuthType) {
                    case Contract_Abolish:
                        // 作废
                        webMenuItems.add(ContractMoreOpsWMController.disableItem);
                        break;
                    case Contract_Delete:
                        // 删除
                        webMenuItems.add(ContractMoreOpsWMController.deleteItem);
                        break;
                    case Contract_ChangeOwner:
                        // 更换负责人
                        webMenuItems.add(ContractMoreOpsWMController.changeOwnerItem);
                        break;
                    case Contract_Recover:
                        // 恢复
                        webMenuItems.add(ContractMoreOpsWMController.recoverItem);
                        break;
                    case Contract_Lock:
                        // 锁定
                        webMenuItems.add(ContractMoreOpsWMController.lockItem);
                        break;
                    case Contract_Unlock:
                        // 解锁
                        webMenuItems.add(ContractMoreOpsWMController.unlockItem);
                        break;
                    // 发起审批
                    case Contract_StartBPM:
                        // Unlike the other cases, this item comes from the shared base controller
                        // rather than the contract controller.
                        webMenuItems.add(BaseBottomBarMoreOpsWMController.startBpmFlowItem);
                        break;
                }

            }
        }
        return webMenuItems;
    }

    /**
     * Returns true at the first usable Contract_Edit right and false for an empty list. There is
     * no null check, so authList must not be null.
     */
    public static boolean hasEditAuth(List<AllAuthData> authList) {
        for (AllAuthData data : authList) {
            if (data.goodData() && data.mAuthType == AllAuthEnum.Contract_Edit) {
                return true;
            }
        }
        return false;
    }
}
