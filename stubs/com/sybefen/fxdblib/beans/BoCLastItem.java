// Stand-in for the host app's BoCLastItem.
package com.sybefen.fxdblib.beans;

public class BoCLastItem {
    private Object summary;
    private long lastTime;
    public Object getSummary() {
        return summary;
    }
    public long getLastTime() {
        return lastTime;
    }
}
