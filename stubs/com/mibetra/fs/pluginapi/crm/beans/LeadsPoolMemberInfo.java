// Stand-in for the host app's LeadsPoolMemberInfo.
package com.mibetra.fs.pluginapi.crm.beans;

public class LeadsPoolMemberInfo implements java.io.Serializable {
    public int dataID;
}
