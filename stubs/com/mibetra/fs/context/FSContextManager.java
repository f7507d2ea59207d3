// Stand-in for the host app's FSContextManager.
package com.mibetra.fs.context;

public class FSContextManager {
    public static Object getCurUserContext() {
        return null;
    }
    public static Object getGlobalContext() {
        return null;
    }
}
