/*
 * Cache for cascade enum lists, one list per SyncInfoType, built on MultiListDataManager. It gives
 * the base class an identifier that keys each entry by its item code, a provider for the backing
 * file of each type, and the element class. The in-memory list cache for a type is created through
 * createMemoryCache, and every type gets the same kind of cache keyed by item code.
 */
package com.sybefen.plugin.crm.custom_field.cascade;

import com.sybefen.plugin.crm.FileHelper;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.sybefen.plugin.crm.data_manager.MultiListDataManager;
import com.sybefen.plugin.crm.data_manager.memory_cache.DefaultListMemoryCache;
import com.sybefen.plugin.crm.data_manager.memory_cache.protocol.IListMemoryCache;
import com.sybefen.plugin.crm.data_manager.protocol.ICacheDataIdentifier;
import com.sybefen.plugin.crm.sync.beans.SyncInfoType;

import java.io.File;

/**
 * 级联数据管理
 */

public class OldCascadeDataManager extends MultiListDataManager {



    private static ICacheDataIdentifier<EnumDetailInfo> identifier = new ICacheDataIdentifier<EnumDetailInfo>() {
        @Override
        public Object getId(EnumDetailInfo detailInfo) {
            return detailInfo.mItemcode;
        }
    };
    private static CacheFileProvider<SyncInfoType> cacheFileProvider = new CacheFileProvider<SyncInfoType>() {
        @Override
        public File getFile(SyncInfoType syncInfoType) {
            // Each type has its own file in the cache directory, named "cascade_data_" followed by
            // the type's key.
            return new File(FileHelper.getCacheDir(), "cascade_data_" + syncInfoType.key);
        }
    };



    public OldCascadeDataManager() {
        super(identifier,cacheFileProvider, EnumDetailInfo.class);
    }

    @Override
    protected IListMemoryCache createMemoryCache(Object type) {
        return buildMemoryCache((SyncInfoType) type);
    }

    /**
     * The type argument is ignored, so every type gets a DefaultListMemoryCache using the shared
     * item-code identifier.
     */
    protected synchronized IListMemoryCache<EnumDetailInfo> buildMemoryCache(SyncInfoType SyncInfoType) {
        return new DefaultListMemoryCache<EnumDetailInfo>(identifier);
    }
}
