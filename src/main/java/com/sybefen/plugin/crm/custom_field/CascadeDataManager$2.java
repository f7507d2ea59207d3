/*
 * Maps each SyncInfoType to its own file in the app cache directory, named cascade_data_ followed
 * by the type's key, so each cascade type persists separately.
 */
package com.sybefen.plugin.crm.custom_field;

import com.sybefen.plugin.crm.FileHelper;
import com.sybefen.plugin.crm.data_manager.MultiListDataManager;
import com.sybefen.plugin.crm.sync.beans.SyncInfoType;

import java.io.File;

final class CascadeDataManager$2 implements MultiListDataManager.CacheFileProvider<SyncInfoType> {
	public File getFile(SyncInfoType id) {
		return cacheFileFor(id);
	}

	public File cacheFileFor(SyncInfoType id) {
		return new File(FileHelper.getCacheDir(), "cascade_data_" + id.key);
	}
}
