// Stand-in for the host app's SelectObjectExtendBean.
package com.mibetra.fs.pluginapi.crm.beans;

public class SelectObjectExtendBean implements java.io.Serializable {
    public String mSourceObjectApiName;
    public String mSourceObjectID;
    public String mTargetRelationListName;
    public java.util.Map<String, Object> mObjectDataMap;
    public java.util.List<String> mHideFieldNameList;
}
