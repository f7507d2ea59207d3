/*
 * Performs one incremental contact sync: it fetches contacts changed since the stored sync time,
 * applies deletions and upserts in one database transaction, and advances the stored sync time.
 * Progress goes as messages to a static handler on the main looper. That handler routes the start,
 * success and error codes to the instance's SyncCallback, so callbacks run on the main thread. run
 * first posts start, then either returns early or issues the network request. The response
 * callback saves the result and reports success or error. With a null callback the messages are
 * dropped.
 */
package com.sybefen.plugin.crm.contact.sync;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.TypeReference;
import com.sybefen.fshttp.web.http.WebApiExecutionCallback;
import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.fshttp.web.http.WebApiResponse;
import com.sybefen.plugin.crm.App;
import com.sybefen.plugin.crm.DataManager;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.availabilitytick.AvbCmnConfig;
import com.sybefen.plugin.crm.contact.api.ContactService;
import com.sybefen.plugin.crm.contact.beans.GetAllContactListForMobileResult;
import com.sybefen.plugin.crm.db.DbHelper;
import com.sybefen.plugin.crm.db.dao.ContactInfoDao;
import com.sybefen.plugin.crm.sync.SFASyncInfoManager;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.FSNetUtils;

import java.util.Date;

public class ContactSyncRunnable implements Runnable {
    /**
     * Stored sync time captured when the runnable was built; zero, as the default constructor
     * gives, skips the staleness check in run.
     */
    private long syncTime;
    private GetAllContactListForMobileResult result;
    private DbHelper dbHelper;
    private SyncCallback callback;
    /**
     * Set by saveContacts on a database failure, so handleResult does not send success after an
     * error was already sent.
     */
    private boolean saveFailed;
    /**
     * One handler is shared by all instances and bound to the main looper.
     */
    private static Handler handler = new InternalHandler();

