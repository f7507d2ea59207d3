/*
 * Maps each FieldOwnerType to a file in the app cache directory named defined_field, an underscore
 * and the owner's id(), so each owner type persists separately.
 */
package com.sybefen.plugin.crm.custom_field;

import com.sybefen.plugin.crm.FileHelper;
import com.sybefen.plugin.crm.custom_field.beans.FieldOwnerType;
import com.sybefen.plugin.crm.data_manager.MultiListDataManager;

import java.io.File;

final class CustomFieldManager$2 implements MultiListDataManager.CacheFileProvider<FieldOwnerType> {
	public File getFile(FieldOwnerType groupId) {
		return cacheFileFor(groupId);
	}

	public File cacheFileFor(FieldOwnerType groupId) {
		return new File(FileHelper.getCacheDir(), "defined_field" + "_" + groupId.id());
	}
}
