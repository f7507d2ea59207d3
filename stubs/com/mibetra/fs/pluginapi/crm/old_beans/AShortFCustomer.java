// Stand-in for the host app's AShortFCustomer.
package com.mibetra.fs.pluginapi.crm.old_beans;

public class AShortFCustomer implements java.io.Serializable {
    public String customerID;
    public String name;
    public String ownerName;
    public double distance;
    public String geo;
    public String address;
    public String locationID;
}
