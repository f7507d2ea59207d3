// Stand-in for the host app's SelectObjectExtendBean.
package com.mibetra.fs.pluginapi.crm.beans;

public class SelectObjectExtendBean {
    public Object mSourceObjectApiName;
    public Object mSourceObjectID;
    public Object mTargetRelationListName;
    public Object mObjectDataMap;
    public Object mHideFieldNameList;
}
