/*
 * Runs product-list syncs on one background HandlerThread and notifies registered DataSetObservers
 * after a background sync succeeds. SelectLocalProductPst.refresh calls startSync with its own
 * callback and quits the thread from it. requestSync, used by ProductListSyncReceiver, attaches a
 * callback that notifies observers and stops the thread. The thread is created on demand and
 * rebuilt by ensureThread once it has terminated, and the synchronized methods keep handler and
 * handlerThread in step.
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

public class ProductListSyncController {
    private static final String TAG = ProductListSyncController.class.getSimpleName().toString();
    private static ProductListSyncController instance;
    private Handler handler;
    private HandlerThread handlerThread;
    private DataSetObservable observable = new DataSetObservable();

    /**
     * Double-checked lazy creation; every caller shares this one controller and its thread.
     */
    public static ProductListSyncController getInstance() {
        if (instance == null) {
            synchronized (ProductListSyncController.class) {
                if (instance == null) {
                    instance = new ProductListSyncController();
                }
            }
        }
        return instance;
    }

    private ProductListSyncController() {
    }

    public synchronized void startSync(ProductListSyncRunnable.SyncCallback callback) {
        ensureThread();
        // Posted at the front of the queue so it runs ahead of anything still waiting; the list
        // sync time is read at posting, not when the runnable runs.
        handler.postAtFrontOfQueue(
                new ProductListSyncRunnable(SFASyncInfoManager.getProductListSyncTime(), callback));
    }

    public synchronized void requestSync() {
        ensureThread();
        handler.postAtFrontOfQueue(
                new ProductListSyncRunnable(
                        SFASyncInfoManager.getProductListSyncTime(),
                        new ProductListSyncRunnable.SyncCallback() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onSuccess() {
                                // Observers hear about the new data first, then the thread is
                                // asked to stop.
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
     * Called under the instance lock by startSync and requestSync; a terminated thread is dropped
     * and replaced, since it cannot be restarted.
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
                // Unregistering an unknown observer makes DataSetObservable throw; the exception
                // is logged instead.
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
     * quitSafely exists from API 18, so only there is the thread stopped and the fields cleared;
     * on older devices the thread keeps running and later calls reuse it.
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
