/*
 * Offsets are character positions in the text, so a span's length is end - start; the fields are
 * public and can be changed after construction.
 */
package com.sybefen.plugin.crm.customer.beans;

/**
 * A clickable range [start, end) of a log text and the object it opens.
 */
public class ObjectSpanInfo {
    public int start;
    public int end;
    public int objectType;
    public String dataId;

    public ObjectSpanInfo(int start, int end, int objectType, String dataId) {
        this.start = start;
        this.end = end;
        this.objectType = objectType;
        this.dataId = dataId;
    }
}
