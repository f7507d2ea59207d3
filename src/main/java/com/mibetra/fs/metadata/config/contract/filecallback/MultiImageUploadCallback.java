/*
 * Declares four methods a caller implements to hear when a multi-image upload starts, progresses,
 * steps and completes.
 */
package com.mibetra.fs.metadata.config.contract.filecallback;

public interface MultiImageUploadCallback {
    void onStart();

    void onProgress(int totalFileCount, int imageIndex, int imageProgress);

    void onComplete();

    void onStep(int imageUploadState, int index, int totalFileCount);
}
