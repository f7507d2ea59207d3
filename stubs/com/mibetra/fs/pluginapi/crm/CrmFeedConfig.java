// Stand-in for the host app's older name of the CRM feed settings; the same settings as config.CrmFeedConfig.
package com.mibetra.fs.pluginapi.crm;

import java.io.Serializable;
import java.util.ArrayList;

public class CrmFeedConfig extends com.mibetra.fs.pluginapi.crm.config.CrmFeedConfig {
    public static class Builder extends com.mibetra.fs.pluginapi.crm.config.CrmFeedConfig.Builder {
        @Override
        protected com.mibetra.fs.pluginapi.crm.config.CrmFeedConfig create() { return new CrmFeedConfig(); }

        @Override
        public Builder setTitle(String v) { super.setTitle(v); return this; }
        @Override
        public Builder setFrom(int v) { super.setFrom(v); return this; }
        @Override
        public Builder setCustomerId(String v) { super.setCustomerId(v); return this; }
        @Override
        public Builder setCustomerName(String v) { super.setCustomerName(v); return this; }
        @Override
        public Builder setCanAdd(boolean v) { super.setCanAdd(v); return this; }
        @Override
        public Builder setCanFilter(boolean v) { super.setCanFilter(v); return this; }
        @Override
        public Builder setChooseTime(boolean v) { super.setChooseTime(v); return this; }
        @Override
        public Builder setShowAllTag(boolean v) { super.setShowAllTag(v); return this; }
        @Override
        public Builder setCrmObjDataList(ArrayList<?> v) { super.setCrmObjDataList(v); return this; }

        @Override
        public CrmFeedConfig build() { return (CrmFeedConfig) c; }
    }
}
