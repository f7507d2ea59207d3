// Replaces the maker's stat_engine OnUploadListener: outcome of StatEngine.uploadFile.
package com.sybefen.stat_engine.callback;

public interface OnUploadListener {
    void doSuccessed();

    void doFailed(String error);
}
