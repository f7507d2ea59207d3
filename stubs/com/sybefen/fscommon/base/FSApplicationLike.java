// Stand-in for the host app's FSApplicationLike.
package com.sybefen.fscommon.base;

public class FSApplicationLike {
    public FSApplicationLike(android.app.Application a0, int a1, boolean a2, long a3, long a4, android.content.Intent a5) {
    }
    public FSApplicationLike() {
    }
    public Object onCreate() {
        return null;
    }
    public Object onTerminate() {
        return null;
    }
}
