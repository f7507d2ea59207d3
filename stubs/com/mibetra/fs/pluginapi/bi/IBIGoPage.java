// Stand-in for the host app's IBIGoPage.
package com.mibetra.fs.pluginapi.bi;

public interface IBIGoPage {
    void go2BIHome(android.app.Activity a0);
    void go2BIRptDetailWebAct(android.app.Activity a0, String a1, String a2);
    Object go2BIDataBoard(com.sybefen.plugin.crm.BaseActivity a0);
}
