/*
 * Persists a whole key-to-value map as one JSON file and reads it back typed with the element
 * class. Reads and writes always move the full map: addToLocal and addMapToLocal read the file,
 * merge in the new entries and rewrite it. readMap returns null when the file cannot be read or
 * parsed, and the merge methods treat that as an empty map.
 */
package com.sybefen.plugin.crm.data_manager.disk_cache;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.mibetra.fs.common_utils.JsonHelper;
import com.sybefen.plugin.crm.data_manager.disk_cache.protocol.IMapDiskCache;
import com.lidroid.xutils.util.FsIOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 所有数据存放在同一个文件中，每次增量写入都会整体读取并重写该文件
 */
public class DefaultMapDiskCache<T> implements IMapDiskCache {

    private File cacheFile;
    private Class<T> entityClass;

    public DefaultMapDiskCache(File cacheFile) {
        this.cacheFile = cacheFile;
    }

    /**
     * Values are read back as entityClass. Without it (the constructor above) they come back as
     * parsed JSON.
     */
    public DefaultMapDiskCache(File cacheFile, Class<T> entityClass) {
        this.cacheFile = cacheFile;
        this.entityClass = entityClass;
    }

    @Override
    public Object getFromLocal() {
        return readMap();
    }

    @Override
    public boolean saveToLocal(Object dataMap) {
        return writeMap((Map) dataMap);
    }

    @Override
    public void addToLocal(Object key, Object object) {
        Map<Object, T> result = readMap();
        if (result == null) {
            result = new HashMap<>();
        }
        // A key already in the file is overwritten with the new value.
        result.put(key, (T) object);
        writeMap(result);
    }

    @Override
    public void addMapToLocal(Map data) {
        Map<Object, T> result = readMap();
        if (result == null) {
            result = new HashMap<>();
        }
        result.putAll(data);
        writeMap(result);
    }

    public boolean writeMap(Map<Object, T> data) {
        boolean isSucc;
        try {
            JsonHelper.toJsonFile(cacheFile, data);
            isSucc = true;
        } catch (Exception e) {
            e.printStackTrace();
            isSucc = false;
        }
        return isSucc;
    }

    public Map<Object, T> readMap() {
        try {
            // A missing file raises FileNotFoundException, which is an IOException, so this
            // returns null without deleting anything.
            String str = FsIOUtils.readStr(new FileInputStream(cacheFile));
            return JSON.parseObject(str, new TypeReference<Map<Object, T>>(entityClass) {
            });
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            //解析失败时删除缓存文件
            clear();
        }
        return null;
    }

    @Override
    public void clear() {
        if (cacheFile != null && cacheFile.exists()) {
            cacheFile.delete();
        }
    }

}
