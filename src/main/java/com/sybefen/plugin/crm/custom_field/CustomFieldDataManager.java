/*
 * Keeps cached lists of user-defined field definitions, one list per field owner type. The base
 * MultiListDataManager is given two things: how to identify each field, and which cache file
 * belongs to each owner type.
 */
package com.sybefen.plugin.crm.custom_field;

import com.sybefen.plugin.crm.FileHelper;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.data_manager.MultiListDataManager;
import com.sybefen.plugin.crm.data_manager.protocol.ICacheDataIdentifier;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;

import java.io.File;

public class CustomFieldDataManager extends MultiListDataManager<FieldOwnerType, UserDefinedFieldInfo> {

    /**
     * The two static providers are initialised when the class loads, before any constructor runs,
     * so they are already set here even though they are declared below.
     */
    public CustomFieldDataManager() {
        super(dataIdentifier, cacheFileProvider, UserDefinedFieldInfo.class);
    }

    /**
     * Treats mUserdefinedfieldid as the identity of each cached field.
     */
    private static ICacheDataIdentifier<UserDefinedFieldInfo> dataIdentifier = new ICacheDataIdentifier<UserDefinedFieldInfo>() {
        public Object getId(UserDefinedFieldInfo userDefinedFieldInfo) {
            return userDefinedFieldInfo.mUserdefinedfieldid;
        }
    };

    /**
     * Gives every owner type its own file in FileHelper.getCacheDir(), so lists for different
     * owner types are stored separately.
     */
    private static CacheFileProvider<FieldOwnerType> cacheFileProvider = new CacheFileProvider<FieldOwnerType>() {
        public File getFile(FieldOwnerType o) {
            return new File(FileHelper.getCacheDir(), getCustomFieldFileNameBy(o));
        }
    };

    /**
     * For example, an owner type whose id() is 3 maps to the file name "defined_field_3".
     */
    private static String getCustomFieldFileNameBy(FieldOwnerType type) {
        return "defined_field_" + type.id();
    }



}
