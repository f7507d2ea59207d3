// Stand-in for the host app's holder of the contacts service.
package com.mibetra.fs.pluginapi;

import com.mibetra.fs.pluginapi.host.HostContacts;

public class ContactsHostManager {
    private static IContacts contacts = new HostContacts();

    public static IContacts getContacts() {
        return contacts;
    }
}
