/*
 * Maps field definers to the server's define_type keys, used by Field.getDefineType.
 */
package com.mibetra.fs.metadata.beans.fields;

/**
 * Who defined a field, by its "define_type" key: the system, a package, or the tenant (DEFINE).
 */
public enum FieldDefineType {
    SYSTEM("system"),
    PACKAGE("package"),
    /**
     * The tenant-defined kind is named DEFINE here but is matched by the key "custom".
     */
    DEFINE("custom");

    public final String key;

    FieldDefineType(String key) {
        this.key = key;
    }

    /**
     * null for a null or unknown key.
     */
    public static FieldDefineType valueOfKey(String key) {
        for (FieldDefineType value : values()) {
            if (value.key.equals(key)) {
                return value;
            }
        }
        return null;
    }
}
