/*
 * Upload value object that tags a file upload with the id of its CRM record.
 */
package com.sybefen.plugin.crm.attach.beans;

import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadAbstractVo;

public class CrmDetailUploadVo extends FileUploadAbstractVo {
    public String dataId;


    public CrmDetailUploadVo(String dataId) {
        this.dataId = dataId;
    }
}
