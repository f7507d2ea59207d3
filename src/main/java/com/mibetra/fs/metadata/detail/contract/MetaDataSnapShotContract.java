/*
 * Pairs the snapshot screen with its presenter; the View shows the loaded record, loading state
 * and closing, and the Presenter adds restore, called from the restore title action.
 */
package com.mibetra.fs.metadata.detail.contract;

import com.mibetra.fs.metadata.BasePresenter;
import com.mibetra.fs.metadata.BaseView;
import com.mibetra.fs.metadata.beans.Layout;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.ObjectDescribe;

public interface MetaDataSnapShotContract {
    interface View extends BaseView<MetaDataSnapShotContract.Presenter> {
        void updateInfos(ObjectData objectData, ObjectDescribe objectDescribe, Layout layout, boolean canRecover);
        void showLoading();
        void dismissLoading();

        void closeView();
    }

    interface Presenter extends BasePresenter {
        void restore();
    }
}
