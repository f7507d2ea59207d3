// Stand-in for the host app's AShortFCustomer.
package com.mibetra.fs.pluginapi.crm.old_beans;

public class AShortFCustomer {
    public Object customerID;
    public Object name;
    public Object ownerName;
    public Object distance;
    public Object geo;
    public Object address;
    public Object locationID;
}
