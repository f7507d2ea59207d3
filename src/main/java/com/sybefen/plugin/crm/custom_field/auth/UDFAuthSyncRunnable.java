/*
 * Runs one sync of user-defined field permissions. run() first reports a start, then takes one of
 * three paths: no network gives an error; a requested timestamp older than the stored sync time
 * gives success without a request; otherwise it fetches every object's field permissions from the
 * server and writes them to the database in one transaction. Every report goes through a single
 * handler bound to the main looper, so the caller's SyncCallback runs on the main thread whatever
 * thread run() or the web callback uses. The stored sync time and the need-sync flag change only
 * after that write commits.
 */
package com.sybefen.plugin.crm.custom_field.auth;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sybefen.fshttp.web.http.WebApiFailureType;
import com.sybefen.plugin.crm.availabilitytick.AvbCmnConfig;
import com.sybefen.plugin.crm.custom_field.api.UDFAuthService;
import com.sybefen.plugin.crm.custom_field.beans.GetAllObjUDFAuthResult;
import com.sybefen.plugin.crm.lib.bean.UserDefineFieldAuth;
import com.sybefen.plugin.crm.db.DbHelper;
import com.sybefen.plugin.crm.lib.db.UserDefineFieldAuthDBOp;
import com.sybefen.plugin.crm.sync.SFASyncInfoManager;
import com.sybefen.plugin.crm.utils.WebApiExecutionCallbackWrapper;
import com.sybefen.stat_engine.events.StatEvent;
import com.sybefen.stat_engine.events.session.UeEventSession;
import com.sybefen.stat_engine.statuscode.ErrorType;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.FSNetUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UDFAuthSyncRunnable implements Runnable {

    private static final String TAG = UDFAuthSyncRunnable.class.getSimpleName().toString();


    /**
     * Each method receives a readable message string and is always invoked on the main thread by
     * InternalHandler.
     */
    public interface SyncCallback {
        void onBegin(String str);

        void onSuccess(String str);

        void onError(String str);
    }

    /**
     * The handler is static and shared by every instance, so each message carries its owner to
     * find the right callback, plus the bundle holding the text.
     */
    private static class Result {
        UDFAuthSyncRunnable owner;
        Bundle bundle;

        public Result(UDFAuthSyncRunnable owner, Bundle bundle) {
            this.owner = owner;
            this.bundle = bundle;
        }
    }

    /**
     * Bound to the main looper explicitly, so handleMessage runs on the UI thread no matter which
     * thread posts.
     */
    private static class InternalHandler extends Handler {
        public InternalHandler() {
            super(Looper.getMainLooper());
        }

        // 17: begin, 18: success, 19: error
        @Override
        public void handleMessage(Message msg) {
            // The cast holds because only the notify methods post to this private handler, and
            // each posts a Result.
            UDFAuthSyncRunnable.Result result = (UDFAuthSyncRunnable.Result) msg.obj;
            UDFAuthSyncRunnable.SyncCallback callback = result.owner.callback;
            // With no callback the message is dropped silently.
            if (callback == null) {
                return;
            }
            switch (msg.what) {
                case 17: {
                    String beginStr = result.bundle.getString("begin_str");
                    callback.onBegin(beginStr);
                }
                break;

                case 18: {
                    String successStr = result.bundle.getString("success_str");
                    callback.onSuccess(successStr);
                }
                break;

                case 19: {
                    String errorStr = result.bundle.getString("error_str");
                    callback.onError(errorStr);
                }
                break;

            }
        }
    }

    /**
     * Created at class load; the explicit main looper means it does not depend on the loading
     * thread having a looper.
     */
    private static InternalHandler handler = new InternalHandler();

    /**
     * The requested version: compared with the stored sync time before fetching, and stored as the
     * new sync time after a successful write.
     */
    private long timeStamp;
    private UDFAuthSyncRunnable.SyncCallback callback;
    /**
     * Captured when the request starts; saveFieldAuth compares it with the current instance before
     * writing.
     */
    private DbHelper dbHelper;

    public UDFAuthSyncRunnable(long timeStamp, SyncCallback callback) {
        this.timeStamp = timeStamp;
        this.callback = callback;
    }

    @Override
    public void run() {
        notifyBegin("getFieldAuth begin, timeStamp: " + timeStamp);

        // A net type of zero or below is treated as no network; the message tells the user the
        // network is unavailable.
        if (FSNetUtils.getInstance().getNetType() <= 0) {
            notifyError("当前网络不可用，请检查设置");
        } else if (timeStamp < SFASyncInfoManager.getObjectFieldAuthSyncTime()) {
            notifySuccess("FieldAuth already latest version, timestamp: " + SFASyncInfoManager.getObjectFieldAuthSyncTime());
        } else {
            dbHelper = DbHelper.getInstance();
            // Set before the request, so a failed fetch or failed write leaves it true; it is
            // cleared only after the transaction commits.
            SFASyncInfoManager.setObjectFieldAuthNeedSync(true);
            // The session times the request: startTick here, endTick on a result, errorTick with
            // the failure code on failure.
            final UeEventSession session = StatEvent.ueEventSession(new String[]{AvbCmnConfig.getPushUdfdRightsKey()});
            session.startTick();

            UDFAuthService.getAllObjUDFAuth(timeStamp, new WebApiExecutionCallbackWrapper<GetAllObjUDFAuthResult>(GetAllObjUDFAuthResult.class) {
                @Override
                public void handleResult(GetAllObjUDFAuthResult result) {
                    session.endTick();
                    // A null result or null map is reported as an error; an empty map passes and
                    // writes an empty list.
                    if (result != null && result.getObjectAuthListMap() != null) {
                        saveFieldAuth(result);

                        notifySuccess("getFieldAuth succeed, timeStamp: " + timeStamp);

                    } else {
                        notifyError("getFieldAuth succeed, but response is null, timeStamp: " + timeStamp);
                    }
                }

                @Override
                public void failed(WebApiFailureType failureType, int i, String s) {
                    notifyError("getFieldAuth failed, timeStamp: " + timeStamp);
                    session.errorTick(ErrorType.newInstance(i, failureType.getDetailFailDesc()));
                }
            });
        }
    }

    private void saveFieldAuth(GetAllObjUDFAuthResult result) {
        boolean saved = false;

        // Identity check: if DbHelper.getInstance() now returns a different object than when the
        // request began, nothing is written and the sync time stays unchanged.
        if (DbHelper.getInstance() == dbHelper) {
            List<UserDefineFieldAuth> auths = new ArrayList<>();
            Map<String, List<UserDefineFieldAuth>> map = result.getObjectAuthListMap();
            // Flattens the map, stamping each entry with its key. {"A":[a1,a2],"B":[]} yields
            // [a1,a2], both typed "A"; null or empty lists add nothing.
            for (String objectType : map.keySet()) {
                List<UserDefineFieldAuth> list = map.get(objectType);
                if (list != null && !list.isEmpty()) {
                    for (UserDefineFieldAuth auth : list) {
                        auth.setObjectType(objectType);
                        auths.add(auth);
                    }
                }
            }

            // The whole transaction holds the DbHelper instance's monitor, so code locking the
            // same object cannot interleave with it.
            synchronized (DbHelper.getInstance()) {
                try {
                    DbHelper.getInstance().beginTransaction();
                    UserDefineFieldAuthDBOp.updateObjFieldAuthWithoutTran(auths);
                    DbHelper.getInstance().setTransactionSuccessful();
                    DbHelper.getInstance().endTransaction();
                    // Set only after endTransaction, so the finally block ends the transaction a
                    // second time only when something threw before this point.
                    saved = true;

                    SFASyncInfoManager.setObjectFieldAuthSyncTime(timeStamp);//成功才更新同步时间
                    // The need-sync flag is cleared together with the sync time, only on this
                    // path.
                    SFASyncInfoManager.setObjectFieldAuthNeedSync(false);
                } catch (DbException e) {
                    e.printStackTrace();
                    notifyError("DbException");

                } finally {
                    try {
                        // An exception before commit leaves the begun transaction open; this ends
                        // it without setTransactionSuccessful having run.
                        if (!saved) {
                            DbHelper.getInstance().endTransaction();
                        }
                    } catch (DbException e) {
                        e.printStackTrace();
                        notifyError("DbException");
                    }
                }
            }
        }
    }

    /**
     * Each notify method stores its text under its own key and posts code 17, 18 or 19;
     * handleMessage reads back the same key for that code.
     */
    private void notifyBegin(String begin) {
        Bundle bundle = new Bundle();
        bundle.putString("begin_str", begin);
        handler.obtainMessage(17, new UDFAuthSyncRunnable.Result(this, bundle)).sendToTarget();
    }

    private void notifySuccess(String success) {
        Bundle bundle = new Bundle();
        bundle.putString("success_str", success);
        handler.obtainMessage(18, new UDFAuthSyncRunnable.Result(this, bundle)).sendToTarget();
    }

    private void notifyError(String error) {
        Bundle bundle = new Bundle();
        bundle.putString("error_str", error);
        handler.obtainMessage(19, new UDFAuthSyncRunnable.Result(this, bundle)).sendToTarget();
    }
}
