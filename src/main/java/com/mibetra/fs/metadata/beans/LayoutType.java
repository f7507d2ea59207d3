/*
 * Maps each layout page to the lowercase key the server uses and back. Lookup walks values() and
 * compares with equals, so matching is case-sensitive.
 */
package com.mibetra.fs.metadata.beans;

/**
 * The page a layout is asked for; name is the value the server takes.
 */
public enum LayoutType {
    ADD("add"),
    EDIT("edit");

    public final String name;

    LayoutType(String name) {
        this.name = name;
    }

    /**
     * null for a null or unknown key.
     */
    public static LayoutType valueOfKey(String name) {
        for (LayoutType value : values()) {
            if (value.name.equals(name)) {
                return value;
            }
        }
        return null;
    }
}
