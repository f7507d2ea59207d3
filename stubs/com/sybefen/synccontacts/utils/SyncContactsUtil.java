// Stand-in for the host app's SyncContactsUtil.
package com.sybefen.synccontacts.utils;

public class SyncContactsUtil {
    public static boolean canUpload() {
        return false;
    }
    public static Object sync() {
        return null;
    }
    public static Object uploadContacts(int a0) {
        return null;
    }
}
