// Replaces the maker's common_utils ToastUtils: shows an Android Toast on the main thread.
package com.mibetra.fs.common_utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void show(String text, int duration) {
        show(text, duration, 0, 0);
    }

    /** gravity 0 keeps the Toast's own position. */
    public static void show(final String text, final int duration, final int gravity, final int yOffset) {
        if (text == null || text.length() == 0) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(AppContext.get(), text, duration);
                if (gravity != 0) {
                    toast.setGravity(gravity, 0, yOffset);
                }
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
