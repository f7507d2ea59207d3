// Stand-in for the host app's SelectObjShortBean.
package com.mibetra.fs.pluginapi.crm.beans;

public class SelectObjShortBean {
    public Object type;
    public Object result;
    public Object content;
}
