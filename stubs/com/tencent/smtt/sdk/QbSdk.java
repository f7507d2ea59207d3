// Stand-in for the X5 SDK's QbSdk (X5 engine not available here): the init reports, through its callback, that pages use the system web view.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class QbSdk {
    public interface PreInitCallback {
        void onCoreInitFinished();

        /** @param x5Loaded whether the X5 core was loaded; false here, pages run on android.webkit */
        void onViewInitFinished(boolean x5Loaded);
    }

    private QbSdk() {
    }

    public static void initX5Environment(Context context, final PreInitCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCoreInitFinished();
                callback.onViewInitFinished(false);
            }
        });
    }
}
