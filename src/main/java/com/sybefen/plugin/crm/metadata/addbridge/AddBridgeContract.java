package com.sybefen.plugin.crm.metadata.addbridge;

import android.content.Intent;

import com.mibetra.fs.metadata.ILoadingView;
import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.BaseView;

/**
 * Pairs the bridge screen, which can show loading for the record-type request, with a presenter
 * that finishes it with OK or cancel and receives its activity results.
 */
public interface AddBridgeContract {

    interface Presenter extends BasePresenter {
        void finishWithCancel();

        void finishWithOK(Intent data);

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    interface View extends ILoadingView,BaseView<Presenter> {

    }
}
