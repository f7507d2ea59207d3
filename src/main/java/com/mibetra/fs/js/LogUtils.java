/*
 * Sends the app's debug and error messages to the Android log under the fixed tag "JSAPI", with
 * the caller's tag and a space placed before each message.
 */
package com.mibetra.fs.js;

import android.util.Log;

public class LogUtils {

    public  static final boolean TRACE_ENABLED = false;
    public static final boolean DEBUG_ENABLED = true;
    private static final boolean TRACE_ENABLED2 = DEBUG_ENABLED;
    private static final boolean LOG_ENABLED = DEBUG_ENABLED;

    /**
     * 参数1打印TAG，参数2打印实际内容
     */
    public static void logDebug(String TAG, String msg) {
        // Debug output is dropped when LOG_ENABLED is false, and LOG_ENABLED takes its value from
        // DEBUG_ENABLED.
        if (LOG_ENABLED){
            Log.d("JSAPI", TAG + " " + msg);
        }
    }

    /**
     * 参数1打印TAG，参数2打印实际内容
     */
    public static void logError(String TAG, String msg) {
        // Error messages are written whatever the flags above are set to.
        Log.e("JSAPI", TAG + " " + msg);
    }

}
