// Stand-in for the host app's feed service.
package com.mibetra.fs.pluginapi;

import android.app.Activity;

public interface IFeed {
    void go2SelectRemindRawData(Activity activity, boolean a1, int requestCode);

    void go2FeedDetailPage(Activity activity, int feedId);
}
