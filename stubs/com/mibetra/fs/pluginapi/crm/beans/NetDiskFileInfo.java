// Stand-in for the host app's NetDiskFileInfo.
package com.mibetra.fs.pluginapi.crm.beans;

public class NetDiskFileInfo {
    public long size;
    public String name;
    public String id;
}
