/*
 * Specializes the generic multi-list data manager for custom filters: lists are keyed by
 * CustomFilterType, entries are identified by their FilterMainID, and each list is cached in its
 * own file named after the type's id.
 */
package com.sybefen.plugin.crm.custom_filter;

import com.sybefen.plugin.crm.FileHelper;
import com.sybefen.plugin.crm.custom_filter.beans.CustomFilterType;
import com.sybefen.plugin.crm.custom_filter.beans.FilterMainInfo;
import com.sybefen.plugin.crm.data_manager.MultiListDataManager;
import com.sybefen.plugin.crm.data_manager.MultiListDataManager;
import com.sybefen.plugin.crm.data_manager.protocol.ICacheDataIdentifier;

import java.io.File;

public class FilterManager extends MultiListDataManager<CustomFilterType,FilterMainInfo> {
    private static ICacheDataIdentifier<FilterMainInfo> dataProvider=new ICacheDataIdentifier<FilterMainInfo>() {
        @Override
        public Object getId(FilterMainInfo bean) {
            return bean.FilterMainID;
        }
    };
    /**
     * A filter type whose id() is 3 is cached as custom_filter_3 inside the shared cache
     * directory, so each id gets its own file.
     */
    private static MultiListDataManager.CacheFileProvider<CustomFilterType> cacheFileProvider=new MultiListDataManager.CacheFileProvider<CustomFilterType>() {
        @Override
        public File getFile(CustomFilterType key) {
            return new File(FileHelper.getCacheDir(),"custom_filter_"+key.id());
        }
    };
    public FilterManager() {
        super(dataProvider, cacheFileProvider, FilterMainInfo.class);
    }
}
