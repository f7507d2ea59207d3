// Stand-in for the host app's IFeed.
package com.mibetra.fs.pluginapi;

public interface IFeed {
    void go2SelectRemindRawData(android.app.Activity a0, boolean a1, int a2);
    void go2FeedDetailPage(android.app.Activity a0, int a1);
}
