// Stand-in for the host app's interface of an uploader registered with its file server.
package com.mibetra.fs.pluginapi.fileserver;

import android.content.Context;

import com.fs.fsprobuf.ServerProtobuf;

import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadAbstractVo;
import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadProgressCallback;
import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadStateCallback;
import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadTaskInfo;
import com.mibetra.fs.pluginapi.fileserver.upload.IFileUploaderBusinessCallback;

import java.util.List;

public interface IFileUploader extends IFileServer.ITempFileStatusCallBack {
    void setLoaderId(String id);

    String getLoaderId();

    int addTask(Context context, String name, String path);

    int addTask(Context context, String name, String path, FileUploadAbstractVo vo);

    default int addTask(Context context, String name, String path, FileUploadAbstractVo vo, ServerProtobuf.EnterpriseEnv env) {
        return addTask(context, name, path, vo);
    }

    void cancelTask(int taskId);

    void retryTask(Context context, int taskId);

    void setTaskResult(int taskId, boolean success);

    FileUploadTaskInfo getUploadTaskById(int taskId);

    List<FileUploadTaskInfo> getUploadTaskList();

    void setBusinessCallback(IFileUploaderBusinessCallback callback);

    IFileUploaderBusinessCallback getBusinessCallback();

    void addProgressCallback(FileUploadProgressCallback callback);

    void removeProgressCallback(FileUploadProgressCallback callback);

    void addStateCallback(FileUploadStateCallback callback);

    void removeStateCallback(FileUploadStateCallback callback);

    List<FileUploadProgressCallback> getFileSaveProgressCallbackList();

    List<FileUploadStateCallback> getFileSaveStateCallbackList();
}
