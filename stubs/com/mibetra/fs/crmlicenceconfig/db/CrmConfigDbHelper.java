// Stand-in for the maker's CRM licence library: its config store, which holds nothing here.
package com.mibetra.fs.crmlicenceconfig.db;

public final class CrmConfigDbHelper {
    private static final CrmConfigDbHelper INSTANCE = new CrmConfigDbHelper();

    public static CrmConfigDbHelper getInstance() {
        return INSTANCE;
    }

    public void close() {
    }
}
