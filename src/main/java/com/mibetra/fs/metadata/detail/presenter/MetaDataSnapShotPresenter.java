/*
 * Shows a stored snapshot of an object record and can restore the record to it. Both start and
 * restore show the loading indicator, call the shared MetaDataRepository instance, and dismiss the
 * indicator first on both success and failure. A failure only shows a toast.
 */
package com.mibetra.fs.metadata.detail.presenter;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;
import com.mibetra.fs.metadata.data.source.MetaDataRepository;
import com.mibetra.fs.metadata.data.source.MetaDataSource;
import com.mibetra.fs.metadata.detail.contract.MetaDataSnapShotContract;
import com.mibetra.fs.metadata.events.RecoverSnapShotEvent;

import de.greenrobot.event.core.PublisherEvent;

public class MetaDataSnapShotPresenter implements MetaDataSnapShotContract.Presenter {
    private String objectId;
    private String apiName;
    private MetaDataSnapShotContract.View view;

    /**
     * Takes objectId before apiName, the reverse of MetaDataDetailPresenter's constructor, and
     * does not register itself with the view.
     */
    public MetaDataSnapShotPresenter(String objectId, String apiName, MetaDataSnapShotContract.View view) {
        this.objectId = objectId;
        this.apiName = apiName;
        this.view = view;
    }

    @Override
    public void start() {
        view.showLoading();
        MetaDataRepository.getInstance().getSnapShot(apiName, objectId, new MetaDataSource.GetSnapShotCallBack() {

            @Override
            public void onSuccess(ObjectData objectData, ObjectDescribe objectDescribe, Layout layout, boolean isHasMasterdetailMapField) {
                view.dismissLoading();
                // The snapshot's data, describe, layout and master-detail flag are passed on
                // unchanged.
                view.updateInfos(objectData, objectDescribe, layout, isHasMasterdetailMapField);
            }

            @Override
            public void onFailure(String msg) {
                view.dismissLoading();
                ToastUtils.show(msg);
            }
        });
    }

    @Override
    public void restore() {
        view.showLoading();
        MetaDataRepository.getInstance().recoverSnapShot(apiName, objectId, new MetaDataSource.RecoverSnapShotCallBack() {
            @Override
            public void onSuccess() {
                view.dismissLoading();
                // A successful restore posts a RecoverSnapShotEvent for any subscribers before
                // closing this view.
                PublisherEvent.post(new RecoverSnapShotEvent());
                view.closeView();
            }

            @Override
            public void onFailure(String msg) {
                view.dismissLoading();
                ToastUtils.show(msg);
            }
        });
    }
}
