// Stand-in for the host app's upload of the phone's address book to the server. This stand-in reads
// no address book: uploads are not allowed, and the calls are logged.
package com.sybefen.synccontacts.utils;

import com.mibetra.fs.pluginapi.host.HostResults;

public class SyncContactsUtil {
    public static boolean canUpload() {
        return false;
    }

    public static void sync() {
        HostResults.log("address book sync requested: no address book");
    }

    public static void uploadContacts(int count) {
        HostResults.log("address book upload of " + count + " requested: no address book");
    }
}
