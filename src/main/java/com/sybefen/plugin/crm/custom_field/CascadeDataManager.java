/*
 * Holds EnumDetailInfo lists per SyncInfoType by passing MultiListDataManager the item-code
 * identifier, the per-type cache file provider and the element class.
 */
package com.sybefen.plugin.crm.custom_field;

import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.sybefen.plugin.crm.data_manager.MultiListDataManager;
import com.sybefen.plugin.crm.data_manager.memory_cache.DefaultListMemoryCache;
import com.sybefen.plugin.crm.data_manager.memory_cache.protocol.IListMemoryCache;
import com.sybefen.plugin.crm.data_manager.protocol.ICacheDataIdentifier;
import com.sybefen.plugin.crm.sync.beans.SyncInfoType;

/**
 * 联动规则数据管理。
 */

public class CascadeDataManager extends MultiListDataManager<SyncInfoType, EnumDetailInfo> {

    /**
     * These are static, so every instance and every memory cache it creates share the same
     * identifier and file provider.
     */
    private static ICacheDataIdentifier<EnumDetailInfo> idIdentifier = new CascadeDataManager$1();
    private static CacheFileProvider<SyncInfoType> cacheFileProvider = new CascadeDataManager$2();

    @Override
    protected IListMemoryCache<EnumDetailInfo> createMemoryCache(SyncInfoType id) {
        return newMemoryCache(id);
    }

    public CascadeDataManager() {
        super(idIdentifier, cacheFileProvider, EnumDetailInfo.class);
    }

    /**
     * Each call returns a new DefaultListMemoryCache keyed by item code, and the id argument plays
     * no part in choosing or configuring it.
     */
    protected synchronized IListMemoryCache<EnumDetailInfo> newMemoryCache(SyncInfoType id) {
        IListMemoryCache<EnumDetailInfo> cache = new DefaultListMemoryCache<>(idIdentifier);
        return cache;
    }

}
