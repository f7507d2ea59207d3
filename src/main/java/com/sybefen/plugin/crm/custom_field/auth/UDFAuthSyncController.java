/*
 * Runs field-permission syncs for an employee on a dedicated background looper thread owned by a
 * lazily created singleton. syncAuth makes sure a live thread exists and posts a
 * UDFAuthSyncRunnable to the front of its queue. When that runnable reports success or an error,
 * the thread is asked to quit, and the next syncAuth builds a fresh thread. syncAuth and
 * quitHandlerThread are synchronized on the instance and are the paths that change handler and
 * handlerThread.
 */
package com.sybefen.plugin.crm.custom_field.auth;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.sybefen.fxlog.module.CrmLog;

public class UDFAuthSyncController {
    private static UDFAuthSyncController instance;
    private static final String logTag = UDFAuthSyncController.class.getSimpleName().toString();
    private HandlerThread handlerThread;
    private Handler handler;

    /**
     * Creates the single instance on first use; the second check under the class lock stops two
     * threads from each creating one.
     */
    public static UDFAuthSyncController getInstance() {
        if (instance == null) {
            synchronized (UDFAuthSyncController.class) {
                if (instance == null) {
                    instance = new UDFAuthSyncController();
                }
            }
        }
        return instance;
    }

    private UDFAuthSyncController() {

    }

    public synchronized void syncAuth(long empId) {
        ensureHandlerThread();
        // postAtFrontOfQueue puts this sync ahead of any message already waiting, so the newest
        // request runs next.
        handler.postAtFrontOfQueue(new UDFAuthSyncRunnable(empId, new UDFAuthSyncRunnable.SyncCallback() {
            @Override
            public void onBegin(String msg) {
                CrmLog.d(logTag, msg);
            }

            @Override
            public void onSuccess(String msg) {
                CrmLog.d(logTag, msg);
                // After the thread quits, the next syncAuth starts a new one.
                quitHandlerThread();
            }

            @Override
            public void onError(String s) {
                CrmLog.d(logTag, s);
                quitHandlerThread();
            }
        }));
    }

    /**
     * Reuses the current thread unless there is none or it has terminated; a terminated thread is
     * dropped and replaced because its looper can no longer take messages.
     */
    private void ensureHandlerThread() {
        if (handlerThread == null) {
            startHandlerThread();
        } else {
            if (handlerThread.getState() == Thread.State.TERMINATED) {
                handler = null;
                handlerThread = null;
                startHandlerThread();
            }
        }
    }

    private void startHandlerThread() {
        handlerThread = new HandlerThread(logTag);
        handlerThread.start();  //启动handlerThread线程
        // HandlerThread.getLooper waits until the thread has prepared its looper, so the handler
        // is usable as soon as this returns.
        handler = new Handler(handlerThread.getLooper());
    }

    /**
     * Only acts on API level 18 and above, where quitSafely exists; on older levels the thread and
     * handler are kept and the next syncAuth reuses them. quitSafely lets messages that are
     * already due finish before the looper stops.
     */
    public synchronized void quitHandlerThread() {
        if (handlerThread != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            handlerThread.quitSafely();
            handler = null;
            handlerThread = null;
        }
    }
}
