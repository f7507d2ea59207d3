/*
 * Holds the plain data for one timeline row: a time in epoch milliseconds, its texts, a status
 * code and an arbitrary payload.
 */
package com.mibetra.fs.bpm.adapters;

public class TimeLineItem {
    public boolean selectable = false;
    public long time;
    public String content;
    public String contentDes;
    public String extraContent;
    public String name;
    public int status;
    public Object data;
}
