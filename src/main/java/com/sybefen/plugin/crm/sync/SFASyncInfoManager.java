package com.sybefen.plugin.crm.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.App;
import com.sybefen.plugin.crm.Shell;
import com.sybefen.plugin.crm.sync.api.SyncService;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;
import com.sybefen.plugin.crm.sync.beans.GetCRMSyncInfoResult;
import com.sybefen.plugin.crm.sync.beans.SyncInfoType;

import java.util.Date;

/**
 * When each cached kind of data (contacts, products, field definitions and permissions, cascades)
 * must be fetched again, per account; kept in SyncInfoManager's store. The server's latest versions
 * mark what changed.
 */
public class SFASyncInfoManager {
    private static final String TAG = SFASyncInfoManager.class.getSimpleName();

    private static SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences("sync_info", Context.MODE_PRIVATE);
    }

    /**
     * Asks the server for its data versions and marks the newer ones to be fetched again.
     */
    public static void updateSFASyncinfoBackground() {
        SyncService.fetchSyncInfo(new WebApiExecutionCallback<GetCRMSyncInfoResult>() {
            @Override
            public void completed(Date time, GetCRMSyncInfoResult result) {
                if (result != null) {
                    SyncInfoManager.saveSyncInfos(result.mCRMSyncs);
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

    public static boolean needSyncInner(SyncInfoType type) {
        return SyncInfoManager.isNeedSync(type);
    }

    public static void setNeedSyncInner(SyncInfoType type, boolean needSync) {
        SyncInfoManager.setNeedSync(type, needSync);
    }

    public static boolean fieldNeedSync(FieldOwnerType type) {
        return type == null || SyncInfoManager.isNeedSync(type.syncInfoType);
    }

    /**
     * version is stored only when positive.
     */
    public static void setFieldNeedSync(FieldOwnerType type, boolean needSync, long version) {
        if (version > 0) {
            prefs().edit().putLong(Shell.getAccountKey() + "_sync_version_" + type.syncInfoType.key, version).apply();
        }
        SyncInfoManager.setNeedSync(type.syncInfoType, needSync);
    }

    public static boolean contactNeedSync() {
        return SyncInfoManager.isContactsNeedSync();
    }

    public static void setContactNeedSync(boolean needSync) {
        SyncInfoManager.setContactsNeedSync(needSync);
    }

    public static long getContactSyncTime() {
        return SyncInfoManager.getContactsSyncTime();
    }

    public static void setContactSyncTime(long syncTime) {
        SyncInfoManager.setContactsSyncTime(syncTime);
    }

    public static boolean getProductListNeedSync() {
        return SyncInfoManager.isProductListNeedSync();
    }

    public static void setProductListNeedSync(boolean needSync) {
        SyncInfoManager.setProductListNeedSync(needSync);
    }

    public static long getProductListSyncTime() {
        return SyncInfoManager.getProductListSyncTime();
    }

    public static void setProductListSyncTime(long syncTime) {
        SyncInfoManager.setProductListSyncTime(syncTime);
    }

    public static boolean getProductCategoryNeedSync() {
        return SyncInfoManager.isProductCategoryNeedSync();
    }

    public static void setProductCategoryNeedSync(boolean needSync) {
        SyncInfoManager.setProductCategoryNeedSync(needSync);
    }

    public static long getProductCategorySyncTime() {
        return SyncInfoManager.getProductCategorySyncTime();
    }

    public static void setProductCategorySyncTime(long syncTime) {
        SyncInfoManager.setProductCategorySyncTime(syncTime);
    }

    public static long getObjectFieldAuthSyncTime() {
        return prefs().getLong(Shell.getAccountKey() + "_Object_Field_Auth_Sync_Time", 0);
    }

    public static void setObjectFieldAuthSyncTime(long syncTime) {
        prefs().edit().putLong(Shell.getAccountKey() + "_Object_Field_Auth_Sync_Time", syncTime).apply();
    }
}
