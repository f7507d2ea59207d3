/*
 * Maps layout component kinds to the "type" values the server sends. Component.create switches on
 * these to pick a subclass.
 */
package com.mibetra.fs.metadata.beans.components;

/**
 * A layout component's kind, by its "type" key.
 */
public enum ComponentType {
    SIMPLE("simple"),
    FORM("form"),
    GROUP("group"),
    TABLE("table"),
    MULTI_TABLE("multi_table"),
    RELATED_LIST("related_list"),
    RECORD_LOG_LIST("record_log_list"),
    USER_LIST("user_list");

    public final String key;

    ComponentType(String key) {
        this.key = key;
    }

    /**
     * null for a null or unknown key.
     */
    public static ComponentType valueOfKey(String key) {
        // Linear scan with case-sensitive equals. A null key matches nothing because it is the
        // argument to equals.
        for (ComponentType value : values()) {
            if (value.key.equals(key)) {
                return value;
            }
        }
        return null;
    }
}
