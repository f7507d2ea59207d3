/*
 * Keeps cached lists of lead wrappers, each list under a string key built from a pool part and a
 * status or search part, with every list stored in its own cache file. Items in a list are
 * identified by their sales clue id. Also holds one static "current" wrapper that screens set and
 * read across the process, such as the list screen when it assigns a lead.
 */
package com.sybefen.plugin.crm.leads;

import android.text.TextUtils;

import com.sybefen.plugin.crm.FileHelper;
import com.sybefen.plugin.crm.data_manager.MultiListDataManager;
import com.sybefen.plugin.crm.data_manager.protocol.ICacheDataIdentifier;
import com.sybefen.plugin.crm.leads.beans.LeadsEntityWrapper;

import java.io.File;

public class LeadsDataManager extends MultiListDataManager<String, LeadsEntityWrapper> {
    public LeadsDataManager() {
        super(cacheDataProvider, cacheFileProvider, LeadsEntityWrapper.class);
    }

    // Pool part (or the fixed "my pool" marker) joined with the status part (or the fixed search marker while searching).
    public static String buildCacheKey(boolean myPool, String leadsPoolId, String lastStatusId, String searchName) {
        // When myPool is false the given pool id is replaced; e.g. (true, "p1", "s2", null) gives
        // "p1_s2", while any non-empty searchName gives "p1_search_type_9527", so all searches in
        // one pool share one key.
        if (!myPool) {
            leadsPoolId = "my_pool_9527";
        }
        return leadsPoolId + "_" + (TextUtils.isEmpty(searchName) ? lastStatusId : "search_type_9527");
    }

    /**
     * Gives each wrapper's sales clue id as its identity within a cached list.
     */
    private static ICacheDataIdentifier<LeadsEntityWrapper> cacheDataProvider = new ICacheDataIdentifier<LeadsEntityWrapper>() {
        @Override
        public Object getId(LeadsEntityWrapper wrapper) {
            return wrapper.mSalesClueId;
        }
    };

    /**
     * Maps a key to "leads_" plus the key in the app cache dir, e.g. "p1_s2" to leads_p1_s2, so
     * each list has its own file.
     */
    private static MultiListDataManager.CacheFileProvider<String> cacheFileProvider = new MultiListDataManager.CacheFileProvider<String>() {
        @Override
        public File getFile(String key) {
            return new File(FileHelper.getCacheDir(), "leads_" + key);
        }
    };
    /**
     * Static and null until set; LeadsListActivity reads it to find which lead to assign, so it
     * must be set before the assign picker returns.
     */
    private static LeadsEntityWrapper currentWrapper;

    public static void setCurrentWrapper(LeadsEntityWrapper currentWrapper) {
        LeadsDataManager.currentWrapper = currentWrapper;
    }

    public static LeadsEntityWrapper getCurrentWrapper() {
        return currentWrapper;
    }
}
