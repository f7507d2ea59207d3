// Stand-in for the host app's screens opened for a result: hands the caller's onActivityResult the
// answer on the main thread, as the host screen would when it closes.
package com.mibetra.fs.pluginapi.host;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sybefen.dataimpl.utils.StartActForResultImpl;

import java.lang.reflect.Method;

public class HostResults {
    private static final String TAG = "HostResults";

    public static void deliver(Object target, final int requestCode, final int resultCode, final Intent data) {
        final Object t = target instanceof StartActForResultImpl ? ((StartActForResultImpl) target).getTarget() : target;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (t instanceof android.support.v4.app.Fragment) {
                    ((android.support.v4.app.Fragment) t).onActivityResult(requestCode, resultCode, data);
                } else if (t instanceof android.app.Fragment) {
                    ((android.app.Fragment) t).onActivityResult(requestCode, resultCode, data);
                } else if (t instanceof Activity) {
                    try {
                        Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                        m.setAccessible(true);
                        m.invoke(t, requestCode, resultCode, data);
                    } catch (Exception e) {
                        Log.w(TAG, "result " + requestCode + " not delivered: " + e);
                    }
                } else {
                    Log.w(TAG, "result " + requestCode + " has no receiver: " + t);
                }
            }
        });
    }

    /** Logs a host request the stand-in does not carry out. */
    public static void log(String what) {
        Log.i("HostStandIn", what);
    }
}
