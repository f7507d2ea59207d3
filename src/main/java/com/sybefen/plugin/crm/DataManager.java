/*
 * Hands out one lazily created data manager per kind, stores each under a fixed string key in a
 * static map, and ties that set to the current employee id from Shell. getInstance compares that
 * id with the one it last saw. On a change it calls clearAll, which calls clearMemory on every
 * cached manager and empties the map, and then it creates a new DataManager. The next getter call
 * therefore builds fresh managers for the new user. Because the map is static, an instance kept
 * from before a user switch still reads the same, already cleared map.
 */
package com.sybefen.plugin.crm;

import android.text.TextUtils;

import com.mibetra.fs.pluginapi.crm.beans.VisitInfo;
import com.sybefen.plugin.crm.contact.ContactDataManager;
import com.sybefen.plugin.crm.custom_field.CustomFieldDataManager;
import com.sybefen.plugin.crm.custom_field.cascade.CascadeDataTransformManager;
import com.sybefen.plugin.crm.custom_field.cascade.OldCascadeDataManager;
import com.sybefen.plugin.crm.data_manager.protocol.ICacheDataIdentifier;
import com.sybefen.plugin.crm.data_manager.protocol.IDataManager;
import com.sybefen.plugin.crm.visit.controller.VisitDataManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DataManager {

    /**
     * Cached singleton, replaced whenever the employee id seen by getInstance differs from
     * cacheKey.
     */
    private static DataManager instance;
    private static String cacheKey;//当前实例对应的用户标识

    /**
     * Keyed by fixed names such as "custom_field" or "visit". Each getter fills its own slot on
     * first use, and clearAll empties all slots at once.
     */
    private static Map<String, IDataManager> managers = new HashMap<>();

    public static synchronized DataManager getInstance() {
        String key = Shell.getEmployeeId();
        // TextUtils.equals treats two nulls as equal, so a null id on both sides keeps the current
        // instance. The first call always creates one because instance is still null.
        if (instance == null || !TextUtils.equals(key, cacheKey)) {
            if (instance != null) {
                //用户标识变化时，清空之前占用的缓存数据
                clearAll();
            }
            instance = new DataManager();
            cacheKey = key;
        }
        return instance;
    }


    private DataManager() {

    }

    /**
     * Calls clearMemory on each manager before dropping the map, so each one is asked to release
     * what it holds before it becomes unreachable here. Null entries are skipped.
     */
    public static void clearAll() {
        for (String key : managers.keySet()) {
            final IDataManager dataManager = managers.get(key);
            if (dataManager != null) {
                dataManager.clearMemory();
            }
        }
        managers.clear();
    }

    /**
     * Each getter follows the same pattern: look up its fixed key, create and store the manager if
     * it is absent, then cast. The cast relies on each key only ever holding the type its own
     * getter stores.
     */
    public synchronized CustomFieldDataManager getCustomFieldDataManager() {
        IDataManager dataManager = managers.get("custom_field");
        if (dataManager == null) {
            dataManager = new CustomFieldDataManager();
            managers.put("custom_field", dataManager);
        }
        return (CustomFieldDataManager) dataManager;
    }

    public synchronized OldCascadeDataManager getOldCascadeDataManager() {
        IDataManager dataManager = managers.get("cascade_data");
        if (dataManager == null) {
            dataManager = new OldCascadeDataManager();
            managers.put("cascade_data", dataManager);
        }
        return (OldCascadeDataManager) dataManager;
    }

    public synchronized CascadeDataTransformManager getCascadeDataTransformManager() {
        IDataManager dataManager = managers.get("cascade_data_transform");
        if (dataManager == null) {
            dataManager = new CascadeDataTransformManager();
            managers.put("cascade_data_transform", dataManager);
        }
        return (CascadeDataTransformManager) dataManager;
    }

    public synchronized ContactDataManager getContactDataManager() {
        IDataManager dataManager = managers.get("contact");
        if (dataManager == null) {
            dataManager = new ContactDataManager();
            managers.put("contact", dataManager);
        }
        return (ContactDataManager) dataManager;
    }

    public synchronized VisitDataManager getVisitDataManager() {
        IDataManager dataManager = managers.get("visit");
        if (dataManager == null) {
            // VisitDataManager gets three things: an id extractor that reads visitId from each
            // bean, a visit_info folder under the current user's cache directory, and the bean
            // class. getId casts its argument, so every bean it sees must be a VisitInfo.
            dataManager = new VisitDataManager(new ICacheDataIdentifier() {
                @Override
                public Object getId(Object bean) {
                    return extractId((VisitInfo) bean);
                }

                public Object extractId(VisitInfo bean) {
                    return bean.visitId;
                }
            }, new File(FileHelper.getCacheDir(), "visit_info"), VisitInfo.class);
            managers.put("visit", dataManager);
        }
        return (VisitDataManager) dataManager;
    }
}
