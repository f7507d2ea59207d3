/*
 * Maps condition operator strings to constants that carry a display word. valueOfType scans the
 * values in declaration order with a case-sensitive compare.
 */
package com.mibetra.fs.metadata.modify.beans.usescope;

import android.text.TextUtils;

public enum UseScopeConditionType {
    EQ("EQ", "等于"),
    GT("GT", "大于"),
    LT("LT", "小于"),
    GTE("GTE", "大于等于"),
    LTE("LTE", "小于等于"),
    N("N", "不等于"),
    LIKE("LIKE", "包含"),
    NLIKE("NLIKE", "不包含"),
    IS("IS", "为空"),
    ISN("ISN", "不为空"),
    IN("IN", "IN"),
    NIN("NIN", "NIN"),
    BETWEEN("BETWEEN", "BETWEEN"),
    NBETWEEN("NBETWEEN", "NBETWEEN"),
    AND("and", "且"),
    OR("or", "或");

    public String operator;
    public String description;

    UseScopeConditionType(String operator, String description) {
        this.operator = operator;
        this.description = description;
    }

    /**
     * Returns null for a null or unknown operator. AND and OR match only the lowercase "and" and
     * "or", so "AND" gives null.
     */
    public static UseScopeConditionType valueOfType(String operator) {
        UseScopeConditionType result = null;
        for (UseScopeConditionType scopeConditionType : values()) {
            if (TextUtils.equals(scopeConditionType.operator, operator)) {
                result = scopeConditionType;
                break;
            }
        }
        return result;
    }
}
