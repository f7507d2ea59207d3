/*
 * Multi-list data manager for field permission entries, keyed by a string. Each key's list is
 * persisted in its own file under the CRM user directory and kept in an in-memory list cache.
 * Within a list, entries are identified by their field name.
 */
package com.sybefen.plugin.crm.custom_field.auth;

import com.sybefen.plugin.crm.FileHelper;
import com.sybefen.plugin.crm.data_manager.MultiListDataManager;
import com.sybefen.plugin.crm.data_manager.memory_cache.DefaultListMemoryCache;
import com.sybefen.plugin.crm.data_manager.memory_cache.protocol.IListMemoryCache;
import com.sybefen.plugin.crm.data_manager.protocol.ICacheDataIdentifier;
import com.sybefen.plugin.crm.lib.bean.UserDefineFieldAuth;

import java.io.File;

public class UDFAuthDataManager extends MultiListDataManager {
    public UDFAuthDataManager() {
        super(identifier, cacheFileProvider, UserDefineFieldAuth.class);
    }

    /**
     * getId delegates to toKey, so two entries with the same field name have the same id.
     */
    private static ICacheDataIdentifier<UserDefineFieldAuth> identifier = new ICacheDataIdentifier<UserDefineFieldAuth>() {
        @Override
        public Object getId(UserDefineFieldAuth entity) {
            return toKey(entity);
        }

        // Entries are identified by the field name, which is unique within one owner type's list.
        public Object toKey(UserDefineFieldAuth entity) {
            return entity.getFieldName();
        }
    };

    /**
     * Gives one file per key; key "3" maps to "udfa_info_3" inside the internal CRM user
     * directory.
     */
    private static CacheFileProvider<String> cacheFileProvider = new CacheFileProvider<String>() {
        @Override
        public File getFile(String key) {
            return buildFile(key);
        }

        public File buildFile(String key) {
            return new File(FileHelper.getInternalCrmUserDir(), "udfa_info_" + key);
        }
    };

    /**
     * The base class passes the key as an Object; this cast requires String keys, and any other
     * key type throws ClassCastException.
     */
    @Override
    protected IListMemoryCache createMemoryCache(Object key) {
        return createMemoryCache((String) key);
    }

    /**
     * Each call builds a new cache that shares the static identifier; the key itself is not used
     * when building it.
     */
    protected synchronized IListMemoryCache<UserDefineFieldAuth> createMemoryCache(String key) {
        return new DefaultListMemoryCache<>(identifier);
    }
}
