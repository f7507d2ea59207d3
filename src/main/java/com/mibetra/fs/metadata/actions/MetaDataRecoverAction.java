/*
 * Restores the context's record through the repository and hands the recovered ObjectData to an
 * optional callback. Loading is shown and dismissed on the context itself. On success a
 * MetaDataRecoverEvent is posted before the callback runs, and on failure the message is toasted
 * before it is passed on.
 */
package com.mibetra.fs.metadata.actions;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.actions.basic.BaseAction;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.mibetra.fs.metadata.data.source.MetaDataSource;
import com.mibetra.fs.metadata.events.MetaDataRecoverEvent;

import de.greenrobot.event.core.PublisherEvent;

public class MetaDataRecoverAction extends BaseAction<MetaDataContext> {
    /**
     * May be null; every call on it is guarded.
     */
    private MetaDataSource.RecoverCallBack callback;

    public MetaDataRecoverAction(MetaDataSource.RecoverCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void execute(final MetaDataContext context) {
        context.showLoading();
        MetaDataRepository.getInstance().recover(context.getApiName(), context.getObjectData().getID(), new MetaDataSource.RecoverCallBack() {
            @Override
            public void onSuccess(ObjectData objectData) {
                context.dismissLoading();
                PublisherEvent.post(new MetaDataRecoverEvent());
                if (callback != null) {
                    // Only the success path carries data: the record the repository returns is
                    // passed through unchanged.
                    callback.onSuccess(objectData);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                context.dismissLoading();
                ToastUtils.show(errMsg);

                if (callback != null) {
                    callback.onFailure(errMsg);
                }
            }
        });
    }
}
