// Stand-in for the host app's SimgleBizObjs2SOBParam.
package com.mibetra.fs.pluginapi.crm.beans;

public class SimgleBizObjs2SOBParam {
    public java.util.List mIdList;
    public Object mCoreObjType;
}
