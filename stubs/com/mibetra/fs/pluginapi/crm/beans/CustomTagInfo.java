// Stand-in for the host app's CustomTagInfo.
package com.mibetra.fs.pluginapi.crm.beans;

public class CustomTagInfo implements java.io.Serializable {
    public String customTagID;
    public String name;
}
