// Stand-in for the host app's SelectCustomer.
package com.mibetra.fs.pluginapi.crm.old_beans;

public class SelectCustomer {
    public SelectCustomer(java.util.LinkedHashMap<String,com.mibetra.fs.pluginapi.crm.old_beans.AShortFCustomer> a0) {
    }
    public SelectCustomer(Object a0) {
    }
    public SelectCustomer(java.util.Map<String,com.mibetra.fs.pluginapi.crm.old_beans.AShortFCustomer> a0) {
    }
    public SelectCustomer() {
    }
}
