/*
 * Declares an uploader that keeps RefDocument lists and upload tasks grouped by a string key, plus
 * a per-key loaded flag. AttachUploadFrag passes its getUniqueKey value as that key.
 */
package com.mibetra.fs.metadata.attach;

import com.mibetra.fs.metadata.beans.fields.RefDocument;
import com.mibetra.fs.pluginapi.fileserver.IFileUploader;
import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadTaskInfo;

import java.util.List;
import java.util.Map;

/**
 * 按附件框唯一键管理附件文档与上传任务的上传器。
 */

public interface IMetaFileUploader extends IFileUploader {
    Map<String, List<RefDocument>> getDocumentMap();

    List<RefDocument> getDocuments(String path);

    void addDocuments(String path, List<RefDocument> documents);

    void removeTask(FileUploadTaskInfo task);

    void removeDocument(String path, String filePath);

    void resetDocuments(String path);

    boolean hasTasks(String path);

    void cancelAll();

    boolean hasPendingTasks();

    List<FileUploadTaskInfo> getTasks(String path);

    /**
     * AttachUploadFrag seeds documents and calls setStarted only when isLoaded returns false for
     * the key.
     */
    boolean isLoaded(String path);

    void setStarted(String path, boolean started);
}
