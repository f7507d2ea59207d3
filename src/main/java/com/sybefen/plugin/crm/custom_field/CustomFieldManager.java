/*
 * Configures MultiListDataManager to hold UserDefinedFieldInfo lists per FieldOwnerType, keyed by
 * field id and saved to one cache file per owner type.
 */
package com.sybefen.plugin.crm.custom_field;

import com.sybefen.plugin.crm.custom_field.beans.FieldOwnerType;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.data_manager.MultiListDataManager;
import com.sybefen.plugin.crm.data_manager.protocol.ICacheDataIdentifier;

/**
 * 存储用户定义字段
 */

public class CustomFieldManager extends MultiListDataManager<FieldOwnerType, UserDefinedFieldInfo> {

    /**
     * These are shared static helpers that hold no state of their own.
     */
    private static ICacheDataIdentifier<UserDefinedFieldInfo> idIdentifier = new CustomFieldManager$1();
    private static CacheFileProvider<FieldOwnerType> cacheFileProvider = new CustomFieldManager$2();

    public CustomFieldManager() {
        super(idIdentifier, cacheFileProvider, UserDefinedFieldInfo.class);
    }
}
