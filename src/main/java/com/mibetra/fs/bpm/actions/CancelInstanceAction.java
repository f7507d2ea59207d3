/*
 * Cancels a BPM instance through BpmDataRepository, showing a loading indicator during the request
 * and forwarding success or error to the caller's CancelInstanceCallBack.
 */
package com.mibetra.fs.bpm.actions;

import android.app.Activity;
import android.text.TextUtils;

import com.mibetra.fs.bpm.data.source.BpmDataRepository;
import com.mibetra.fs.bpm.data.source.BpmDataSource;
import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.actions.basic.ActivityAction;

public class CancelInstanceAction extends ActivityAction {

    private String instanceId;
    private BpmDataSource.CancelInstanceCallBack callBack;

    public CancelInstanceAction(Activity context) {
        super(context);
    }

    public CancelInstanceAction setInstanceId(String instanceId) {
        this.instanceId = instanceId;
        return this;
    }

    public CancelInstanceAction setCallBack(BpmDataSource.CancelInstanceCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    @Override
    public void execute(Object arg) {

        // Without an instance ID the request is never sent; the user sees a toast and no callback
        // fires.
        if (TextUtils.isEmpty(instanceId)) {
            ToastUtils.show("缺少参数");
            return;
        }

        showLoading();
        // The wrapping callback dismisses loading before forwarding, so setCallBack must be called
        // before execute, since both outcomes call it without a null check.
        BpmDataRepository.getInstance().cancelInstance(instanceId, new BpmDataSource.CancelInstanceCallBack() {
            @Override
            public void onSuccess() {
                dismissLoading();
                callBack.onSuccess();
            }

            @Override
            public void onError(String errorMsg) {
                dismissLoading();
                callBack.onError(errorMsg);
            }
        });
    }
}
