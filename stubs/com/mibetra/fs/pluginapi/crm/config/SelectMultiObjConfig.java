// Stand-in for the host app's settings of the picker of objects of several CRM types at once.
package com.mibetra.fs.pluginapi.crm.config;

import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectMultiObjConfig implements Serializable {
    /** Where the picker is opened from. */
    public enum Entrance { CRM, OUTDOOR }

    public Entrance mEntrance = Entrance.CRM;
    /** Types offered; null offers all. */
    public List<CoreObjType> mDesignatedTypes;
    /** Types not offered. */
    public List<CoreObjType> mFilteredTypes;
    /** Types shown but not pickable. */
    public List<CoreObjType> mDisabledTypes;
    public int mMaxCount = Integer.MAX_VALUE;
    public String mMaxCountPrompt;
    public List<CustomerInfo> mSelectedCustomer;

    public static class Builder {
        private final SelectMultiObjConfig c = new SelectMultiObjConfig();

        public Builder entrance(Entrance v) { c.mEntrance = v; return this; }
        public Builder designatedTypes(List<CoreObjType> v) { c.mDesignatedTypes = v; return this; }
        public Builder filteredTypes(List<CoreObjType> v) { c.mFilteredTypes = v; return this; }
        public Builder disabledTypes(List<CoreObjType> v) { c.mDisabledTypes = v; return this; }
        public Builder maxCount(int v) { c.mMaxCount = v; return this; }
        public Builder maxCountPrompt(String v) { c.mMaxCountPrompt = v; return this; }
        public Builder selectedCustomer(List<CustomerInfo> v) { c.mSelectedCustomer = v == null ? null : new ArrayList<>(v); return this; }
        public SelectMultiObjConfig build() { return c; }
    }
}
