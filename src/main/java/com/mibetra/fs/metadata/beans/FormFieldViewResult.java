/*
 * Plain holder for a value, its field name and FieldType, with no JSON annotations.
 */
package com.mibetra.fs.metadata.beans;

import com.mibetra.fs.metadata.beans.fields.FieldType;

/**
 * 子表返回的值的结果
 */

public class FormFieldViewResult {
    public Object value;
    public String fieldName;
    public FieldType fieldType;
}
