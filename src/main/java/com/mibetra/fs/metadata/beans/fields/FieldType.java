/*
 * Lists the field types with their describe keys and whether each is typed in. Field.getFieldType
 * looks types up here.
 */
package com.mibetra.fs.metadata.beans.fields;

/**
 * A field's type, by the "type" key of its description. Input types are typed in; the others are
 * picked.
 */
public enum FieldType {
    TEXT("text", true),
    LONG_TEXT("long_text", true),
    NUMBER("number", true),
    CURRENCY("currency", true),
    PERCENTILE("percentile", true),
    DATE("date", false),
    DATE_TIME("date_time", false),
    TIME("time", false),
    SELECT_ONE("select_one", false),
    SELECT_MANY("select_many", false),
    BOOLEAN("boolean", false),
    EMPLOYEE("employee", false),
    DEPARTMENT("department", false),
    OBJECT_REFERENCE("object_reference", false),
    MASTER_DETAIL("master_detail", false),
    IMAGE("image", false),
    FILE_ATTACHMENT("file_attachment", false),
    SIGNATURE("signature", false),
    EMAIL("email", true),
    PHONE_NUMBER("phone_number", true),
    URL("url", true),
    FORMULA("formula", false),
    QUOTE("quote", false),
    COUNT("count", false),
    AUTO_NUM("auto_num", false),
    RECORD_TYPE("record_type", false),
    GROUP("group", false),
    COUNTRY("country", false),
    PROVINCE("province", false),
    CITY("city", false),
    DISTRICT("district", false),
    ADDRESS("address", false),
    LOCATION("location", false),
    DUPLICATE("duplicate", false),
    USE_SCOPE("use_scope", false);

    public final String key;
    /**
     * True for text, numeric and contact entry types such as text, number, email and url. False
     * for pickers, computed values and attachments, for example date, select_one, formula and
     * image.
     */
    public final boolean isInputType;

    FieldType(String key, boolean isInputType) {
        this.key = key;
        this.isInputType = isInputType;
    }

    /**
     * null for a null or unknown key.
     */
    public static FieldType valueOfKey(String key) {
        // Linear scan with case-sensitive equals over all constants. An unknown or null key gives
        // null, so a new server type reads as unknown until it is added here.
        for (FieldType value : values()) {
            if (value.key.equals(key)) {
                return value;
            }
        }
        return null;
    }
}
