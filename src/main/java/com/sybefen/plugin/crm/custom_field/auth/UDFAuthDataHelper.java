/*
 * Reads per-field permission levels from the local field-auth table and decides whether a field
 * may be edited. Throughout the file, level 2 is treated as full access.
 */
package com.sybefen.plugin.crm.custom_field.auth;

import com.sybefen.plugin.crm.custom_field.beans.ExtendProp;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.presenters.basic.FieldModelViewArg;
import com.sybefen.plugin.crm.lib.db.UserDefineFieldAuthDBOp;

public class UDFAuthDataHelper {
    /**
     * Null field info yields 2 without querying the database; otherwise the owner type and field
     * name are looked up.
     */
    public static int getFieldAuth(UserDefinedFieldInfo fieldInfo) {
        if (fieldInfo == null) {
            return 2;
        } else {
            int ownerType = fieldInfo.mOwnertype;
            String fieldName = fieldInfo.mFieldname;
            return findFieldAuth(ownerType, fieldName);
        }
    }

    /**
     * The owner type is converted to its decimal string for the table query, e.g. 3 becomes "3".
     */
    public static int findFieldAuth(int ownerType, String fieldName) {
        return UserDefineFieldAuthDBOp.findObjFieldAuth(String.valueOf(ownerType), fieldName);
    }

    public static boolean isFullAuth(int ownerType, String fieldName) {
        return findFieldAuth(ownerType, fieldName) == 2;
    }

    /**
     * 字段是否可编辑。包含可编辑属性（isEditable）和 操作权限（editable）
     */
    public static boolean isEditable(FieldModelViewArg param) {
        // A missing argument or missing field info counts as editable.
        if (param == null || param.fieldInfo == null) {
            return true;
        }
        boolean editable = true;
        ExtendProp extendProp = param.fieldInfo.extendPropEntity;

        if (extendProp != null) {
            // A new record uses new_IsEditable and an existing one uses modify_IsEditable; without
            // extend properties editability stays true.
            editable = param.isNewRecord ? extendProp.new_IsEditable : extendProp.modify_IsEditable;
        }
        // Both conditions must hold, and the permission comes from fieldInfo.fieldAuth rather than
        // the table: an editable property with fieldAuth 1 still returns false.
        if (editable) {
            return param.fieldInfo.fieldAuth == 2;
        } else {
            return false;
        }
    }
}
