// Stand-in for the host app's SelectObjFieldConfig.
package com.mibetra.fs.pluginapi.crm.controller.objfield;

public class SelectObjFieldConfig {
    public java.util.List<com.mibetra.fs.pluginapi.crm.controller.objfield.bean.IObjFieldInfo> mDataSource;
    public java.util.List<com.mibetra.fs.pluginapi.crm.controller.objfield.bean.IObjFieldInfo> mRecoverList;
    public boolean mOnlyChooseOne;
    public String mTitle;
    public Object mDisplayViewType;
    public static class Builder {
        public com.mibetra.fs.pluginapi.crm.controller.objfield.SelectObjFieldConfig.Builder title(String a0) {
            return null;
        }
        public com.mibetra.fs.pluginapi.crm.controller.objfield.SelectObjFieldConfig.Builder title(Object a0) {
            return null;
        }
        public void onlyChooseOne(boolean a0) {
            
        }
    }
}
