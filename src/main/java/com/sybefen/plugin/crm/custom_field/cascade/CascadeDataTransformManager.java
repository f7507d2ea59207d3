/*
 * Stores cascade lists through MultiListDataManager, one list per string key. Items are identified
 * by their item code. Each key is backed by a file in the app cache directory whose name is a
 * fixed prefix plus the key. Each key's in-memory cache is a DefaultListMemoryCache that uses the
 * same identifier.
 */
package com.sybefen.plugin.crm.custom_field.cascade;

import com.sybefen.plugin.crm.FileHelper;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.sybefen.plugin.crm.data_manager.MultiListDataManager;
import com.sybefen.plugin.crm.data_manager.memory_cache.DefaultListMemoryCache;
import com.sybefen.plugin.crm.data_manager.memory_cache.protocol.IListMemoryCache;
import com.sybefen.plugin.crm.data_manager.protocol.ICacheDataIdentifier;

import java.io.File;

/**
 * Function:封装级联数据转换的存储逻辑
 */
public class CascadeDataTransformManager extends MultiListDataManager {

    /**
     * Items with equal mItemcode count as the same item; the cast expects every stored item to be
     * an EnumDetailInfo.
     */
    private static ICacheDataIdentifier<EnumDetailInfo> identifier = new ICacheDataIdentifier() {
        @Override
        public Object getId(Object itemData) {
            return getItemCode((EnumDetailInfo) itemData);
        }

        public Object getItemCode(EnumDetailInfo data) {
            return data.mItemcode;
        }
    };

    private static CacheFileProvider<String> fileProvider = new CacheFileProvider() {
        @Override
        public File getFile(Object key) {
            return cacheFile((String) key);
        }

        public File cacheFile(String key) {
            // Example: the key cascade_data_transform maps to the file
            // cascade_data_transform_cascade_data_transform in the cache directory.
            return new File(FileHelper.getCacheDir(), "cascade_data_transform_" + key);
        }
    };

    @Override
    protected IListMemoryCache getMemoryCache(Object key) {
        IListMemoryCache cache = createMemoryCache((String) key);
        return cache;
    }

    public CascadeDataTransformManager() {
        super(identifier, fileProvider, EnumDetailInfo.class);
    }

    protected synchronized IListMemoryCache<EnumDetailInfo> createMemoryCache(String key) {
        return new DefaultListMemoryCache<>(identifier);
    }
}
