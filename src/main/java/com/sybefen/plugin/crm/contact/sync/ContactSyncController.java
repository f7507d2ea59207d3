/*
 * Runs contact synchronization on one background HandlerThread and tells registered
 * DataSetObservers when a sync has finished. A lazily created singleton owns the thread and its
 * Handler. Both sync entry points first make sure a live thread exists, then post a
 * ContactSyncRunnable to the front of its queue. That runnable carries the contact sync time as
 * stored at posting time. syncContacts supplies its own callback: it notifies observers on success
 * and quits the thread on success or error, so the next call starts a fresh thread. The
 * synchronized methods guard the shared thread and handler fields.
 */
package com.sybefen.plugin.crm.contact.sync;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.sybefen.fxlog.module.CrmLog;
import com.sybefen.plugin.crm.sync.SFASyncInfoManager;

public class ContactSyncController {
    private static final String TAG = ContactSyncController.class.getSimpleName().toString();
    private static ContactSyncController instance;
    /**
     * Observers are only notified from the success callback of syncContacts; sync with a caller
     * callback never notifies them.
     */
    private DataSetObservable observable = new DataSetObservable();
    private HandlerThread handlerThread;
    private Handler handler;

    public static ContactSyncController getInstance() {
        if (instance == null) {
            synchronized (ContactSyncController.class) {
                if (instance == null) {
                    instance = new ContactSyncController();
                }
            }
        }
        return instance;
    }

    private ContactSyncController() {
    }

    public void registerObserver(DataSetObserver observer) {
        if (observer != null) {
            // DataSetObservable throws if the same observer is registered twice, and nothing here
            // catches that.
            this.observable.registerObserver(observer);
        }
    }

    public void unregisterObserver(DataSetObserver observer) {
        if (observer != null) {
            try {
                // DataSetObservable throws for an observer that was never registered; the catch
                // turns a double unregister into a logged stack trace.
                this.observable.unregisterObserver(observer);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void notifyObservers() {
        if (this.observable != null) {
            this.observable.notifyChanged();
        }
    }

    public synchronized void sync(final ContactSyncRunnable.SyncCallback callback) {
        ensureThread();
        // Posting at the front makes this request run before any runnable already waiting on the
        // thread.
        handler.postAtFrontOfQueue(new ContactSyncRunnable(SFASyncInfoManager.getContactSyncTime(), callback));
    }

    public synchronized void syncContacts() {
        ensureThread();
        handler.postAtFrontOfQueue(new ContactSyncRunnable(SFASyncInfoManager.getContactSyncTime(), new ContactSyncRunnable.SyncCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess() {
                ContactSyncController.this.notifyObservers();
                // This runs on the main looper, because ContactSyncRunnable delivers callbacks
                // there, so the quit happens on the main thread.
                quitThread();
            }

            @Override
            public void onError(String msg) {
                CrmLog.d(TAG, msg);
                quitThread();
            }
        }));
    }

    private void ensureThread() {
        if (handlerThread == null) {
            startThread();
        } else if (handlerThread.getState() == Thread.State.TERMINATED) {
            handler = null;
            handlerThread = null;
            startThread();
        }
    }

    private void startThread() {
        handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        // getLooper blocks until the new thread has prepared its looper, so the handler is usable
        // as soon as this returns.
        handler = new Handler(handlerThread.getLooper());
    }

    public synchronized void quitThread() {
        // Below API 18 nothing is quit and the fields are kept, so ensureThread keeps reusing the
        // same running thread.
        if (handlerThread != null && Build.VERSION.SDK_INT >= 18) {
            // quitSafely lets messages that are already due finish before the looper stops.
            handlerThread.quitSafely();
            handler = null;
            handlerThread = null;
        }
    }

}
