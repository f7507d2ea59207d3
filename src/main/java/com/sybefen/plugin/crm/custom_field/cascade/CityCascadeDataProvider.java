/*
 * Serves the country cascade list to a caller's callback without blocking the calling thread.
 * requestCityData pairs the callback with a Handler for the caller's looper, or for the main
 * looper when the caller has none. It then posts a DataRunnable to one shared worker
 * HandlerThread, starting or restarting that thread as needed. The runnable returns the cached
 * list when the list is non-empty and no sync is due; otherwise it asks CityCascadeHandler to
 * update the data. Every outcome is posted back through the paired Handler. release stops the
 * worker and drops pending work, and a later request restarts it if the old thread has terminated.
 */
package com.sybefen.plugin.crm.custom_field.cascade;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.sybefen.plugin.crm.DataManager;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;
import com.sybefen.plugin.crm.risk.RunTimeParamCheckUtil;
import com.sybefen.plugin.crm.sync.SFASyncInfoManager;
import com.sybefen.plugin.crm.sync.beans.SyncInfoType;

import java.util.List;

/**
 *
 * 该类用来获取国家列表，便于用户选择。若国家列表缓存不存在或需要同步，尝试更新缓存并返回国家列表。
 * Function: 结合子线程和Handler单例模式实现，方便获取城市级联数据
 */

public class CityCascadeDataProvider {
    private static final String TAG = CityCascadeDataProvider.class.getSimpleName();
    private HandlerThread workerThread;
    private Handler handler;
    /**
     * Created eagerly; the worker thread itself starts lazily on the first request.
     */
    private static CityCascadeDataProvider INSTANCE = new CityCascadeDataProvider();

    private CityCascadeDataProvider() {
    }

    public static CityCascadeDataProvider getInstance() {
        return INSTANCE;
    }

    /**
     * 获取国家
     *
     * @param callback
     */
    public void requestCityData(@NonNull CityCascadeHandler.UpdateCascadeDataCallback callback) {
        // Fails fast on a null callback, before any thread work.
        RunTimeParamCheckUtil.checkNotNull(callback, "postOnUiThread callback null");
        CityCascadeDataWrapper cscData = new CityCascadeDataWrapper();
            cscData.callback = callback;
            // A thread without a looper could never run the replies, so they go to the main
            // thread instead.
            if (Looper.myLooper() == null) {
                cscData.handler = new Handler(Looper.getMainLooper());
            } else {
                cscData.handler = new Handler();
            }
        // Records whether replies will run on the main thread.
        cscData.isMainThread = cscData.handler.getLooper() == Looper.getMainLooper();
        // Guards workerThread and handler, which ensureThread may replace, against concurrent
        // requests.
        synchronized (this) {
            ensureThread();
        // Front of queue: the newest request runs before requests that are already waiting.
        handler.postAtFrontOfQueue(new DataRunnable(cscData));
        }
    }

    /**
     * A terminated thread cannot run posts, so both fields are cleared and a fresh thread is
     * started.
     */
    private void ensureThread() {
        if (workerThread == null) {
            startThread();
        } else if (workerThread.getState() == Thread.State.TERMINATED) {
            handler = null;
            workerThread = null;
            startThread();
        }
    }

    private void startThread() {
        workerThread = new HandlerThread(TAG);
        workerThread.start();
        // getLooper blocks until the new thread has prepared its looper, so this Handler is never
        // built on a null looper.
        handler = new Handler(workerThread.getLooper());
    }

    public void release() {
        // quitSafely exists only from API 18, so on older versions the thread keeps running and
        // only its pending messages are cleared.
        if (workerThread != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            workerThread.quitSafely();
        }
        if (handler != null) {
            // A null token removes every pending callback and message on the worker.
            handler.removeCallbacksAndMessages(null);
        }

    }

    private static class DataRunnable implements Runnable {
        CityCascadeDataWrapper cscData;

        DataRunnable(CityCascadeDataWrapper cscData) {
            this.cscData = cscData;
        }

        @Override
        public void run() {
            // Runs on the worker thread and reads the locally stored country list.
            final List<EnumDetailInfo> cachedData = DataManager.getInstance().getOldCascadeDataManager().getDataList(SyncInfoType.CASCADE_COUNTRY);
            // The cache is used only when it has at least one entry and no country sync is
            // pending; otherwise fresh data is requested.
            if (cachedData != null && cachedData.size()>=1&&!SFASyncInfoManager.needSyncInner(SyncInfoType.CASCADE_COUNTRY)) {
                cscData.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        cscData.callback.onSuccess(cachedData);
                    }
                });
            } else {
                // The update's results are posted back to the caller's Handler whichever thread
                // they arrive on.
                CityCascadeHandler.updateCountryCascadeData(new CityCascadeHandler.UpdateCascadeDataCallback() {
                    @Override
                    public void onSuccess(final List<EnumDetailInfo> data) {
                        cscData.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                cscData.callback.onSuccess(data);
                            }
                        });
                    }

                    @Override
                    public void onFailed() {
                        cscData.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                cscData.callback.onFailed();
                            }
                        });
                    }
                },false);
            }
        }
    }
}
