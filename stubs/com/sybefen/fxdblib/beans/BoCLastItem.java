// Stand-in for the host app's BoCLastItem.
package com.sybefen.fxdblib.beans;

public class BoCLastItem implements java.io.Serializable {
    private String summary;
    private long lastTime;
    public String getSummary() {
        return summary;
    }
    public long getLastTime() {
        return lastTime;
    }
}
