// Stand-in for the host app's SelectMultiObjConfig.
package com.mibetra.fs.pluginapi.crm.config;

public class SelectMultiObjConfig {
    public Object mMaxCount;
    public boolean mEntrance;
    public static Object Entrance;
    public java.util.List mSelectedCustomer;
    public String mMaxCountPrompt;
    public java.util.List<com.mibetra.fs.pluginapi.crm.type.CoreObjType> mDesignatedTypes;
    public java.util.List<com.mibetra.fs.pluginapi.crm.type.CoreObjType> mFilteredTypes;
    public String mDisabledTypes;
    public static class Builder {
        public com.mibetra.fs.pluginapi.crm.config.SelectMultiObjConfig.Builder disabledTypes(java.util.ArrayList<com.mibetra.fs.pluginapi.crm.type.CoreObjType> a0) {
            return null;
        }
        public com.mibetra.fs.pluginapi.crm.config.SelectMultiObjConfig build() {
            return null;
        }
    }
}
