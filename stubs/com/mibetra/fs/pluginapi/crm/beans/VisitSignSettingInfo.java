// Stand-in for the host app's VisitSignSettingInfo.
package com.mibetra.fs.pluginapi.crm.beans;

public class VisitSignSettingInfo {
    public boolean isStartSignIn;
    public boolean isStartSignOut;
    public int allowErrorValue;
}
