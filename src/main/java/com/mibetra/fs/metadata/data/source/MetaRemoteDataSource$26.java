/*
 * Adapts a wrapper-based reply to CustomerActionCallback: onSuccess ignores the payload and
 * signals success, while onFailure runs the base handling first and then forwards the message.
 */
package com.mibetra.fs.metadata.data.source;

import com.mibetra.fs.workflow.utils.WebApiExecutionCallbackWrapper;

class MetaRemoteDataSource$26 extends WebApiExecutionCallbackWrapper<Object> {
    MetaDataSource.CustomerActionCallback callback;

    protected MetaRemoteDataSource$26() {
        super(null);
    }

    @Override
    public void onSuccess(Object o) {
        this.callback.onSuccess();
    }

    @Override
    public void onFailure(String errMsg) {
        super.onFailure(errMsg);
        this.callback.onFailure(errMsg);
    }
}
