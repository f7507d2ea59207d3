/*
 * Runs data conversions on a worker pool and shows each result on the main thread. convert first
 * shows the raw data with an empty converted value. It then drops queued jobs for the same view
 * and enqueues a ConvertRunner that holds the view and preData only weakly. The runner converts on
 * a worker thread and posts an UpdateViewRunner through mainHandler, which calls display if the
 * view is still reachable. removeTasksForView and removeTasksForContext prune the executor queue.
 * They also drop any queued job that is not a ConvertRunner, or whose view or preData has been
 * collected.
 */
package com.mibetra.fs.metadata.dataconverter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AsyncDataConvertRunner implements IDataConvertRunner {

    /**
     * When the constructor gets null, this becomes a pool with 2 core threads, up to 20 threads, a
     * 60-minute keep-alive and an unbounded LinkedBlockingQueue.
     */
    private ThreadPoolExecutor executor;
    private Handler mainHandler;

    //自定义的线程池
    public AsyncDataConvertRunner(ThreadPoolExecutor executor) {
        // Bound to the main looper, so every display call posted by a worker runs on the UI
        // thread.
        mainHandler = new Handler(Looper.getMainLooper());
        this.executor = executor;
        if (this.executor == null) {
            this.executor = new ThreadPoolExecutor(2, 20, 60L, TimeUnit.MINUTES,
                    new LinkedBlockingQueue<Runnable>());
            // Lets even the two core threads end after 60 idle minutes.
            this.executor.allowCoreThreadTimeOut(true);
        }
    }


    //使用默认的线程池搞事
    public AsyncDataConvertRunner() {
        this(null);
    }


    @Override
    public void convert(IDataConvertView view, IDataConverter converter, Object data, Object preData) {
        // Runs on the calling thread, so the view shows the source data at once with "" as the
        // converted value until the worker's result is posted.
        if (view != null) {
            view.display(data, "");
        }
        // Only queued jobs are removed; a conversion already running for this view still posts its
        // result, so the latest enqueued one is shown last.
        removeTasksForView(view);
        executor.execute(new ConvertRunner(new DataBundle(view, converter, data, preData)));
    }

    /**
     * A view argument of null also matches every queued job whose view was collected; a job that
     * matches both checks is simply removed twice.
     */
    public void removeTasksForView(IDataConvertView view) {
        for (Runnable runnable :
                executor.getQueue()) {
            if (!(runnable instanceof ConvertRunner)) {
                executor.remove(runnable);
                continue;
            }
            ConvertRunner cr = (ConvertRunner) runnable;
            IDataConvertView cachedView = cr.bundle.viewRef.get();
            if (cachedView == view) {
                executor.remove(runnable);
            }
            // A job with no view or no preData left is pruned here even when it belongs to another
            // view.
            if (cachedView == null || (cr.bundle.dataRef.get() == null)) {
                executor.remove(runnable);
                continue;
            }
        }
    }

    /**
     * Matches by identity of the view's Context, so a given Context object's pending conversions
     * can be dropped together.
     */
    public void removeTasksForContext(Context context) {
        for (Runnable runnable :
                executor.getQueue()) {
            if (!(runnable instanceof ConvertRunner)) {
                executor.remove(runnable);
                continue;
            }
            ConvertRunner cr = (ConvertRunner) runnable;
            IDataConvertView cachedView = cr.bundle.viewRef.get();
            if (cachedView == null || (cr.bundle.dataRef.get() == null)) {
                executor.remove(runnable);
                continue;
            }
            // Checked only after the null check above, because cachedView is dereferenced here.
            if (cachedView.getContext() == context) {
                executor.remove(runnable);
            }
        }
    }


    private class ConvertRunner implements Runnable {
        private DataBundle bundle;

        ConvertRunner(DataBundle bundle) {
            this.bundle = bundle;
        }

        @Override
        public void run() {
            // A collected view means nobody can show the result, so no conversion is done.
            IDataConvertView view = bundle.viewRef.get();
            if (view == null) {
                return;
            }
            Object preData = bundle.dataRef.get();
            // A preData that was passed as null also lands here, because its WeakReference returns
            // null; the data is then shown unchanged as both source and converted value.
            if (preData == null || bundle.converter == null) {
                mainHandler.post(new UpdateViewRunner(view, bundle.data, bundle.data));
                return;
            }
            // The conversion runs on the worker thread; only the display step is handed back to
            // the main thread.
            Object convertData = bundle.converter.convert(bundle.data, preData);
            mainHandler.post(new UpdateViewRunner(view, bundle.data, convertData));
        }
    }

    private class UpdateViewRunner implements Runnable {

        /**
         * Kept weak so that a post still waiting in the main queue does not keep the view alive.
         */
        private WeakReference<IDataConvertView> viewRef;
        private Object converted;
        private Object source;

        UpdateViewRunner(IDataConvertView view, Object source, Object data) {
            this.viewRef = new WeakReference<>(view);
            this.converted = data;
            this.source = source;
        }

        @Override
        public void run() {
            IDataConvertView view = viewRef.get();
            if (view != null) {
                view.display(source, converted);
            }
        }
    }

    /**
     * Holds data strongly but the view and preData weakly, so a queued job does not pin either of
     * them in memory.
     */
    private class DataBundle {
        WeakReference<IDataConvertView> viewRef;
        IDataConverter converter;
        Object data;
        WeakReference<Object> dataRef;

        DataBundle(IDataConvertView view, IDataConverter converter, Object data, Object preData) {
            viewRef = new WeakReference<>(view);
            this.converter = converter;
            this.data = data;
            dataRef = new WeakReference<>(preData);
        }
    }

}
