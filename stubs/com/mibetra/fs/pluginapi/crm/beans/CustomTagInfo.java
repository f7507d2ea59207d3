// Stand-in for the host app's CustomTagInfo.
package com.mibetra.fs.pluginapi.crm.beans;

public class CustomTagInfo {
    public String customTagID;
    public Object name;
}
