/*
 * Lists the render types, each with the text key it has in a form field's render_type entry.
 * FormField and FormulaFormField turn keys into constants with valueOfKey.
 */
package com.mibetra.fs.metadata.beans.formfields;

/**
 * How a layout shows a field, by the "render_type" key of a form field.
 */
public enum RenderType {
    TEXT("text"),
    LONG_TEXT("long_text"),
    NUMBER("number"),
    CURRENCY("currency"),
    PERCENTILE("percentile"),
    DATE("date"),
    DATE_TIME("date_time"),
    TIME("time"),
    SELECT_ONE("select_one"),
    SELECT_MANY("select_many"),
    BOOLEAN("boolean"),
    EMPLOYEE("employee"),
    DEPARTMENT("department"),
    OBJECT_REFERENCE("object_reference"),
    MASTER_DETAIL("master_detail"),
    IMAGE("image"),
    FILE_ATTACHMENT("file_attachment"),
    SIGNATURE("signature"),
    EMAIL("email"),
    PHONE_NUMBER("phone_number"),
    URL("url"),
    FORMULA("formula"),
    QUOTE("quote"),
    COUNT("count"),
    AUTO_NUM("auto_num"),
    RECORD_TYPE("record_type"),
    GROUP("group"),
    COUNTRY("country"),
    PROVINCE("province"),
    CITY("city"),
    DISTRICT("district"),
    ADDRESS("address"),
    LOCATION("location"),
    DUPLICATE("duplicate"),
    USE_SCOPE("use_scope"),
    EMPLOYEE_NEST("employee_nest"),
    EMBEDDED_OBJECT_LIST("embedded_object_list");

    /**
     * Keys must stay unique across the constants, because valueOfKey returns the first match.
     */
    public final String key;

    RenderType(String key) {
        this.key = key;
    }

    /**
     * null for a null or unknown key.
     */
    public static RenderType valueOfKey(String key) {
        for (RenderType value : values()) {
            // equals is called on the constant's key, never on the argument, so a null key falls
            // through to null without an exception. The scan is linear over all constants.
            if (value.key.equals(key)) {
                return value;
            }
        }
        return null;
    }
}
