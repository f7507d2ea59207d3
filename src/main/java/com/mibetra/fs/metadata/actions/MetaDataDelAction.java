/*
 * Deletes the context's record through the repository and reports the result to an optional caller
 * callback. The loading indicator belongs to the context and is dismissed on both outcomes. On
 * success a MetaDataDelEvent is posted before the callback runs. On failure the message is shown
 * as a toast before it is passed on.
 */
package com.mibetra.fs.metadata.actions;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.actions.basic.BaseAction;
import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.mibetra.fs.metadata.data.source.MetaDataSource;
import com.mibetra.fs.metadata.events.MetaDataDelEvent;

import de.greenrobot.event.core.PublisherEvent;

public class MetaDataDelAction extends BaseAction<MetaDataContext> {
    /**
     * May be null; every use is guarded, so the action still deletes without a listener.
     */
    private MetaDataSource.DeleteCallBack callback;

    public MetaDataDelAction(MetaDataSource.DeleteCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void execute(final MetaDataContext context) {
        context.showLoading();
        MetaDataRepository.getInstance().deleteData(context.getApiName(), context.getObjectData().getID(), new MetaDataSource.DeleteCallBack() {
            @Override
            public void onSuccess() {
                context.dismissLoading();
                PublisherEvent.post(new MetaDataDelEvent());
                if (callback != null) {
                    callback.onSuccess();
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
