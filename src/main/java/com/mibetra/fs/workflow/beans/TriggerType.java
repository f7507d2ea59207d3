/*
 * Trigger kinds, each with a numeric value, an English name, a Chinese description and a display
 * color parsed from a hex string when the enum loads. Three static lookups search values() by
 * value, by name or by description. Each falls back to UnKnow when nothing matches.
 */
package com.mibetra.fs.workflow.beans;

import android.graphics.Color;
import android.text.TextUtils;

public enum TriggerType {
    UnKnow(0, "Default", "未知", Color.parseColor("#FFAC38")), CREATE(1, "Create", "新建", Color.parseColor("#0CCFC5")), EDIT(2,
            "Update", "编辑", Color.parseColor("#637FD6")), DISABLE(3, "Invalid", "作废", Color.parseColor("#5383ED")), DELETE(4,
            "Delete", "删除", Color.parseColor("#FF895D"));

    public final int value;
    public final int color;

    public final String description;
    /**
     * This field holds the English label, not the constant name that Enum.name() returns. For
     * example, EDIT holds "Update".
     */
    public final String name;

    TriggerType(int value, String name, String description, int color) {
        this.value = value;
        this.description = description;
        this.color = color;
        this.name = name;
    }

    /**
     * Overloads the generated valueOf(String). An unmatched int, for example 5, returns UnKnow
     * instead of throwing.
     */
    public static TriggerType valueOf(int value) {
        for (TriggerType type : TriggerType.values()) {
            if (type.value == value) {
                return type;
            }
        }
        return UnKnow;
    }

    /**
     * Case-sensitive match on the English label: "Update" gives EDIT, but "update" or null gives
     * UnKnow, since every label is non-null.
     */
    public static TriggerType getTypeByName(String name) {
        for (TriggerType type : TriggerType.values()) {
            if (TextUtils.equals(type.name, name)) {
                return type;
            }
        }
        return UnKnow;
    }

    public static TriggerType getTypeByDesc(String description) {
        for (TriggerType type : TriggerType.values()) {
            if (TextUtils.equals(type.description, description)) {
                return type;
            }
        }
        return UnKnow;
    }

}
