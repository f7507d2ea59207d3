/*
 * Runnable posted to the owner's handler that passes one task to each non-null state callback; it
 * reads info.state only when it runs, so it reports the state at that moment, not at posting.
 */
package com.sybefen.plugin.crm.customer;

import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadStateCallback;
import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadTaskInfo;

class CustomerUploadImpl$1 implements Runnable {
    final CustomerUploadImpl owner;
    final FileUploadTaskInfo info;

    CustomerUploadImpl$1(CustomerUploadImpl customerUploadImpl, FileUploadTaskInfo fileUploadTaskInfo) {
        this.owner = customerUploadImpl;
        this.info = fileUploadTaskInfo;
    }

    @Override
    public void run() {
        for (FileUploadStateCallback callback : owner.stateCallbacks) {
            if (callback != null)
                callback.onStateChanged(info, info.state);
        }
    }
}
