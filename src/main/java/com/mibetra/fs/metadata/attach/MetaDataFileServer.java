/*
 * Adapts an IFileServer to the IMetaDataFileServer interface by passing registration, upload,
 * download and destroy calls straight to the wrapped server with the same arguments. It keeps no
 * state of its own besides that one reference. Callbacks, task ids and file ids handed in by
 * callers therefore go through untouched, and uploader registrations are held only by the wrapped
 * server.
 */
package com.mibetra.fs.metadata.attach;

import android.content.Context;

import com.mibetra.fs.pluginapi.fileserver.IFileServer;
import com.mibetra.fs.pluginapi.fileserver.IFileUploader;
import com.mibetra.fs.pluginapi.fileserver.download.IFileDownloaderManager;
import com.fs.fsprobuf.ServerProtobuf;

public class MetaDataFileServer implements IMetaDataFileServer {

    /**
     * Set once in the constructor and never checked, so a null server makes every forwarding call
     * throw NullPointerException.
     */
    private IFileServer fileServer;

    public MetaDataFileServer(IFileServer fileServer) {
        this.fileServer = fileServer;
    }

    @Override
    public void destroy() {
        // Destroys the wrapped server itself, not just this adapter, so the same server must not
        // be used through another reference afterwards.
        fileServer.destroy();
    }

    @Override
    public void registerFileUpLoder(String fileId, IFileUploader fileUploader) {
        fileServer.registerFileUpLoder(fileId, fileUploader);
    }

    @Override
    public void unRegisterFileUpLoder(String fileId) {
        fileServer.unRegisterFileUpLoder(fileId);
    }

    @Override
    public IFileUploader getFileUploader(String fileId) {
        return fileServer.getFileUploader(fileId);
    }

    @Override
    public IFileUploader getFileUploader(String fileId, boolean create) {
        // The create flag is forwarded untouched; whether a missing uploader gets made is decided
        // entirely by the wrapped server.
        return fileServer.getFileUploader(fileId, create);
    }

    public IFileDownloaderManager getFileDownloader() {
        return null;
    }

    @Override
    public IFileUploader createFileUploader() {
        return fileServer.createFileUploader();
    }

    @Override
    public void uploadTempFileASync(Context context, int taskId, String filePath,
                                    IFileServer.ITempFileStatusCallBack statusCallBack) {
        // The uploadTempFileASync overloads differ only in the options they carry; taskId and
        // statusCallBack go through unchanged, and this adapter adds no timeout or environment
        // defaults of its own.
        fileServer.uploadTempFileASync(context, taskId, filePath, statusCallBack);
    }

    @Override
    public void uploadTempFileASync(Context context, int taskId, String filePath, IFileServer.ITempFileStatusCallBack statusCallBack, long timeOut) {
        fileServer.uploadTempFileASync(context, taskId, filePath, statusCallBack, timeOut);
    }

    @Override
    public void uploadTempFileASync(Context context, int taskId, String serverName, String uploadUrl, String subPath, boolean keepName, IFileServer.ITempFileStatusCallBack statusCallBack, long timeOut) {
        fileServer.uploadTempFileASync(context, taskId, serverName, uploadUrl, subPath, keepName, statusCallBack, timeOut);
    }

    @Override
    public void uploadTempFileASync(Context context, int taskId, String filePath, String bizKey, boolean a4, boolean a5, IFileServer.ITempFileStatusCallBack statusCallBack) {
        // a4 and a5 are passed on in the same order they arrive.
        fileServer.uploadTempFileASync(context, taskId, filePath, bizKey, a4, a5, statusCallBack);
    }

    @Override
    public void uploadTempFileASync(Context context, int taskId, String filePath, IFileServer.ITempFileStatusCallBack statusCallBack, long timeOut, ServerProtobuf.EnterpriseEnv enterpriseEnv) {
        // The enterprise environment is forwarded exactly as given; this adapter never picks or
        // replaces one.
        fileServer.uploadTempFileASync(context, taskId, filePath, statusCallBack, timeOut, enterpriseEnv);
    }

    /**
     * 下载升级类文件
     */
    @Override
    public void downloadUpdateFile(String uid, String downloadUrl,
                                   IFileServer.IDownloadUpdateStatusCallBack downloadUpdateStatusCallBack) {
        fileServer.downloadUpdateFile(uid, downloadUrl, downloadUpdateStatusCallBack);
    }

    /**
     * 下载文件资源
     */
    @Override
    public void downloadFile(String uid, String downloadUrl, IFileServer.IDownloadUpdateStatusCallBack callBack, boolean urlConvert) {
        // Neither downloadUrl nor urlConvert is changed here before the call is forwarded.
        fileServer.downloadFile(uid, downloadUrl, callBack, urlConvert);
    }
}
