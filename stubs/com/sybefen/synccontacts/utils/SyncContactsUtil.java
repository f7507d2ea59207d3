// Stand-in for the host app's SyncContactsUtil.
package com.sybefen.synccontacts.utils;

public class SyncContactsUtil {
}
