// Stand-in for the host app's ContactsHostManager.
package com.mibetra.fs.pluginapi;

public class ContactsHostManager {
    public static com.mibetra.fs.pluginapi.IContacts getContacts() {
        return null;
    }
}
