/*
 * Runnable posted to the owner's handler that hands one task and its temporary server path to the
 * business callback, with owner.total read when it runs.
 */
package com.sybefen.plugin.crm.customer;

import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadTaskInfo;

class CustomerUploadImpl$2 implements Runnable {
    final CustomerUploadImpl owner;
    final FileUploadTaskInfo info;
    final String tempPath;

    CustomerUploadImpl$2(CustomerUploadImpl customerUploadImpl, FileUploadTaskInfo fileUploadTaskInfo, String tempPath) {
        this.owner = customerUploadImpl;
        this.info = fileUploadTaskInfo;
        this.tempPath = tempPath;
    }

    @Override
    public void run() {
        owner.businessCallback.onTempFileUploader(info, tempPath, owner.total);
    }
}
