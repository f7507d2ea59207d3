/*
 * Runs product-category syncs on a single background HandlerThread and tells registered
 * DataSetObservers when a background sync succeeds. startSync posts a ProductCategorySyncRunnable
 * with the caller's callback. requestSync posts one whose own callback notifies observers and
 * stops the thread. ensureThread and quitThread create and tear down the thread, and the
 * synchronized methods keep handler and handlerThread consistent between them.
 */
package com.sybefen.plugin.crm.selectobject.localproduct.sync;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.sybefen.fxlog.FCLog;
import com.sybefen.plugin.crm.sync.SFASyncInfoManager;

public class ProductCategorySyncController {
    private static final String TAG = ProductCategorySyncController.class.getSimpleName().toString();
    private static ProductCategorySyncController instance;
    private Handler handler;
    private HandlerThread handlerThread;
    private DataSetObservable observable = new DataSetObservable();

    /**
     * Lazily created behind a double-checked lock so callers share one controller and its thread.
     */
    public static ProductCategorySyncController getInstance() {
        if (instance == null) {
            synchronized (ProductCategorySyncController.class) {
                if (instance == null) {
                    instance = new ProductCategorySyncController();
                }
            }
        }
        return instance;
    }

    private ProductCategorySyncController() {
    }

    public synchronized void startSync(ProductCategorySyncRunnable.SyncCallback callback) {
        ensureThread();
        // postAtFrontOfQueue makes the newest request run before any runnable still waiting; the
        // category sync time is read now, at posting.
        handler.postAtFrontOfQueue(
                new ProductCategorySyncRunnable(SFASyncInfoManager.getProductCategorySyncTime(), callback));
    }

    public synchronized void requestSync() {
        ensureThread();
        handler.postAtFrontOfQueue(
                new ProductCategorySyncRunnable(
                        SFASyncInfoManager.getProductCategorySyncTime(),
                        new ProductCategorySyncRunnable.SyncCallback() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess() {
                                // Observers are told before the thread is stopped.
                                notifyObservers();
                                quitThread();
                            }

                            @Override
                            public void onError(String errorStr) {
                                quitThread();
                            }
                        })
        );
    }

    /**
     * A terminated thread cannot be restarted, so its fields are cleared and a new one is built.
     */
    private void ensureThread() {
        if (handlerThread == null) {
            createThread();
        } else if (handlerThread.getState() == Thread.State.TERMINATED) {
            handler = null;
            handlerThread = null;
            createThread();
        }
    }

    private void createThread() {
        handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        // getLooper blocks until the started thread has prepared its looper, so the handler is
        // bound to a live looper.
        handler = new Handler(handlerThread.getLooper());
    }

    public void addObserver(DataSetObserver observer) {
        if (observer != null) {
            observable.registerObserver(observer);
        }
    }

    public void removeObserver(DataSetObserver observer) {
        if (observer != null) {
            try {
                // DataSetObservable throws IllegalStateException for an observer that is not
                // registered; that is caught and logged here.
                observable.unregisterObserver(observer);
            } catch (Exception e) {
                e.printStackTrace();
                FCLog.w(TAG, Log.getStackTraceString(e));
            }
        }
    }

    private void notifyObservers() {
        if (observable != null) {
            observable.notifyChanged();
        }
    }

    /**
     * Only on API 18 or higher is the thread told to quit and the fields cleared; quitSafely lets
     * messages already due finish first. Below API 18 the running thread stays, and ensureThread
     * reuses it.
     */
    public synchronized void quitThread() {
        if (handlerThread != null) {
            if (Build.VERSION.SDK_INT >= 18) {
                handlerThread.quitSafely();
                handler = null;
                handlerThread = null;
            }
        }
    }

}
