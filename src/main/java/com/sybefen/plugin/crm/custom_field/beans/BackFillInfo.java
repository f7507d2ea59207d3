/*
 * Holds a field name with its value, default value and required flag.
 */
package com.sybefen.plugin.crm.custom_field.beans;

public class BackFillInfo {
    public String fieldName;
    public Object value;
    public Object defaultValue;
    public boolean required;
}
