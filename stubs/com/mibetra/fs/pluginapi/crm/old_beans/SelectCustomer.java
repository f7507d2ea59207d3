// Stand-in for the host app's SelectCustomer.
package com.mibetra.fs.pluginapi.crm.old_beans;

public class SelectCustomer {
}
