// Stand-in for the host app's remind chosen on its remind screen.
package com.mibetra.fs.pluginapi.feed.beans;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class RemindRawData implements Serializable {
    public Date mDate;
    public String mContent;
    public List<Integer> mEmps;
}
