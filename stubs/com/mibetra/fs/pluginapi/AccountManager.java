// Stand-in for the host app's account holder.
package com.mibetra.fs.pluginapi;

public class AccountManager {
    private static final Account account = new Account();

    public static Account getAccount() {
        return account;
    }
}
