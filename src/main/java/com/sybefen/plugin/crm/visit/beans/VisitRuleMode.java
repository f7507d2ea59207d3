/*
 * Enumerates schedule repeat modes with int keys 1 to 4 and display labels, plus a lookup by key
 * and a list of labels.
 */
package com.sybefen.plugin.crm.visit.beans;

import java.util.ArrayList;
import java.util.List;

public enum VisitRuleMode {
    NULL(1, "不重复"),
    WEEK(2, "按周重复"),
    MONTH(3, "按月重复"),
    USER_DEFINED(4, "自定义日期");
    public int key;
    public String des;

    VisitRuleMode(int key, String des) {
        this.key = key;
        this.des = des;

    }

    /**
     * Builds the labels in declaration order; with skipNull true the result has three entries
     * starting at WEEK's label, and otherwise four starting at NULL's.
     */
    public static String[] getDesArray(boolean skipNull) {
        List<String> arr = new ArrayList<>();
        for (VisitRuleMode mode : values()) {
            if (skipNull && mode.key == NULL.key)
                continue;
            arr.add(mode.des);
        }
        return arr.toArray(new String[arr.size()]);
    }

    /**
     * Returns null for an unmatched key such as 0, so the result must be checked before it is
     * used.
     */
    public static VisitRuleMode getMode(int key) {
        for (VisitRuleMode mode : values()) {
            if (mode.key == key) {
                return mode;
            }
        }
        return null;
    }
}
