/*
 * Keeps, for each account, the flags that say which cached data must be fetched again. The keys
 * are stored in SharedPreferences, each prefixed with the enterprise employee key.
 * updateSFASyncinfoBackground fetches the server's versions and passes them to saveSyncInfos,
 * which compares each with the stored version. Loaders read the flags through the needSync getters
 * and clear them after they fetch. The contact, product and field auth flags use their own keys
 * and sync times, so server versions never set them.
 */
package com.sybefen.plugin.crm.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.App;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.sync.api.SyncService;
import com.sybefen.plugin.crm.sync.beans.CRMSyncInfo;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;
import com.sybefen.plugin.crm.sync.beans.GetCRMSyncInfoResult;
import com.sybefen.plugin.crm.sync.beans.SyncInfoType;

import java.util.Date;
import java.util.List;

/**
 * When each cached kind of data (contacts, products, field definitions and permissions, cascades)
 * must be fetched again, per account, in the "sync_info" preferences. A kind never synced needs a
 * sync; the server's latest versions mark what changed since.
 */
public class SFASyncInfoManager {
    private static final String TAG = SFASyncInfoManager.class.getSimpleName();

    private static SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences("sync_info", Context.MODE_PRIVATE);
    }

    private static String key(String name) {
        // Prefixing every key with the current account's key keeps one account's flags and
        // versions from being read by another.
        return Shell.getEnterpriseEmployeeKey() + "_" + name;
    }

    private static boolean getBoolean(String name, boolean defValue) {
        // A missing key gives defValue. The callers pass true, so a kind that was never synced
        // needs a sync.
        return prefs().getBoolean(key(name), defValue);
    }

    private static void putBoolean(String name, boolean value) {
        // apply() updates the preferences in memory at once and writes to disk later, so a read
        // right after the put sees the new value.
        prefs().edit().putBoolean(key(name), value).apply();
    }

    private static long getLong(String name) {
        // A missing key reads as 0, so any server version above 0 counts as newer the first time.
        return prefs().getLong(key(name), 0);
    }

    private static void putLong(String name, long value) {
        prefs().edit().putLong(key(name), value).apply();
    }

    /**
     * Asks the server for its data versions and marks the newer ones to be fetched again.
     */
    public static void updateSFASyncinfoBackground() {
        SyncService.fetchSyncInfo(new WebApiExecutionCallback<GetCRMSyncInfoResult>() {
            @Override
            public void completed(Date time, GetCRMSyncInfoResult result) {
                if (result != null) {
                    // A null result is ignored; the failure branch below only logs, so the flags
                    // stay as they were.
                    saveSyncInfos(result.mCRMSyncs);
                }
            }

            @Override
            public Class<GetCRMSyncInfoResult> getTypeReferenceFHE() {
                return GetCRMSyncInfoResult.class;
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpStatusCode, String error) {
                CrmLog.w(TAG, "GetCRMSyncInfo failed: " + error);
            }
        });
    }

    /**
     * A kind whose server version is newer than the stored one needs a sync; a pending sync stays
     * pending.
     */
    public static void saveSyncInfos(List<CRMSyncInfo> syncInfos) {
        if (syncInfos == null) {
            return;
        }
        for (CRMSyncInfo info : syncInfos) {
            SyncInfoType type = SyncInfoType.getInfoType(info.mSyncType);
            // The stored version is read before it is overwritten on the next line, so the
            // comparison uses the previous value.
            long storedVersion = getLong("sync_version_" + type.key);
            putLong("sync_version_" + type.key, info.mLatestVersion);
            // For example, stored 5 and latest 7 sets the flag to true. Stored 7 and latest 7
            // clears a false flag again, while a flag that is already true is left untouched.
            if (!needSyncInner(type)) {
                setNeedSyncInner(type, info.mLatestVersion > storedVersion);
            }
        }
    }

    public static boolean needSyncInner(SyncInfoType type) {
        // A null type never needs a sync. A type whose flag was never written does, because the
        // default is true.
        return type != null && getBoolean("need_sync_" + type.key, true);
    }

    public static void setNeedSyncInner(SyncInfoType type, boolean needSync) {
        if (type != null) {
            putBoolean("need_sync_" + type.key, needSync);
        }
    }

    public static boolean fieldNeedSync(FieldOwnerType type) {
        // Here a null owner type does need a sync, which is the opposite of needSyncInner's null
        // rule.
        return type == null || needSyncInner(type.syncInfoType);
    }

    /**
     * version is stored only when positive.
     */
    public static void setFieldNeedSync(FieldOwnerType type, boolean needSync, long version) {
        if (version > 0) {
            // A version of 0 or less leaves the stored version as it was, and only the flag
            // changes.
            putLong("sync_version_" + type.syncInfoType.key, version);
        }
        setNeedSyncInner(type.syncInfoType, needSync);
    }

    /**
     * Contact, product and field auth flags use their own fixed key names. saveSyncInfos never
     * touches them, so only their setters change them.
     */
    public static boolean contactNeedSync() {
        return getBoolean("Contacts_Need_Sync", true);
    }

    public static void setContactNeedSync(boolean needSync) {
        putBoolean("Contacts_Need_Sync", needSync);
    }

    public static long getContactSyncTime() {
        // Sync times share getLong's default, so a kind never synced reads as 0.
        return getLong("Contacts");
    }

    public static void setContactSyncTime(long syncTime) {
        putLong("Contacts", syncTime);
    }

    public static boolean getProductListNeedSync() {
        return getBoolean("Product_List_Need_Sync", true);
    }

    public static void setProductListNeedSync(boolean needSync) {
        putBoolean("Product_List_Need_Sync", needSync);
    }

    public static long getProductListSyncTime() {
        return getLong("Product_List_Sync_Time");
    }

    public static void setProductListSyncTime(long syncTime) {
        putLong("Product_List_Sync_Time", syncTime);
    }

    public static boolean getProductCategoryNeedSync() {
        return getBoolean("Product_Category_Need_Sync", true);
    }

    public static void setProductCategoryNeedSync(boolean needSync) {
        putBoolean("Product_Category_Need_Sync", needSync);
    }

    public static long getProductCategorySyncTime() {
        return getLong("Product_Category_Sync_Time");
    }

    public static void setProductCategorySyncTime(long syncTime) {
        putLong("Product_Category_Sync_Time", syncTime);
    }

    public static boolean getObjectFieldAuthNeedSync() {
        return getBoolean("Object_Field_Auth_Need_Sync", true);
    }

    public static void setObjectFieldAuthNeedSync(boolean needSync) {
        putBoolean("Object_Field_Auth_Need_Sync", needSync);
    }

    public static long getObjectFieldAuthSyncTime() {
        return getLong("Object_Field_Auth_Sync_Time");
    }

    public static void setObjectFieldAuthSyncTime(long syncTime) {
        putLong("Object_Field_Auth_Sync_Time", syncTime);
    }
}
