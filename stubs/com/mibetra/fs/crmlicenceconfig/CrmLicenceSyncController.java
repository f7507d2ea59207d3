// Stand-in for the maker's CRM licence library: a licence sync, which here always fails (there is no licence service).
package com.mibetra.fs.crmlicenceconfig;

public final class CrmLicenceSyncController {
    private static final CrmLicenceSyncController INSTANCE = new CrmLicenceSyncController();

    public static CrmLicenceSyncController getInstance() {
        return INSTANCE;
    }

    public void syncCrmLicenceActively(CrmLicenceSyncRunnable.SyncCallback callback) {
        if (callback != null) {
            callback.onError("no licence service");
        }
    }

    public void close() {
    }
}
