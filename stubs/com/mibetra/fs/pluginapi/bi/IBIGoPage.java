// Stand-in for the host app's report (BI) screens.
package com.mibetra.fs.pluginapi.bi;

import android.app.Activity;

public interface IBIGoPage {
    void go2BIHome(Activity activity);

    void go2BIRptDetailWebAct(Activity activity, String a1, String id);

    void go2BIDataBoard(Activity activity);
}
