// Stand-in for the host app's settings of the send-range (employee) picker.
package com.mibetra.fs.pluginapi.contact.beans;

import java.io.Serializable;
import java.util.Map;

public class SelectSendRangeConfig implements Serializable {
    public String title;
    public boolean lastTab;
    public boolean loadLastData;
    public boolean grouptab;
    public boolean showDepTab;
    /** Employees already chosen (id to name). */
    public Map<Integer, String> empsMap;
    /** What may not be chosen. */
    public SendRangeData noSelectData;

    public static class Builder {
        private final SelectSendRangeConfig c = new SelectSendRangeConfig();

        public Builder setTitle(String v) { c.title = v; return this; }
        public Builder setLastTab(boolean v) { c.lastTab = v; return this; }
        public Builder setLoadLastData(boolean v) { c.loadLastData = v; return this; }
        public Builder setGrouptab(boolean v) { c.grouptab = v; return this; }
        public Builder setShowDepTab(boolean v) { c.showDepTab = v; return this; }
        public Builder setEmpsMap(Map<Integer, String> v) { c.empsMap = v; return this; }
        public Builder setNoSelectData(SendRangeData v) { c.noSelectData = v; return this; }
        public SelectSendRangeConfig build() { return c; }
    }
}
