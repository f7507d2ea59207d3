/*
 * Fixes the stored value to a List<T> and declares per-item add, remove (by object or by id) and
 * update operations alongside the whole-list read and save.
 */
package com.sybefen.plugin.crm.data_manager.disk_cache.protocol;

import java.util.Collection;
import java.util.List;

public interface IListDiskCache<T> extends IDiskCache<List<T>> {
	void addToLocal(T data);
	void addCollectionToLocal(Collection<T> list);
	void removeFromLocal(T data);
	void removeListFromLocal(List<T> data);
	void removeFromLocalById(Object id);
	void removeFromLocalByIds(List ids);
	void updateLocal(T data);
	void updateCollection(Collection<T> list);
}
