/*
 * Routes area-field conversions by cache state. With the cascade region cache enabled, the
 * synchronous runner is used, because AreaConverter then reads cached data without waiting.
 * Otherwise the job goes to an async runner whose pool has a single thread, so blocking region
 * loads run one at a time off the calling thread. The shared instance is built lazily through
 * Holder.
 */
package com.mibetra.fs.metadata.dataconverter.converter;

import android.content.Context;

import com.mibetra.fs.metadata.config.MetaDataConfig;
import com.mibetra.fs.metadata.dataconverter.AsyncDataConvertRunner;
import com.mibetra.fs.metadata.dataconverter.IDataConvertRunner;
import com.mibetra.fs.metadata.dataconverter.IDataConvertView;
import com.mibetra.fs.metadata.dataconverter.IDataConverter;
import com.mibetra.fs.metadata.dataconverter.SyncDataConvertRunner;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AreaDataConvertRunner implements IDataConvertRunner {
    private AsyncDataConvertRunner asyncRunner;
    private SyncDataConvertRunner syncRunner;

    private static class Holder {
        /**
         * One core and one maximum thread with an unbounded queue, so queued area conversions run
         * strictly in submission order.
         */
        static final AreaDataConvertRunner INSTANCE = new AreaDataConvertRunner(SyncDataConvertRunner.getInstance(),
                new AsyncDataConvertRunner(new ThreadPoolExecutor(1, 1,
                        0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>())));
    }

    public static AreaDataConvertRunner getInstance() {
        return Holder.INSTANCE;
    }

    public AreaDataConvertRunner(SyncDataConvertRunner syncRunner, AsyncDataConvertRunner runner) {
        this.syncRunner = syncRunner;
        this.asyncRunner = runner;
    }

    @Override
    public void convert(IDataConvertView view, IDataConverter converter, Object data, Object preData) {
        if (MetaDataConfig.getOptions().getCascadeRegionCache().isEnabled()) {
            syncRunner.convert(view, converter, data, preData);
        } else {
            asyncRunner.convert(view, converter, data, preData);
        }
    }


    /**
     * Only the async runner queues work; synchronous conversions are already finished, so there is
     * nothing else to remove.
     */
    public void removeTasksForContext(Context context) {
        if (asyncRunner != null) {
            asyncRunner.removeTasksForContext(context);
        }
    }
}
