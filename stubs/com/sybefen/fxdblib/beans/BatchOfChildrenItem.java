// Stand-in for the host app's BatchOfChildrenItem.
package com.sybefen.fxdblib.beans;

public class BatchOfChildrenItem implements java.io.Serializable {
    private int key;
    private java.util.List<com.sybefen.fxdblib.beans.BatchOfChildrenItem> childrenItems;
    private int notReadCount;
    private int remindCount;
    private com.sybefen.fxdblib.beans.BoCLastItem lI;
    public int getKey() {
        return key;
    }
    public java.util.List<com.sybefen.fxdblib.beans.BatchOfChildrenItem> getChildrenItems() {
        return childrenItems;
    }
    public int getNotReadCount() {
        return notReadCount;
    }
    public int getRemindCount() {
        return remindCount;
    }
    public com.sybefen.fxdblib.beans.BoCLastItem getLI() {
        return lI;
    }
}
