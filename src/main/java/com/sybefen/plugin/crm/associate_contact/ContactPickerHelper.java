/*
 * Checks and filters that the contact picker applies to contact lists. isSameCustomer and
 * getMismatchMessage pair up by config type: for type 2 the check can fail, and the message
 * explains why. For other types the check passes and the message is empty. excludeIds removes the
 * config's filtered ids from a list before it is shown.
 */
package com.sybefen.plugin.crm.associate_contact;

import android.text.TextUtils;

import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;
import com.mibetra.fs.pluginapi.crm.config.ContactSelectConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContactPickerHelper {

    /**
     * Returns true for a null config, a null or empty list, or any type other than 2. For type 2
     * it compares each mCustomerID with the first one's using TextUtils.equals, so two nulls
     * match. For example, customers A, A, B give false.
     */
    public static boolean isSameCustomer(ContactSelectConfig config, List<ContactInfo> infos) {
        boolean flag = true;
        if (null != config && infos != null && !infos.isEmpty()) {
            switch (config.mType) {
                case 2:
                    String customerId = infos.get(0).mCustomerID;
                    Iterator iterator = infos.iterator();
                    // The do-while ends at the end of the list or right after the first mismatch,
                    // because flag becomes false.
                    do {
                        if (!iterator.hasNext())
                            break;
                        ContactInfo ci = (ContactInfo) iterator.next();
                        if (!TextUtils.equals(ci.mCustomerID, customerId))
                            flag = false;
                    } while (flag);
                    break;
            }
        }
        return flag;
    }

    /**
     * config must be non-null here, unlike in isSameCustomer, because mType is read directly.
     */
    public static String getMismatchMessage(ContactSelectConfig config) {
        String message = "";
        switch (config.mType) {
            case 2:
                message = "\u9009\u62e9\u8054\u7cfb\u4eba\u4e0d\u5c5e\u4e8e\u540c\u4e00\u4e2a\u5ba2\u6237\uff0c\u8bf7\u91cd\u65b0\u9009\u62e9";
                break;
        }

        return message;
    }

    /**
     * Returns the input list itself when infos or ids is null or ids is empty. Otherwise it
     * returns a new list in the same order without the listed ids. Callers therefore cannot count
     * on getting a copy.
     */
    public static List<ContactInfo> excludeIds(List<ContactInfo> infos, List<String> ids) {
        if (infos != null && ids != null && !ids.isEmpty()) {
            List<ContactInfo> result = new ArrayList();
            Iterator iterator = infos.iterator();

            while (iterator.hasNext()) {
                ContactInfo info = (ContactInfo) iterator.next();
                if (!ids.contains(info.mContactID))
                    result.add(info);
            }

            infos = result;
        }

        return infos;
    }
}
