/*
 * Fetches product-category changes from the server in batches of up to 10000 and writes each batch
 * to the local database in one transaction. It reports start, success and failure to a
 * SyncCallback on the main thread. run first checks whether another sync already moved the stored
 * time past this one's, then requests changes since the stored time. On a response, saveCacheToDb
 * applies them and advances that time, and syncNextBatch calls run again while batches come back
 * full. SFASyncInfoManager holds the shared need-sync flag and last category sync time.
 */
package com.sybefen.plugin.crm.selectobject.localproduct.sync;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.TypeReference;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.fxlog.FCLog;
import com.sybefen.plugin.crm.db.DbHelper;
import com.sybefen.plugin.crm.selectobject.localproduct.api.LocalProdcutService;
import com.sybefen.plugin.crm.selectobject.localproduct.beans.GetProductCategoryForCacheResult;
import com.sybefen.plugin.crm.sync.SFASyncInfoManager;
import com.lidroid.xutils.exception.DbException;

import java.util.Date;

public class ProductCategorySyncRunnable implements Runnable {
    private static final String TAG = ProductCategorySyncRunnable.class.getSimpleName().toString();
    /**
     * Time this run compares against; set at construction and moved to each batch's updateTime
     * before the next batch.
     */
    private long syncTime;
    private GetProductCategoryForCacheResult cacheResult;
    private SyncCallback callback;
    private DbHelper dbHelper;
    /**
     * Static and bound to the main looper, so every callback from every instance runs on the main
     * thread.
     */
    private static Handler handler = new InternalHandler();

    public ProductCategorySyncRunnable(long syncTime, SyncCallback callback) {
        this.syncTime = syncTime;
        this.callback = callback;
    }

    @Override
    public void run() {
        // onStart is sent for every batch, since syncNextBatch re-enters run.
        sendStartMessage();
        // Skips when this runnable's time is non-zero and older than the stored time, meaning a
        // sync finished after it was created. Example: created with 500 while the stored time is
        // now 800, so it reports success without a request. A time of 0 always fetches.
        if (0 != syncTime && syncTime < SFASyncInfoManager.getProductCategorySyncTime()) {
            sendSuccessMessage();
            return;
        }
        // Marked pending before the request; only a successful database write in saveCacheToDb
        // clears it, so a failed sync leaves it set.
        SFASyncInfoManager.setProductCategoryNeedSync(true);
        // Captured so saveCacheToDb can skip the write if DbHelper.getInstance() returns a
        // different helper when the response arrives.
        dbHelper = DbHelper.getInstance();
        // Requests up to 10000 changes since the stored sync time, not this.syncTime; after a full
        // batch the two are equal because saveCacheToDb stored that batch's updateTime.
        LocalProdcutService.loadProductCategoryForCache(10000, SFASyncInfoManager.getProductCategorySyncTime(), new WebApiExecutionCallback<GetProductCategoryForCacheResult>() {

            @Override
            public void completed(Date completedTime, GetProductCategoryForCacheResult response) {
                handleResult(completedTime, response);
            }

            public TypeReference<WebApiResponse<GetProductCategoryForCacheResult>> getTypeReference() {
                return new TypeReference<WebApiResponse<GetProductCategoryForCacheResult>>() {
                };
            }

            @Override
            public Class<GetProductCategoryForCacheResult> getTypeReferenceFHE() {
                return GetProductCategoryForCacheResult.class;
            }

            @Override
            public void failed(WebApiFailureType failureType, int httpStatusCode, String failureMessage) {
                super.failed(failureType, httpStatusCode, failureMessage);
                // The server's failure message becomes the onError text.
                sendErrorMessage(failureMessage);
            }

            // A null response or a failed write ends the sync with onError; otherwise
            // syncNextBatch chooses between another batch and success.
            public void handleResult(Date completedTime, GetProductCategoryForCacheResult response) {
                if (null != response) {
                    cacheResult = response;
                    if (saveCacheToDb()) {
                        syncNextBatch();
                    } else {
                        sendErrorMessage("updateLocalProductCategoryData fail");
                    }
                } else {
                    sendErrorMessage("response == null");
                }
            }
        });
    }

