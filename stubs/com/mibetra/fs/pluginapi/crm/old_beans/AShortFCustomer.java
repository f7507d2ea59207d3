// Stand-in for the host app's AShortFCustomer.
package com.mibetra.fs.pluginapi.crm.old_beans;

public class AShortFCustomer {
}
