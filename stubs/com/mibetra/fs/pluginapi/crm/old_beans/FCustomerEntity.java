// Stand-in for the host app's FCustomerEntity.
package com.mibetra.fs.pluginapi.crm.old_beans;

public class FCustomerEntity implements java.io.Serializable {
    public String customerID;
    public String name;
}
