/*
 * Runnable posted to the owner's handler that sends one task's progress to each non-null progress
 * callback; current is clamped before posting, and total is read from the owner when it runs.
 */
package com.sybefen.plugin.crm.customer;

import com.mibetra.fs.pluginapi.fileserver.upload.FileUploadProgressCallback;

class CustomerUploadImpl$3 implements Runnable {
    final CustomerUploadImpl owner;
    final int taskId;
    final int current;

    CustomerUploadImpl$3(CustomerUploadImpl customerUploadImpl, int taskId, int current) {
        this.owner = customerUploadImpl;
        this.taskId = taskId;
        this.current = current;
    }

    @Override
    public void run() {
        for (FileUploadProgressCallback progressCallback : owner.progressCallbacks) {
            if (progressCallback != null)
                progressCallback.onProgressChanged(taskId, current, owner.total);
        }
    }
}
