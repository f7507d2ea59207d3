/*
 * Wraps one custom field definition passed to its constructor.
 */
package com.sybefen.plugin.crm.custom_field.beans;

import java.io.Serializable;

public class NeedActResultField implements Serializable {
    public NeedActResultField(UserDefinedFieldInfo fieldInfo) {
        mFieldInfo = fieldInfo;
    }

    public UserDefinedFieldInfo mFieldInfo;

}
