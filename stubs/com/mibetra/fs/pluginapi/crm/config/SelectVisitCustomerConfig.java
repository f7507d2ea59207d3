// Stand-in for the host app's settings of the visit's customer picker.
package com.mibetra.fs.pluginapi.crm.config;

import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectVisitCustomerConfig implements Serializable {
    /** Where the visit is entered: the CRM, or the outdoor-work check-in; the key is sent to the server. */
    public enum SelectEntry {
        crm(1), outdoor(2);

        public final int key;

        SelectEntry(int key) {
            this.key = key;
        }
    }

    /** The place customers are listed around. */
    public static class Geography implements Serializable {
        public double mLongitude;
        public double mLatitude;
        public String mAddress;

        public Geography() {
        }

        public Geography(double longitude, double latitude, String address) {
            mLongitude = longitude;
            mLatitude = latitude;
            mAddress = address;
        }
    }

    public boolean mOnlyChooseOne;
    public SelectEntry mSelectEntry = SelectEntry.crm;
    public Geography mGeography;
    public List<CustomerInfo> mRecoverList;

    public static class Builder {
        private final SelectVisitCustomerConfig c = new SelectVisitCustomerConfig();

        public Builder onlyChooseOne(boolean v) { c.mOnlyChooseOne = v; return this; }
        public Builder selectEntry(SelectEntry v) { c.mSelectEntry = v; return this; }
        public Builder geography(Geography v) { c.mGeography = v; return this; }
        public Builder recoverList(List<CustomerInfo> v) { c.mRecoverList = v == null ? null : new ArrayList<>(v); return this; }
        public SelectVisitCustomerConfig build() { return c; }
    }
}
