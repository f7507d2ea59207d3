// Stand-in for the host app's own interface to the plug-in: its application, build kind, messaging
// socket, mail and web screens. The socket is not there: its requests fail; screens are logged.
package com.mibetra.fs.pluginapi.host;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.mibetra.fs.pluginapi.common_beans.ReqType;
import com.mibetra.fs.pluginapi.config.ReleaseType;
import com.mibetra.fs.pluginapi.fsmail.callbacks.OnGetFSMailBindingCallback;
import com.mibetra.fs.pluginapi.fsmail.models.FSMailModel;
import com.mibetra.fs.pluginapi.sokcet.FcpDownloadParam;
import com.mibetra.fs.pluginapi.sokcet.FcpReqParam;
import com.mibetra.fs.pluginapi.sokcet.FcpUploadParam;
import com.mibetra.fs.pluginapi.sokcet.IFcpReqCtrler;
import com.mibetra.fs.pluginapi.sokcet.StatusErrorException;
import com.sybefen.dataimpl.msg.MsgDataController;
import com.sybefen.fxdblib.beans.SessionListRec;

public class HostInterface {
    private static final String NO_SOCKET = "the host's messaging socket is not available";
    private Application app;

    public void setApp(Application app) {
        this.app = app;
    }

    public Application getApp() {
        return app;
    }

    public ReleaseType getReleaseType() {
        String t = HostData.get().getString("releaseType");
        try {
            return t == null ? ReleaseType.RELEASE : ReleaseType.valueOf(t);
        } catch (IllegalArgumentException e) {
            return ReleaseType.RELEASE;
        }
    }

    public IFcpReqCtrler createFcpReqCtrler() {
        return new IFcpReqCtrler() {
            @Override
            public void querySync(FcpReqParam param) throws StatusErrorException {
                HostResults.log("socket request " + param.queryName);
                throw new StatusErrorException(NO_SOCKET);
            }
        };
    }

    public DownloadCtrler createFcpDownloadCtrler() {
        return new DownloadCtrler();
    }

    public UploadCtrler createFcpUploadCtrler() {
        return new UploadCtrler();
    }

    public static class DownloadCtrler {
        public void query(FcpDownloadParam param) throws StatusErrorException {
            HostResults.log("socket download " + param.queryName + " " + param.serverFile);
            throw new StatusErrorException(NO_SOCKET);
        }
    }

    public static class UploadCtrler {
        public void query(FcpUploadParam param) throws StatusErrorException {
            HostResults.log("socket upload " + param.queryName + " " + param.fileNeedUpload);
            throw new StatusErrorException(NO_SOCKET);
        }
    }

    /** The session picker answers with the newest session the messenger holds; with none it is cancelled. */
    public void gotoSelectSessionActivityForResult(Activity activity, ReqType type, int requestCode) {
        SessionListRec s = MsgDataController.getInstace(activity).getLatestSession();
        if (s == null) {
            HostResults.log("select chat session " + type + ": no sessions, cancelled");
            HostResults.deliver(activity, requestCode, Activity.RESULT_CANCELED, null);
            return;
        }
        Intent data = new Intent();
        data.putExtra("sessioninfo", s);
        HostResults.deliver(activity, requestCode, Activity.RESULT_OK, data);
    }

    /** The host keeps no mail account here: the mailbox is not bound. */
    public void getFSMailBindingStatus(OnGetFSMailBindingCallback callback) {
        callback.onSuccess(false);
    }

    public void gotoFSMailBindingGuideActivity(Context context, FSMailModel model) {
        HostResults.log("open mail binding guide");
    }

    public void gotoFSMailWriteEmailActivity(Context context, FSMailModel model) {
        HostResults.log("open mail editor");
    }

    public void gotoFSMailReadEmailActivity(Context context, String backText, long id, String emailId, String subject) {
        HostResults.log("open mail " + id + " " + emailId + " " + subject);
    }

    public JsApiWebActivity getJsApiWebActivity() {
        return new JsApiWebActivity();
    }

    public static class JsApiWebActivity {
        public void startActivity(Context context, String url) {
            HostResults.log("open web page " + url);
        }

        public void startActivity(Context context, String url, String title) {
            HostResults.log("open web page " + url + " (" + title + ")");
        }
    }
}
