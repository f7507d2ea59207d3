// Stand-in for the host app's SelectObjShortBean.
package com.mibetra.fs.pluginapi.crm.beans;

public class SelectObjShortBean {
    public com.sybefen.plugin.crm.ServiceObjectType type;
    public String result;
    public Object content;
}
