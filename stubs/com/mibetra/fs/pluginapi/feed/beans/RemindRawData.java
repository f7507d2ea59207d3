// Stand-in for the host app's RemindRawData.
package com.mibetra.fs.pluginapi.feed.beans;

public class RemindRawData {
    public java.util.List mEmps;
    public Object mContent;
    public Object mDate;
}
