// Stand-in for the host app's AccountManager.
package com.mibetra.fs.pluginapi;

public class AccountManager {
    public static com.mibetra.fs.pluginapi.Account getAccount() {
        return null;
    }
}
