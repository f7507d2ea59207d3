// Stand-in for the host app's SingletonObjectHolder.
package com.sybefen.dataimpl.msg;

public class SingletonObjectHolder {
    public static String getInstance() {
        return null;
    }
}
