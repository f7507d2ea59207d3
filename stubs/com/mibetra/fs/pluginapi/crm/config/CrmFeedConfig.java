// Stand-in for the host app's settings of its CRM feed screens (sales and service records).
package com.mibetra.fs.pluginapi.crm.config;

import java.io.Serializable;
import java.util.ArrayList;

public class CrmFeedConfig implements Serializable {
    public static final int SALES_RECORD = 1;
    public static final int SERVE_RECORD = 2;

    public String title;
    public int from;
    public String customerId;
    public String customerName;
    public boolean canAdd;
    public boolean canFilter;
    public boolean chooseTime = true;
    public boolean showAllTag;
    public ArrayList<?> crmObjDataList;

    public static class Builder {
        protected CrmFeedConfig c = create();

        protected CrmFeedConfig create() { return new CrmFeedConfig(); }

        public Builder setTitle(String v) { c.title = v; return this; }
        public Builder setFrom(int v) { c.from = v; return this; }
        public Builder setCustomerId(String v) { c.customerId = v; return this; }
        public Builder setCustomerName(String v) { c.customerName = v; return this; }
        public Builder setCanAdd(boolean v) { c.canAdd = v; return this; }
        public Builder setCanFilter(boolean v) { c.canFilter = v; return this; }
        public Builder setChooseTime(boolean v) { c.chooseTime = v; return this; }
        public Builder setShowAllTag(boolean v) { c.showAllTag = v; return this; }
        public Builder setCrmObjDataList(ArrayList<?> v) { c.crmObjDataList = v; return this; }

        public CrmFeedConfig build() { return c; }
    }
}
