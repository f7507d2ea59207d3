// Stand-in for the maker's CRM licence library: the callback of a licence sync.
package com.mibetra.fs.crmlicenceconfig;

public final class CrmLicenceSyncRunnable {

    public interface SyncCallback {
        void onSuccess();

        void onError(String error);
    }
}
