// Stand-in for the host app's FSApp.
package com.sybefen.fscommon.base;

public class FSApp {
    public FSApp(String a0) {
    }
    public FSApp() {
    }
}
