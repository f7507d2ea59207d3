// Stand-in for the host app's FCustomerEntity.
package com.mibetra.fs.pluginapi.crm.old_beans;

public class FCustomerEntity {
    public String customerID;
    public Object name;
}
