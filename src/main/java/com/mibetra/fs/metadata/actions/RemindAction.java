/*
 * Starts a reminder-data selection screen and, once it returns successfully, saves the returned
 * intent's data against the object kept from the last execute call.
 */
package com.mibetra.fs.metadata.actions;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.mibetra.fs.metadata.ILoadingView;
import com.mibetra.fs.metadata.Shell;
import com.mibetra.fs.metadata.actions.basic.ActivityAction;
import com.mibetra.fs.metadata.config.MetaDataConfig;

/**
 * 添加提醒
 */
public class RemindAction extends ActivityAction<MetaDataContext> {
    private final int remindRequestCode = 153; //添加提醒操作
    private MetaDataContext context;

    public RemindAction(Activity context) {
        super(context);
    }

    @Override
    public void execute(MetaDataContext data) {
        // The context is stored because onActivityResult needs this object's ID and describe API
        // name. pushToStack then registers this action so that the pending result is routed back
        // here.
        context = data;
        pushToStack();
        Shell.go2SelectRemindRawData(getActivity(), remindRequestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Saving happens only for request code 153 with RESULT_OK, so cancelled or unrelated
        // results are ignored.
        if (requestCode == remindRequestCode && resultCode == Activity.RESULT_OK) {
            MetaDataConfig.getOptions().getOperation()
                    .saveObjectFromIntent((ILoadingView) getActivity(), data, context.getObjectData().getID(), context.getObjectData().getObjectDescribeApiName());
        }
    }
}