    private static class InternalHandler extends Handler {
        public InternalHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Every message is built by the send methods below, so obj is always a Result.
            Result result = (Result) msg.obj;
            ContactSyncRunnable.SyncCallback callback = result.runnable.callback;
            if (callback != null) {
                switch (msg.what) {
                    case 1:
                        callback.onStart();
                        break;
                    case 18:
                        callback.onSuccess();
                        break;
                    case 19:
                        // The error text can be null, since handleResult sends an error with null
                        // when the response body is null.
                        callback.onError(result.data.getString("error_str"));
                        break;
                }
            }
        }
    }

    public ContactSyncRunnable() {
        this(0, null);
    }

    public ContactSyncRunnable(long syncTime, ContactSyncRunnable.SyncCallback callback) {
        this.syncTime = syncTime;
        this.callback = callback;
    }

    public interface SyncCallback {
        void onStart();

        void onSuccess();

        void onError(String str);
    }

    @Override
    public void run() {
        sendStart();
        // If another sync already advanced the stored time, this one reports success without
        // fetching. For example, built with 100 while the store now holds 150, it returns here; at
        // 100 and 100 it proceeds.
        if (syncTime != 0 && syncTime < SFASyncInfoManager.getContactSyncTime()) {
            sendSuccess();
            return;
        }
        // A network type of zero or below is treated as no connection.
        if (FSNetUtils.getInstance().getNetType() <= 0) {
            sendError(App.getInstance().getResources().getString(R.string.toast_net_invalid_error));
            return;
        }
        // The need-sync flag is cleared only after a committed save, so any failure or early exit
        // leaves it set.
        SFASyncInfoManager.setContactNeedSync(true);
        // The DbHelper singleton is captured so saveContacts can detect that it was replaced while
        // the request was in flight.
        dbHelper = DbHelper.getInstance();
        final UeEventSession session = StatEvent.ueEventSession(new String[]{AvbCmnConfig.getPushContactKey()});
        // The timing session is closed by endTick when a response arrives or by errorTick on
        // failure.
        session.startTick();
        // 获取联系人信息
        ContactService.getAllContactListForMobile(SFASyncInfoManager.getContactSyncTime(),
                new WebApiExecutionCallback<GetAllContactListForMobileResult>() {
                    @Override
                    public void completed(Date expirationDate, GetAllContactListForMobileResult result) {
                        handleResult(expirationDate, result);
                    }

                    public TypeReference<WebApiResponse<GetAllContactListForMobileResult>> getTypeReference() {
                        return new TypeReference<WebApiResponse<GetAllContactListForMobileResult>>() {
                        };
                    }

                    @Override
                    public Class<GetAllContactListForMobileResult> getTypeReferenceFHE() {
                        return GetAllContactListForMobileResult.class;
                    }

                    @Override
                    public void failed(WebApiFailureType failureType, int httpCode, String errorMessage) {
                        session.errorTick(ErrorType.newInstance(httpCode, failureType.getDetailFailDesc()));
                        // Failure records an error tick, runs the base handling, then forwards the
                        // server's message to the callback.
                        super.failed(failureType, httpCode, errorMessage);
                        sendError(errorMessage);
                    }

                    public void handleResult(Date expirationDate, GetAllContactListForMobileResult result) {
                        session.endTick();
                        if (result != null) {
                            ContactSyncRunnable.this.result = result;
                            saveFailed = false;
                            // saveContacts may return without writing, for an empty result or a
                            // replaced DbHelper, with saveFailed still false, so success is
                            // reported without the sync time advancing.
                            saveContacts();
                            if (!saveFailed) {
                                sendSuccess();
                            }
                        } else {
                            sendError(null);
                        }
                    }
                });
    }

    private void saveContacts() {
        // Nothing is applied when both lists are null, and the stored sync time and need-sync flag
        // are left as they are.
        if (result == null || (result.mContacts == null && result.mDeletedContactIDs == null)) {
            return;
        }
        if (DbHelper.getInstance() != dbHelper) {
            return;
        }

        boolean finish = false;
        // Locking on the DbHelper instance keeps other code that synchronizes on it from
        // interleaving with this transaction.
        synchronized (DbHelper.getInstance()) {
            try {
                DbHelper.getInstance().beginTransaction();

                writeContactsToDb();

                DbHelper.getInstance().setTransactionSuccessful();
                DbHelper.getInstance().endTransaction();
                // Records that endTransaction already ran, so the finally block does not end it a
                // second time.
                finish = true;

                // The in-memory contact cache is cleared after the commit so readers load the new
                // rows.
                DataManager.getInstance().getContactDataManager().clearMemory();

                SFASyncInfoManager.setContactNeedSync(false);
                // The server's update time becomes the lower bound for the next request and the
                // value run compares against.
                SFASyncInfoManager.setContactSyncTime(result.mUpdateTime);
            } catch (DbException e) {
                e.printStackTrace();
                saveFailed = true;
                sendError("DbException");
            } finally {
                // After an exception the transaction was never marked successful, so it is only
                // ended here; if this also fails, a second error message is sent.
                if (!finish) {
                    try {
                        DbHelper.getInstance().endTransaction();
                    } catch (DbException e) {
                        e.printStackTrace();
                        saveFailed = true;
                        sendError("DbException");
                    }
                }
            }
        }

    }

    private void writeContactsToDb() throws DbException {
        ContactInfoDao dao = DbHelper.getContactInfoDao();
        // Deletions run before upserts, so an ID present in both lists ends up stored.
        dao.deleteByIds(result.mDeletedContactIDs);
        // The non-transactional save relies on the transaction opened by saveContacts.
        dao.saveOrUpdateAllWithoutTran(result.mContacts);
    }

    private void sendStart() {
        // Codes 1, 18 and 19 must match the cases in InternalHandler.handleMessage.
        handler.obtainMessage(1, new ContactSyncRunnable.Result(ContactSyncRunnable.this)).sendToTarget();
    }

    private void sendSuccess() {
        handler.obtainMessage(18, new ContactSyncRunnable.Result(ContactSyncRunnable.this)).sendToTarget();
    }

    private void sendError(String errorMessage) {
        Bundle data = new Bundle();
        // handleMessage reads the message back under this same key.
        data.putString("error_str", errorMessage);
        handler.obtainMessage(19, new ContactSyncRunnable.Result(ContactSyncRunnable.this, data)).sendToTarget();
    }

    /**
     * Carries the runnable so the static handler can reach its callback, plus an optional bundle
     * for error text.
     */
    private static class Result {
        ContactSyncRunnable runnable;
        Bundle data;

        public Result(ContactSyncRunnable runnable) {
            this.runnable = runnable;
        }

        public Result(ContactSyncRunnable runnable, Bundle data) {
            this.runnable = runnable;
            this.data = data;
        }
    }
}
