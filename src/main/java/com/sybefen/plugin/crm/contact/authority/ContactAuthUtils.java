/*
 * Builds the list of menu items for a contact's "more operations" menu, and answers whether an
 * edit right is present, from a list of AllAuthData entries. Both methods skip entries whose
 * goodData() is false before looking at mAuthType. The menu always starts with the controller's
 * default items, and entries can only add items after them, never remove any. Neither method keeps
 * state between calls.
 */
package com.sybefen.plugin.crm.contact.authority;

import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.sybefen.plugin.crm.commondetail.BaseBottomBarMoreOpsWMController;
import com.sybefen.plugin.crm.contact.controller.ContactMoreOpsWMController2;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;

import java.util.ArrayList;
import java.util.List;

public class ContactAuthUtils {

    /**
     * Returns the default items followed by one item per usable entry, in the order of
     * authDataList. For example, entries [Contact_Delete, Contact_Lock] give the defaults, then
     * deleteItem, then lockItem. The same type listed twice adds its item twice.
     */
    public static List<WebMenuItem2> buildAuthMenuItems(List<AllAuthData> authDataList) {
        List<WebMenuItem2> authItems = new ArrayList<>();
        // The items are copied into a new list, so the additions below never change the list
        // returned by getDefaultItems().
        List<WebMenuItem2> items = ContactMoreOpsWMController2.getDefaultItems();
        authItems.addAll(items);
        // A null or empty list skips the loop, so the result is exactly the default items.
        if (authDataList != null && authDataList.size() > 0) {
            for (AllAuthData authData : authDataList) {
                // Entries that fail goodData() add nothing, even if their type maps to an item.
                if (!authData.goodData()) {
                    continue;
                }
                switch (authData.mAuthType) {
                    case Contact_Abolish:
                        authItems.add(ContactMoreOpsWMController2.disableItem);
                        break;
                    case Contact_Delete:
                        authItems.add(ContactMoreOpsWMController2.deleteItem);
                        break;
                    case Contact_SaveToPhone:
                        authItems.add(ContactMoreOpsWMController2.saveToPhoneItem);
                        break;
                    case Contact_ChangeOwner:
                        authItems.add(ContactMoreOpsWMController2.changeOwnerItem);
                        break;
                    case Contact_Recover:
                        authItems.add(ContactMoreOpsWMController2.recoverItem);
                        break;
                    case Contact_Lock:
                        authItems.add(ContactMoreOpsWMController2.lockItem);
                        break;
                    case Contact_Unlock:
                        authItems.add(ContactMoreOpsWMController2.unlockItem);
                        break;
                    case Contact_StartBPM:
                        // The BPM item comes from the shared base controller, not from the contact
                        // controller.
                        authItems.add(BaseBottomBarMoreOpsWMController.startBpmFlowItem);
                        break;
                    // Any other type, including Contact_Edit, adds no menu item; edit rights are
                    // read by hasEditAuth instead.
                    default:
                        break;
                }
            }
        }

        return authItems;

    }
    /**
     * Returns true as soon as a usable Contact_Edit entry is found. It returns false for a null or
     * empty list, or when every Contact_Edit entry fails goodData().
     */
    public static boolean hasEditAuth(List<AllAuthData> authDataList) {
        if (authDataList != null && authDataList.size() > 0) {
            for (AllAuthData authData : authDataList) {
                if (!authData.goodData()) {
                    continue;
                }
                if (authData.mAuthType == AllAuthEnum.Contact_Edit) {
                    return true;
                }
            }
        }
        return false;
    }


}
