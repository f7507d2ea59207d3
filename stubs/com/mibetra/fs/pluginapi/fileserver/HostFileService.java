// Stand-in for the host app's file service (IFileServer.g_FileServiceComponentName): binds callers to
// one file server, which keeps the uploaders and stores what it is given in a folder on this machine
// (the crm.host.files setting, default target/host-files). A temp-file upload copies the file there
// under a temp path of its own ("TN_" and 32 hex digits, no extension: callers add the file's own),
// reports progress (0/0 at the start, then bytes copied of the size) and then that temp path, all on
// the main thread; a file that can't be read is reported failed. A download of a stored path (with or
// without the extension a caller added) finds the stored file and logs where it is: the callers'
// download callback has no member to hand it to.
package com.mibetra.fs.pluginapi.fileserver;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.fs.fsprobuf.ServerProtobuf;
import com.mibetra.fs.pluginapi.host.HostResults;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HostFileService extends Service {
    /** The folder the file server stores its files in. */
    public static final String STORE_PROPERTY = "crm.host.files";
    private static final String DEFAULT_STORE = "target/host-files";
    private static final Server server = new Server();

    @Override
    public IBinder onBind(Intent intent) {
        return new FileServiceBinder(server);
    }

    /** The stored file of a path the file server gave, or null if there is none. */
    private static File storedFile(String path) {
        if (path == null) {
            return null;
        }
        String name = new File(path).getName();
        File file = new File(store(), name);
        int dot = name.lastIndexOf('.');
        if (!file.isFile() && dot > 0) {
            file = new File(store(), name.substring(0, dot));
        }
        return file.isFile() ? file : null;
    }

    private static File store() {
        return new File(System.getProperty(STORE_PROPERTY, DEFAULT_STORE));
    }

    static class Server implements IFileServer {
        private final Map<String, IFileUploader> uploaders = new HashMap<>();
        private final ExecutorService copier = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "host-file-server");
            t.setDaemon(true);
            return t;
        });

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

        private static void main(Runnable r) {
            new Handler(Looper.getMainLooper()).post(r);
        }

        /** Copies the file into the store off the main thread; the callbacks run on the main thread. */
        private void upload(final int taskId, final String filePath, final ITempFileStatusCallBack callBack) {
            copier.execute(() -> {
                File source = filePath == null ? null : new File(filePath);
                if (source == null || !source.isFile() || !source.canRead()) {
                    fail(taskId, filePath, "cannot read the file", callBack);
                    return;
                }
                String tempPath = "TN_" + UUID.randomUUID().toString().replace("-", "");
                File target = new File(store(), tempPath);
                final int total = (int) source.length();
                main(() -> callBack.onTempFileUploadProgress(taskId, filePath, 0, 0));
                try (InputStream in = new FileInputStream(source)) {
                    target.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(target)) {
                        byte[] buf = new byte[64 * 1024];
                        int done = 0;
                        int n;
                        while ((n = in.read(buf)) > 0) {
                            out.write(buf, 0, n);
                            done += n;
                            final int copied = done;
                            main(() -> callBack.onTempFileUploadProgress(taskId, filePath, copied, total));
                        }
                    }
                } catch (IOException e) {
                    target.delete();
                    fail(taskId, filePath, e.toString(), callBack);
                    return;
                }
                HostResults.log("file server: stored " + filePath + " (task " + taskId + ") as " + tempPath);
                main(() -> callBack.onTempFileUploadSuccess(taskId, tempPath));
            });
        }

        private void fail(final int taskId, String path, final String why, final ITempFileStatusCallBack callBack) {
            HostResults.log("file server: upload of " + path + " (task " + taskId + ") failed: " + why);
            main(() -> callBack.onTempFileUploadFailed(taskId, why));
        }

        @Override
        public void uploadTempFileASync(Context context, int taskId, String filePath, ITempFileStatusCallBack callBack) {
            upload(taskId, filePath, callBack);
        }

        @Override
        public void uploadTempFileASync(Context context, int taskId, String filePath, ITempFileStatusCallBack callBack, long timeOut) {
            upload(taskId, filePath, callBack);
        }

        @Override
        public void uploadTempFileASync(Context context, int taskId, String filePath, ITempFileStatusCallBack callBack, long timeOut,
                                        ServerProtobuf.EnterpriseEnv env) {
            upload(taskId, filePath, callBack);
        }

        @Override
        public void uploadTempFileASync(Context context, int taskId, String serverName, String uploadUrl, String subPath, boolean keepName,
                                        ITempFileStatusCallBack callBack, long timeOut) {
            upload(taskId, subPath, callBack);
        }

        @Override
        public void uploadTempFileASync(Context context, int taskId, String filePath, String bizKey, boolean a4, boolean a5,
                                        ITempFileStatusCallBack callBack) {
            upload(taskId, filePath, callBack);
        }

        private void download(String url) {
            File file = storedFile(url);
            HostResults.log("file server: download " + url + (file == null ? " failed: not stored" : ": " + file.getAbsolutePath()));
        }

        @Override
        public void downloadUpdateFile(String uid, String url, IDownloadUpdateStatusCallBack callBack) {
            download(url);
        }

        @Override
        public void downloadFile(String uid, String url, IDownloadUpdateStatusCallBack callBack, boolean urlConvert) {
            download(url);
        }

        @Override
        public void destroy() {
            synchronized (this) {
                uploaders.clear();
            }
        }
    }
}
