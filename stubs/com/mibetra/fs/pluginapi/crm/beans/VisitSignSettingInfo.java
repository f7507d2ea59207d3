// Stand-in for the host app's VisitSignSettingInfo.
package com.mibetra.fs.pluginapi.crm.beans;

public class VisitSignSettingInfo implements java.io.Serializable {
    public boolean isStartSignIn;
    public boolean isStartSignOut;
    public int allowErrorValue;
}
