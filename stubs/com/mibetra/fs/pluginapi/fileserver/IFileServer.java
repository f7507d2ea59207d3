// Stand-in for the host app's IFileServer.
package com.mibetra.fs.pluginapi.fileserver;

public interface IFileServer {
    android.content.ComponentName g_FileServiceComponentName = null;
    Object destroy();
    void registerFileUpLoder(String a0, com.mibetra.fs.pluginapi.fileserver.IFileUploader a1);
    Object unRegisterFileUpLoder(String a0);
    Object getFileUploader(String a0);
    Object getFileUploader(String a0, boolean a1);
    com.mibetra.fs.pluginapi.fileserver.IFileUploader createFileUploader();
    Object uploadTempFileASync(android.content.Context a0, int a1, String a2, com.sybefen.plugin.crm.customer.CustomerUploadImpl a3);
    void registerFileUpLoder(String a0, com.sybefen.plugin.crm.trade.TradeUploadImpl a1);
    Object uploadTempFileASync(android.content.Context a0, int a1, String a2, com.sybefen.plugin.crm.trade.TradeUploadImpl a3);
    void registerFileUpLoder(String a0, com.sybefen.plugin.crm.attach.CrmAttachUploadImpl a1);
    void registerFileUpLoder(String a0, com.sybefen.plugin.crm.customer.CustomerUploadImpl a1);
    void registerFileUpLoder(String a0, com.sybefen.plugin.crm.attach.old.CrmDetailAttachUploader a1);
    Object downloadUpdateFile(String a0, String a1, com.mibetra.fs.pluginapi.fileserver.IFileServer.IDownloadUpdateStatusCallBack a2);
    Object downloadFile(String a0, String a1, com.mibetra.fs.pluginapi.fileserver.IFileServer.IDownloadUpdateStatusCallBack a2, boolean a3);
    public interface IDownloadUpdateStatusCallBack {
    }
    public interface ITempFileStatusCallBack {
        Object onTempFileUploadFailed(int a0, Object a1);
        Object onTempFileUploadProgress(int a0, int a1, int a2);
        Object onTempFileUploadSuccess(int a0, String a1);
        Object onTempFileUploadSuccess(int a0, Object a1);
        Object onTempFileUploadProgress(int a0, Object a1, int a2, int a3);
    }
}
