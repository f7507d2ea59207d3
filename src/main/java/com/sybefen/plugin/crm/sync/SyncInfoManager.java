/*
 * Records what needs syncing for the current account: a need-sync flag and a latest version for
 * each SyncInfoType, plus sync times and flags for contacts, the product list and product
 * categories. Flags that were never set read as true, and unset times and versions read as 0, so a
 * fresh account starts with everything marked for sync. saveSyncInfo turns server-reported
 * versions into need-sync flags, while setNeedSync and setOwnerSyncState write flags directly.
 */
package com.sybefen.plugin.crm.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.sybefen.plugin.crm.App;
import com.sybefen.plugin.crm.DataManager;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.custom_field.beans.FieldOwnerType;
import com.sybefen.plugin.crm.sync.beans.CRMSyncInfo;
import com.sybefen.plugin.crm.sync.beans.SyncInfoType;

import java.util.List;

/**
 * Every key starts with Shell.getEnterpriseEmployeeKey(), so each account keeps its own flags and versions in
 * the "sync_info" preferences. Writes use apply(), which reads in this process see immediately.
 */
public class SyncInfoManager {
    /**
     * Opened once when the class loads, so App.getInstance() must already return the application
     * by then.
     */
    private static SharedPreferences prefs = App.getInstance().getSharedPreferences("sync_info", Context.MODE_PRIVATE);

    public static boolean isNeedSync(SyncInfoType type) {
        // A null type always gives false, unlike the default of true for a type whose key is
        // missing.
        boolean isNeedSync = type != null && prefs.getBoolean(Shell.getEnterpriseEmployeeKey() + "_need_sync_" + type.key, true);
        return isNeedSync;
    }

    public static void setNeedSync(SyncInfoType type, boolean need) {
        if (type != null) {
            prefs.edit().putBoolean(Shell.getEnterpriseEmployeeKey() + "_need_sync_" + type.key, need).apply();
        }
    }

    public static long getSyncVersion(SyncInfoType type) {
        return prefs.getLong(Shell.getEnterpriseEmployeeKey() + "_sync_version_" + type.key, 0);
    }

    public static boolean isOwnerNeedSync(FieldOwnerType type) {
        // A null type, or one whose field descriptions are not cached, counts as changed and returns
        // true without reading any flag. Otherwise a set need-sync flag gives true.
        com.sybefen.plugin.crm.sync.beans.FieldOwnerType cacheKey = type == null ? null : com.sybefen.plugin.crm.sync.beans.FieldOwnerType.valueOf(type.id());
        boolean isDescribeChanged = cacheKey == null || DataManager.getInstance().getCustomFieldDataManager().isCacheEmpty(cacheKey);
        return isDescribeChanged || isNeedSync(toSyncInfoType(type));
    }

    public static void setOwnerSyncState(FieldOwnerType type, boolean needDescSync, long descVersion) {
        // A version of 0 or less leaves the stored version unchanged, while the need-sync flag
        // below is always written.
        if (descVersion > 0) {
            prefs.edit().putLong(Shell.getEnterpriseEmployeeKey() + "_sync_version_" + toSyncInfoType(type).key, descVersion).apply();
        }
        setNeedSync(toSyncInfoType(type), needDescSync);
    }

    private static SyncInfoType toSyncInfoType(FieldOwnerType type) {
        // Throws NullPointerException for a null type, so setOwnerSyncState needs a non-null type;
        // isOwnerNeedSync returns before reaching this for null.
        return type.syncInfoType;
    }

    public static void saveSyncInfos(List<CRMSyncInfo> syncInfoList) {
        if (syncInfoList != null) {
            for (CRMSyncInfo syncInfo : syncInfoList) {
                // Each entry is saved with its own editor and apply call.
                saveSyncInfo(syncInfo);
            }
        }
    }

    /**
     * 记录同步信息
     */
    public static void saveSyncInfo(CRMSyncInfo syncInfo) {
        if (syncInfo != null) {
            SyncInfoType syncInfoType = SyncInfoType.getInfoType(syncInfo.mSyncType);
            // Read before the edit, so the comparison below is made against the previously stored
            // version.
            long curVersion = getSyncVersion(syncInfoType);

            SharedPreferences.Editor editor = prefs.edit();
            // The version is overwritten even when the new one is lower.
            editor.putLong(Shell.getEnterpriseEmployeeKey() + "_sync_version_" + syncInfoType.key, syncInfo.mLatestVersion);
            // A flag that is already true stays true until it is cleared elsewhere; only a clear
            // flag is recomputed. Example: with 5 stored and a clear flag, a latest version of 7
            // sets the flag true, while a latest version of 5 keeps it false. In both cases the
            // stored version becomes the latest one.
            if (!isNeedSync(SyncInfoType.getInfoType(syncInfo.mSyncType))) {
                editor.putBoolean(Shell.getEnterpriseEmployeeKey() + "_need_sync_" + syncInfoType.key, syncInfo.mLatestVersion > curVersion);
            }
            editor.apply();
        }
    }

    public static long getContactsSyncTime() {
        // These keys sit outside the SyncInfoType scheme, so saveSyncInfo never touches them.
        return prefs.getLong(Shell.getEnterpriseEmployeeKey() + "_Contacts", 0);
    }

    public static void setContactsSyncTime(long syncTime) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(Shell.getEnterpriseEmployeeKey() + "_Contacts", syncTime);
        editor.apply();
    }

    public static boolean isContactsNeedSync() {
        return prefs.getBoolean(Shell.getEnterpriseEmployeeKey() + "_Contacts_Need_Sync", true);
    }

    public static void setContactsNeedSync(boolean needSync) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(Shell.getEnterpriseEmployeeKey() + "_Contacts_Need_Sync", needSync);
        editor.apply();
    }

    public static void setProductListSyncTime(long syncTime) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(Shell.getEnterpriseEmployeeKey() + "_Product_List_Sync_Time", syncTime);
        edit.apply();
    }

    public static long getProductListSyncTime() {
        return prefs.getLong(Shell.getEnterpriseEmployeeKey() + "_Product_List_Sync_Time", 0);
    }

    public static void setProductListNeedSync(boolean isNeedSync) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(Shell.getEnterpriseEmployeeKey() + "_Product_List_Need_Sync", isNeedSync);
        edit.apply();
    }

    public static boolean isProductListNeedSync() {
        return prefs.getBoolean(Shell.getEnterpriseEmployeeKey() + "_Product_List_Need_Sync", true);
    }

    public static void setProductCategorySyncTime(long syncTime) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putLong(Shell.getEnterpriseEmployeeKey() + "_Product_Category_Sync_Time", syncTime);
        edit.apply();
    }

    public static long getProductCategorySyncTime() {
        return prefs.getLong(Shell.getEnterpriseEmployeeKey() + "_Product_Category_Sync_Time", 0);
    }

    public static void setProductCategoryNeedSync(boolean isNeedSync) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(Shell.getEnterpriseEmployeeKey() + "_Product_Category_Need_Sync", isNeedSync);
        edit.apply();
    }

    public static boolean isProductCategoryNeedSync() {
        return prefs.getBoolean(Shell.getEnterpriseEmployeeKey() + "_Product_Category_Need_Sync", true);
    }
}