    /**
     * Writes only when the response carries at least one non-null list and DbHelper.getInstance()
     * is still the helper captured in run; otherwise it returns false and the caller reports an
     * error. Locking on that helper serialises this write with other code synchronising on it.
     */
    private boolean saveCacheToDb() {
        boolean result = false;
        if (cacheResult != null
                && (cacheResult.updateList != null || cacheResult.deletedList != null)
                && DbHelper.getInstance() == dbHelper) {
            synchronized (dbHelper) {
                boolean transactionOk = false;
                try {
                    DbHelper.getInstance().beginTransaction();
                    LocalProductDBOp.syncProductCategories(cacheResult.updateList, cacheResult.deletedList);
                    DbHelper.getInstance().setTransactionSuccessful();
                    DbHelper.getInstance().endTransaction();
                    // Set only after endTransaction returns, so a DbException at any earlier step
                    // leads the finally block to end the transaction.
                    transactionOk = true;

                    SFASyncInfoManager.setProductCategoryNeedSync(false);
                    // The stored time advances only if the batch changed something. With two empty
                    // lists the need-sync flag is still cleared, but the time stays, so the next
                    // sync asks from the same point.
                    if ((cacheResult.updateList == null ? 0 : cacheResult.updateList.size())
                            + (cacheResult.deletedList == null ? 0 : cacheResult.deletedList.size()) > 0) {
                        SFASyncInfoManager.setProductCategorySyncTime(cacheResult.updateTime);
                    }
                    result = true;
                } catch (DbException e) {
                    e.printStackTrace();
                    FCLog.w(TAG, Log.getStackTraceString(e));
                } finally {
                    // close the transaction if it did not finish normally
                    if (!transactionOk) {
                        try {
                            DbHelper.getInstance().endTransaction();
                        } catch (DbException e1) {
                            e1.printStackTrace();
                            FCLog.w(TAG, Log.getStackTraceString(e1));
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * A batch whose updates plus deletions reach 10000 counts as full, so another request follows
     * from its updateTime. Example: 9000 updated and 1000 deleted makes 10000 and loops; 9999 ends
     * with onSuccess.
     */
    private void syncNextBatch() {
        int count = 0;
        if (null != cacheResult.updateList) {
            count += cacheResult.updateList.size();
        }
        if (null != cacheResult.deletedList) {
            count += cacheResult.deletedList.size();
        }
        if (count >= 10000) {
            syncTime = cacheResult.updateTime;
            run();
        } else {
            sendSuccessMessage();
        }
    }

    private void sendStartMessage() {
        // Messages carry the runnable in a Result so the static handler can reach its callback.
        Message message = handler.obtainMessage(1, new Result(this));
        message.sendToTarget();

    }

    private void sendSuccessMessage() {
        Message message = handler.obtainMessage(18, new Result(this));
        message.sendToTarget();
    }

    private void sendErrorMessage(String errorStr) {
        Bundle bundle = new Bundle();
        bundle.putString("error_str", errorStr);
        // The error text travels in the Bundle under error_str, which handleMessage reads back.
        Message message = handler.obtainMessage(19, new Result(this, bundle));
        message.sendToTarget();
    }

    private static class InternalHandler extends Handler {
        public InternalHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            Result result = (Result) msg.obj;
            ProductCategorySyncRunnable runnable = result.runnable;
            SyncCallback callback = runnable.callback;
            if (null == callback) {
                return;
            }
            switch (msg.what) {
                case 1:
                    callback.onStart();
                    break;
                case 18:
                    callback.onSuccess();
                    break;
                case 19:
                    Bundle bundle = result.bundle;
                    String errorStr = bundle.getString("error_str");
                    callback.onError(errorStr);
                    break;
            }
        }
    }

    /**
     * bundle is set only for error messages.
     */
    private static class Result {
        ProductCategorySyncRunnable runnable;
        Bundle bundle;

        public Result(ProductCategorySyncRunnable runnable) {
            this.runnable = runnable;
        }

        public Result(ProductCategorySyncRunnable runnable, Bundle bundle) {
            this.runnable = runnable;
            this.bundle = bundle;
        }

    }

    public interface SyncCallback {
        void onStart();

        void onSuccess();

        void onError(String errorStr);
    }
}
