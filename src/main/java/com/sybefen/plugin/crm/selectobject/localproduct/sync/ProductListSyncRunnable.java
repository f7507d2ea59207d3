/*
 * Downloads the product catalogue from the server in batches of 100, applies each batch to the
 * local database, and reports progress to a SyncCallback on the main thread. run() either reports
 * success at once or requests the changes made since the stored sync time. The web callback stores
 * the response in productListResult. updateLocalProductData() then writes it inside a transaction
 * locked on the captured DbHelper. checkNextBatch() calls run() again for as long as full batches
 * arrive. The notify methods wrap the runnable in a Result and post it to a static main-looper
 * Handler, which finds the callback and dispatches by message code.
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
import com.sybefen.plugin.crm.selectobject.localproduct.beans.GetProductListForCacheResult;
import com.sybefen.plugin.crm.sync.SFASyncInfoManager;
import com.lidroid.xutils.exception.DbException;

import java.util.Date;

public class ProductListSyncRunnable implements Runnable{
    private static final String TAG = ProductListSyncRunnable.class.getSimpleName().toString();
    /**
     * May be null; InternalHandler then drops every notification for this runnable.
     */
    private SyncCallback callback;
    /**
     * checkNextBatch() rewrites this to the last batch's updateTime before each repeat of run().
     */
    private long lastSyncTime;
    /**
     * Latest server batch. The web callback writes it and updateLocalProductData() and
     * checkNextBatch() read it, so each batch replaces the one before.
     */
    private GetProductListForCacheResult productListResult;
    /**
     * Captured in run() before the request. It later serves both as the transaction lock and as
     * the check that DbHelper.getInstance() has not changed while the request was in flight.
     */
    private DbHelper dbHelper;

    public ProductListSyncRunnable(long lastSyncTime, SyncCallback callback) {
        // lastSyncTime 为0时，都进行同步操作；
        this.lastSyncTime = lastSyncTime;
        this.callback = callback;
    }

    /**
     * The handler is static and bound to the main looper, so every SyncCallback method runs on the
     * UI thread, whichever thread executes run(). Messages carry the runnable itself so that this
     * shared handler can find the right callback.
     */
    private static Handler handler = new InternalHandler();

    @Override
    public void run() {
        notifyStart();
        // The request is skipped when the caller's time is non-zero and older than the stored sync
        // time. On a repeat from checkNextBatch(), lastSyncTime equals the updateTime just stored,
        // so it is not less and another batch is fetched.
        if(lastSyncTime != 0 && lastSyncTime < SFASyncInfoManager.getProductListSyncTime()){
            notifySuccess();
        }else{
            // The flag is raised before the request and cleared only after a successful commit, so
            // a failed or discarded batch leaves it raised.
            SFASyncInfoManager.setProductListNeedSync(true);
            dbHelper = DbHelper.getInstance();
            // Asks for at most 100 changes newer than the stored sync time; checkNextBatch() uses
            // the same 100 to decide whether more remain.
            LocalProdcutService.loadProductListForCache(100, SFASyncInfoManager.getProductListSyncTime(), new WebApiExecutionCallback<GetProductListForCacheResult>() {
                @Override
                public void completed(Date expiration, GetProductListForCacheResult response) {
                    handleSyncResult(expiration, response);
                }

                public TypeReference<WebApiResponse<GetProductListForCacheResult>> getTypeReference() {
                    return new TypeReference<WebApiResponse<GetProductListForCacheResult>>(){};
                }

                @Override
                public Class<GetProductListForCacheResult> getTypeReferenceFHE() {
                    return GetProductListForCacheResult.class;
                }

                @Override
                public void failed(WebApiFailureType failureType, int httpStatusCode, String errorMessage) {
                    super.failed(failureType, httpStatusCode, errorMessage);
                    // A network failure ends the whole sync; no further batch is requested.
                    notifyError(errorMessage);
                }

                public void handleSyncResult(Date expiration, GetProductListForCacheResult response) {
                    if (response != null) {
                        productListResult = response;
                        if(updateLocalProductData()){
                            checkNextBatch(); //检查是百否有下一批次数据需要同步
                        }else{
                            notifyError("updateLocalProductListData fail");
                        }
                    } else {
                        notifyError("response == null");
                    }
                }
            });
        }
    }

    /**
     * Writes the current batch in one transaction. Returns false when both lists are null, when
     * DbHelper.getInstance() no longer returns the helper captured in run(), or on DbException.
     * The caller then reports an error.
     */
    private boolean updateLocalProductData() {
        boolean result = false;
        if (productListResult != null) {
            // 本地数据表操作都存在并发操作，因此这里使用dbHelper作为锁。
            // checkNextBatch循环调用时productListResult会发生变化。
            // 当不是同一对象时，抛弃数据不进行操作。
            if((productListResult.updateList != null || productListResult.deletedList != null) &&
                    DbHelper.getInstance() == dbHelper){
                synchronized (dbHelper) {
                    boolean update = false;
                    try {
                        DbHelper.getInstance().beginTransaction();
                        LocalProductDBOp.syncProducts(productListResult.updateList, productListResult.deletedList);
                        DbHelper.getInstance().setTransactionSuccessful();
                        DbHelper.getInstance().endTransaction();
                        update = true;
                        SFASyncInfoManager.setProductListNeedSync(false);
                        int size = (productListResult.updateList != null ? productListResult.updateList.size() : 0)
                                + (productListResult.deletedList != null ? productListResult.deletedList.size() : 0);
                        // An empty batch leaves the stored sync time untouched, so its updateTime
                        // is never recorded.
                        if (size > 0) {
                            SFASyncInfoManager.setProductListSyncTime(productListResult.updateTime);
                        }
                        result = true;
                    } catch (DbException e) {
                        e.printStackTrace();
                        FCLog.w(TAG, Log.getStackTraceString(e));
                    } finally {
                        // Reached when any call before update = true threw. The transaction is
                        // then ended without setTransactionSuccessful() having completed.
                        if (!update) {
                            try {
                                DbHelper.getInstance().endTransaction();
                            } catch (DbException e) {
                                e.printStackTrace();
                                FCLog.w(TAG, Log.getStackTraceString(e));
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    private void checkNextBatch() {
        int size = 0;
        if(productListResult.updateList != null){
            size = size + productListResult.updateList.size();
        }
        if(productListResult.deletedList != null){
            size = size + productListResult.deletedList.size();
        }
        // Updates and deletes count together. For example, 60 updates plus 40 deletes make 100 and
        // trigger another run(), while 99 or fewer end with onSuccess.
        if (size >= 100) {
            // 每次请求请求服务器100个商品（包括更新和删除），每批次更新结束后需要再次判断是否需要进行下一次获取数据
            lastSyncTime = productListResult.updateTime;
            // Each repeat posts its own onStart before fetching, so a multi-batch sync delivers
            // several onStart calls but only one final onSuccess or onError.
            run();
        }else{
            notifySuccess();
        }
    }

    private static class InternalHandler extends Handler {
        InternalHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // msg.obj is always a Result, because only the private notify methods below post to
            // this handler.
            Result result = (Result) msg.obj;
            SyncCallback callback = result.runnable.callback;
            if(callback == null){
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
                    // Only code 19 messages carry a Bundle; for the other codes result.data stays
                    // null.
                    String error = result.data.getString("error_str");
                    callback.onError(error);
                    break;
            }
        }
    }

    private void notifyStart(){
        Result result = new Result(this);
        handler.obtainMessage(1, result).sendToTarget();
    }

    private void notifySuccess(){
        Result result = new Result(this);
        handler.obtainMessage(18, result).sendToTarget();
    }

    private void notifyError(String error){
        Bundle bundle = new Bundle();
        bundle.putString("error_str", error);
        Result result = new Result(this, bundle);
        handler.obtainMessage(19, result).sendToTarget();
    }

    /**
     * Pairs the posting runnable with an optional Bundle of extra message data.
     */
    private static class Result{
        ProductListSyncRunnable runnable;
        Bundle data;

        public Result(ProductListSyncRunnable runnable){
            this.runnable = runnable;
        }

        public Result(ProductListSyncRunnable runnable, Bundle data){
            this.runnable = runnable;
            this.data = data;
        }
    }

    /**
     * InternalHandler invokes these methods on the main thread.
     */
    public interface SyncCallback {
        void onStart();
        void onSuccess();
        void onError(String error);
    }
}
