/*
 * Upload value object that adds a key string to the FileUploadAbstractVo base, set once in the
 * constructor.
 */
package com.sybefen.plugin.crm.attach.beans;

import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadAbstractVo;

public class CustomerFileUploadVo extends FileUploadAbstractVo {
    public String uploadKey;

    public CustomerFileUploadVo(String key) {
        this.uploadKey = key;
    }
}
