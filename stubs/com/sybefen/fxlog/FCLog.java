// Replaces the maker's fxlog FCLog: logging on android.util.Log.
package com.sybefen.fxlog;

import android.util.Log;

public class FCLog {
    private static final String TAG = "FCLog";

    /** Package of the host app that loads the plug-in (the host stand-in's package in this build). */
    public static String g_HostPkgName = "com.sybefen.crmhost";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(DebugEvent event, String msg) {
        d(event.getName(), msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /** type picks the host's log channel; here every channel goes to logcat. */
    public static void i(String msg, int type) {
        i(TAG, msg);
    }

    public static void i(DebugEvent event, String msg) {
        i(event.getName(), msg);
    }

    public static void w(String msg) {
        w(TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void w(DebugEvent event, String msg) {
        w(event.getName(), msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(DebugEvent event, String msg) {
        e(event.getName(), msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
