/*
 * Persists one whole list of entities as a single JSON file and reads it back, overwriting the
 * file on each save. getFromLocal and saveToLocal forward to loadList and saveList, so callers
 * through the untyped interface reach the same file as callers of the typed methods. Neither path
 * throws: a save reports failure as false, and a load reports it as null.
 */
package com.sybefen.plugin.crm.data_manager.disk_cache;

import com.alibaba.fastjson.JSON;
import com.mibetra.fs.common_utils.JsonHelper;
import com.sybefen.plugin.crm.data_manager.disk_cache.protocol.IListDiskCache;
import com.lidroid.xutils.util.FsIOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.List;

public class DefaultListDiskCache<T> implements IListDiskCache {
	private File cacheFile;
	private Class<T> entityClass;

	@Override
	public Object getFromLocal() {
		return loadList();
	}

	@Override
	public boolean saveToLocal(Object data) {
		return saveList((List) data);
	}

	public DefaultListDiskCache(File cacheFile, Class<T> entityClass) {
		this.cacheFile = cacheFile;
		this.entityClass = entityClass;
	}

	/**
	 * 序列化保存List列表
	 *
	 * @param list 列表数据
	 * @return true：保存成功
	 */
	public boolean saveList(List<T> list) {
		boolean rs = false;
		try {
			JsonHelper.toJsonFile(cacheFile, list);
			// Set only when the write returned normally; any exception leaves rs false.
			rs = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rs;
	}

	/**
	 * 反序列化出对应的List列表
	 *
	 * @return List列表
	 */
	public List<T> loadList() {
		List<T> result = null;
		try {
			// fastjson builds one entityClass instance per array element. A read failure, such as
			// a missing file, lands in the IOException branch and keeps the file. Any other
			// failure, such as malformed JSON, deletes the file through clear(), so the next load
			// finds no file and also returns null.
			result = JSON.parseArray(FsIOUtils.readStr(new FileInputStream(cacheFile)), entityClass);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			//解析异常时，清空文件
			clear();
		}
		return result;
	}

	@Override
	public void clear() {
		if (cacheFile != null && cacheFile.exists()) {
			cacheFile.delete();
		}
	}
	
	
	@Override
	public void addToLocal(Object data) {
		
	}

	@Override
	public void addCollectionToLocal(Collection objs) {
		
	}

	@Override
	public void removeFromLocal(Object data) {
		
	}

	@Override
	public void removeListFromLocal(List objs) {
		
	}

	@Override
	public void removeFromLocalById(Object id) {
		
	}

	@Override
	public void removeFromLocalByIds(List ids) {
		
	}

	@Override
	public void updateLocal(Object obj) {
		
	}

	@Override
	public void updateCollection(Collection objs) {
		
	}
}
