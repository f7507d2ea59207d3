/*
 * Upload value object for CRM files, holding the saved file name with extension, whether the file
 * came from the server, its size and preview format.
 */
package com.sybefen.plugin.crm.attach.beans;

import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadAbstractVo;

public class CrmFileUploadVo extends FileUploadAbstractVo {
    public String fileName;//用于保存服务器后的文件名（带扩展名）
    public boolean isFromServer;//有些附件是来自服务端CRM的，有些则是本地添加的
    public long attachSize;
    public int previewFormat;

    public CrmFileUploadVo(boolean isFromServer, long attachSize, int previewFormat) {
        this.isFromServer = isFromServer;
        this.attachSize = attachSize;
        this.previewFormat = previewFormat;
    }
}
