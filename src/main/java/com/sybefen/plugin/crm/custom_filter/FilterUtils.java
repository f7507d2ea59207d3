/*
 * Static helpers for filter widgets: choose a prompt text from a field type code, collect enum
 * item names, and find an item's position by its code.
 */
package com.sybefen.plugin.crm.custom_filter;

import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FilterUtils {
    /**
     * Codes 4 to 8, 10 and 11 get "请选择". Every other code, including 9, 0 and negative values,
     * gets "请输入".
     */
    public static String placeholderFor(int n) {
        String s = "请输入";
        switch (n) {
            default: {
                s = "请输入";
                break;
            }
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 10:
            case 11: {
                s = "请选择";
                break;
            }
        }
        return s;
    }

    /**
     * Returns null rather than an empty list for a null input. The names keep the input order, one
     * for each entry.
     */
    public static List<String> getItemNames(final List<EnumDetailInfo> list) {
        List<String> names = null;
        if (list != null) {
            names = new ArrayList<String>();
            final Iterator<EnumDetailInfo> iterator = list.iterator();
            while (iterator.hasNext()) {
                names.add(iterator.next().mItemname);
            }
        }
        return names;
    }

    /**
     * Returns -1 for a null list or when nothing matches, and returns the first index if codes
     * repeat. An entry whose mItemcode is null throws NullPointerException.
     */
    public static int indexOfItemCode(final List<EnumDetailInfo> list, final String s) {
        final int n = -1;
        if (list == null) {
            return n;
        }
        for (int i = 0; i < list.size(); ++i) {
            if (list.get(i).mItemcode.equals(s)) {
                return i;
            }
        }
        return n;
    }
}
