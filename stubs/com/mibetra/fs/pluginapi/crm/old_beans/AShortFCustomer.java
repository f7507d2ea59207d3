// Stand-in for the host app's AShortFCustomer.
package com.mibetra.fs.pluginapi.crm.old_beans;

public class AShortFCustomer {
    public String customerID;
    public String name;
    public String ownerName;
    public String distance;
    public String geo;
    public CharSequence address;
    public CharSequence locationID;
}
