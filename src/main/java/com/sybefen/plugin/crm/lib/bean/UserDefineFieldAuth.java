/*
 * A Serializable bean for one field right, identified by object type and field name.
 * UserDefineFieldAuthDBOp stores it as one table row.
 */
package com.sybefen.plugin.crm.lib.bean;

import java.io.Serializable;

/**
 * The current user's right on one custom field of one object type: 0 hidden, 1 read only,
 * 2 editable.
 */
public class UserDefineFieldAuth implements Serializable {
    private String objectType;
    private String fieldName;
    /**
     * Not range-checked; any int is stored as given.
     */
    private int auth;

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }
}
