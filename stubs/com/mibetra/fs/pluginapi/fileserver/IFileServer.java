// Stand-in for the host app's file server (a bound service): keeps the uploaders by id and uploads
// temp files for them.
package com.mibetra.fs.pluginapi.fileserver;

import android.content.ComponentName;
import android.content.Context;

import com.fs.fsprobuf.ServerProtobuf;

public interface IFileServer {
    /** The host's file service the plug-in binds to. */
    ComponentName g_FileServiceComponentName = new ComponentName(com.sybefen.fxlog.FCLog.g_HostPkgName, HostFileService.class.getName());

    interface ITempFileStatusCallBack {
        default void onTempFileUploadSuccess(int taskId, Object result) {
        }

        default void onTempFileUploadSuccess(int taskId, String result) {
            onTempFileUploadSuccess(taskId, (Object) result);
        }

        void onTempFileUploadFailed(int taskId, Object error);

        /** The file server reports here (tag: the file's path); callers override one of the two forms. */
        default void onTempFileUploadProgress(int taskId, Object tag, int uploadedBytes, int totalBytes) {
            onTempFileUploadProgress(taskId, uploadedBytes, totalBytes);
        }

        default void onTempFileUploadProgress(int taskId, int uploadedBytes, int totalBytes) {
        }
    }

    interface IDownloadUpdateStatusCallBack {
    }

    void registerFileUpLoder(String id, IFileUploader uploader);

    void unRegisterFileUpLoder(String id);

    IFileUploader getFileUploader(String id);

    IFileUploader getFileUploader(String id, boolean create);

    IFileUploader createFileUploader();

    void uploadTempFileASync(Context context, int taskId, String filePath, ITempFileStatusCallBack callBack);

    void uploadTempFileASync(Context context, int taskId, String filePath, ITempFileStatusCallBack callBack, long timeOut);

    void uploadTempFileASync(Context context, int taskId, String filePath, ITempFileStatusCallBack callBack, long timeOut,
                             ServerProtobuf.EnterpriseEnv env);

    void uploadTempFileASync(Context context, int taskId, String serverName, String uploadUrl, String subPath, boolean keepName,
                             ITempFileStatusCallBack callBack, long timeOut);

    void uploadTempFileASync(Context context, int taskId, String filePath, String bizKey, boolean a4, boolean a5,
                             ITempFileStatusCallBack callBack);

    /** The same upload with a time limit in ms (0: none). */
    default void uploadTempFileASync(Context context, int taskId, String filePath, String bizKey, boolean a4, boolean a5,
                                     ITempFileStatusCallBack callBack, long timeOut) {
        uploadTempFileASync(context, taskId, filePath, bizKey, a4, a5, callBack);
    }

    void downloadUpdateFile(String uid, String url, IDownloadUpdateStatusCallBack callBack);

    void downloadFile(String uid, String url, IDownloadUpdateStatusCallBack callBack, boolean urlConvert);

    void destroy();
}
