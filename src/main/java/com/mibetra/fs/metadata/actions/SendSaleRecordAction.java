/*
 * Registers itself on the callback stack, then asks the configured operation to add an object,
 * passing the context's describe and object data. It adds no result handling of its own.
 */
package com.mibetra.fs.metadata.actions;

import android.app.Activity;

import com.mibetra.fs.metadata.actions.basic.ActivityAction;
import com.mibetra.fs.metadata.config.MetaDataConfig;

/**
 * 发送销售记录
 */
public class SendSaleRecordAction extends ActivityAction<MetaDataContext> {

    public SendSaleRecordAction(Activity context) {
        super(context);
    }

    @Override
    public void execute(MetaDataContext data) {
        pushToStack();
        MetaDataConfig.getOptions().getOperation()
                .addObject(getActivity(), data.getObjectDescribe(), data.getObjectData());
    }
}
