// Stand-in for the host app's IFileUploader.
package com.mibetra.fs.pluginapi.fileserver;

public interface IFileUploader {
    void setLoaderId(String a0);
    String getLoaderId();
    void addStateCallback(com.mibetra.fs.js.JSFileUploadStateCallback a0);
    void removeStateCallback(com.mibetra.fs.js.JSFileUploadStateCallback a0);
    com.mibetra.fs.pluginapi.fileserver.upload.FileUploadTaskInfo getUploadTaskById(int a0);
    void setBusinessCallback(com.mibetra.fs.js.handler.media.file.FileReuploadActionHandler.FileUploadCallback a0);
    Object retryTask(android.app.Activity a0, int a1);
    void setBusinessCallback(com.mibetra.fs.js.handler.media.file.FileUploadActionHandler.FileUploadCallback a0);
    void setBusinessCallback(com.mibetra.fs.js.handler.media.audio.RecordActionHandler.FileUploadCallback a0);
    void addTask(android.app.Activity a0, String a1, String a2);
    void setBusinessCallback(com.mibetra.fs.js.handler.media.image.ImageUploadActionHandler.FileUploadCallback a0);
    Object addTask(android.content.Context a0, String a1, String a2);
    Object addTask(android.content.Context a0, String a1, String a2, com.mibetra.fs.pluginapi.fileserver.upload.FileUploadAbstractVo a3);
    Object addTask(android.content.Context a0, String a1, String a2, com.mibetra.fs.pluginapi.fileserver.upload.FileUploadAbstractVo a3, com.fs.fsprobuf.ServerProtobuf.EnterpriseEnv a4);
    int cancelTask(int a0);
    Object retryTask(android.content.Context a0, int a1);
    Object setBusinessCallback(com.mibetra.fs.pluginapi.fileserver.upload.IFileUploaderBusinessCallback a0);
    Object getBusinessCallback();
    Object addProgressCallback(com.mibetra.fs.pluginapi.fileserver.upload.FileUploadProgressCallback a0);
    Object removeProgressCallback(com.mibetra.fs.pluginapi.fileserver.upload.FileUploadProgressCallback a0);
    Object addStateCallback(com.mibetra.fs.pluginapi.fileserver.upload.FileUploadStateCallback a0);
    Object removeStateCallback(com.mibetra.fs.pluginapi.fileserver.upload.FileUploadStateCallback a0);
    int setTaskResult(int a0, boolean a1);
    Object getUploadTaskList();
    Object getFileSaveProgressCallbackList();
    Object getFileSaveStateCallbackList();
    Object onTempFileUploadSuccess(int a0, Object a1);
    Object onTempFileUploadFailed(int a0, Object a1);
    Object onTempFileUploadProgress(int a0, Object a1, int a2, int a3);
}
