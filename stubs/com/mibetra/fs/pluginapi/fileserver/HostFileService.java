// Stand-in for the host app's file service (IFileServer.g_FileServiceComponentName): binds callers to
// one file server. It keeps the uploaders; there is no file store behind it, so every temp-file upload
// and download is reported failed and logged.
package com.mibetra.fs.pluginapi.fileserver;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.fs.fsprobuf.ServerProtobuf;
import com.mibetra.fs.pluginapi.host.HostResults;

import java.util.HashMap;
import java.util.Map;

public class HostFileService extends Service {
    private static final Server server = new Server();

    @Override
    public IBinder onBind(Intent intent) {
        return new FileServiceBinder(server);
    }

    static class Server implements IFileServer {
        private static final String NO_STORE = "the host's file store is not available";
        private final Map<String, IFileUploader> uploaders = new HashMap<>();

        @Override
        public synchronized void registerFileUpLoder(String id, IFileUploader uploader) {
            uploader.setLoaderId(id);
            uploaders.put(id, uploader);
        }

        @Override
        public synchronized void unRegisterFileUpLoder(String id) {
            uploaders.remove(id);
        }

        @Override
        public synchronized IFileUploader getFileUploader(String id) {
            return uploaders.get(id);
        }

        @Override
        public synchronized IFileUploader getFileUploader(String id, boolean create) {
            if (create && !uploaders.containsKey(id)) {
                registerFileUpLoder(id, createFileUploader());
            }
            return uploaders.get(id);
        }

        @Override
        public IFileUploader createFileUploader() {
            return new HostFileUploader(this);
        }

        private void fail(int taskId, String path, ITempFileStatusCallBack callBack) {
            HostResults.log("file server: upload of " + path + " (task " + taskId + ") failed: " + NO_STORE);
            callBack.onTempFileUploadFailed(taskId, NO_STORE);
        }

        @Override
        public void uploadTempFileASync(Context context, int taskId, String filePath, ITempFileStatusCallBack callBack) {
            fail(taskId, filePath, callBack);
        }

        @Override
        public void uploadTempFileASync(Context context, int taskId, String filePath, ITempFileStatusCallBack callBack, long timeOut) {
            fail(taskId, filePath, callBack);
        }

        @Override
        public void uploadTempFileASync(Context context, int taskId, String filePath, ITempFileStatusCallBack callBack, long timeOut,
                                        ServerProtobuf.EnterpriseEnv env) {
            fail(taskId, filePath, callBack);
        }

        @Override
        public void uploadTempFileASync(Context context, int taskId, String serverName, String uploadUrl, String subPath, boolean keepName,
                                        ITempFileStatusCallBack callBack, long timeOut) {
            fail(taskId, subPath, callBack);
        }

        @Override
        public void uploadTempFileASync(Context context, int taskId, String filePath, String bizKey, boolean a4, boolean a5,
                                        ITempFileStatusCallBack callBack) {
            fail(taskId, filePath, callBack);
        }

        @Override
        public void downloadUpdateFile(String uid, String url, IDownloadUpdateStatusCallBack callBack) {
            HostResults.log("file server: download " + url + ": " + NO_STORE);
        }

        @Override
        public void downloadFile(String uid, String url, IDownloadUpdateStatusCallBack callBack, boolean urlConvert) {
            HostResults.log("file server: download " + url + ": " + NO_STORE);
        }

        @Override
        public void destroy() {
            synchronized (this) {
                uploaders.clear();
            }
        }
    }
}
