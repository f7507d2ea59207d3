// Stand-in for the host app's SelectVisitCustomerConfig.
package com.mibetra.fs.pluginapi.crm.config;

public class SelectVisitCustomerConfig {
    public static Object SelectEntry;
    public Object mGeography;
    public boolean mOnlyChooseOne;
    public boolean mSelectEntry;
    public static class Builder {
        public void onlyChooseOne(boolean a0) {
            
        }
    }
    public static class Geography {
        public int mLatitude;
        public int mLongitude;
        public Geography(double a0, double a1, String a2) {
        }
        public Geography() {
        }
    }
    public static class SelectEntry {
        public Object key;
    }
}
