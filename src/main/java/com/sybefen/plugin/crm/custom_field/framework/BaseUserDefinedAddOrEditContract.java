/*
 * Presenter and view contract for the user-defined field add/edit form. The presenter receives the
 * save click with the current CustomFieldModelView list, location results and its own onCreate and
 * onDestroy calls, and it exposes the attachment uploader. The view shows and hides loading,
 * rebuilds its field views from definitions plus data, passes data lists on, opens an object's
 * detail screen, ends with a result code and Intent, and supplies the IBeforeAddOrEditHandler.
 */
package com.sybefen.plugin.crm.custom_field.framework;

import android.content.Intent;

import com.sybefen.location.api.FsLocationResult;
import com.sybefen.plugin.crm.attach.CrmAttachUploadImpl;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.BasePresenter;
import com.sybefen.plugin.crm.BaseView;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;
import com.sybefen.plugin.crm.custom_field.preprocess.IBeforeAddOrEditHandler;
import com.sybefen.plugin.crm.sync.beans.FieldOwnerType;

import java.util.List;

public interface BaseUserDefinedAddOrEditContract {
    interface Presenter extends BasePresenter {
        /**
         * Gets the model views at click time, so values are read from their current state.
         */
        void onSaveClick( List<CustomFieldModelView> modelViews );

        void updateLocation( FsLocationResult locationResult );

        CrmAttachUploadImpl getUploader();

        void onCreate();

        void onDestroy();
    }

    /**
     * Generic in its presenter type, so each form can bind a specific Presenter subtype.
     */
    interface View<T extends Presenter> extends BaseView<T> {
        void showLoading();

        void dismissLoading();

        void destroy( int resultCode, Intent data );

        /**
         * Takes both the field definitions and the data list, so the views are rebuilt from the
         * pair.
         */
        void updateCustomViews( List<UserDefinedFieldInfo> userDefinedFieldInfos, List<UserDefineFieldDataInfo> dataList );

        /**
         * Same signature as BaseTabUserDefinedAddOrEditCallback.deliverUDFDataInfos, so one class
         * can satisfy both with a single method.
         */
        void deliverUDFDataInfos( List<UserDefineFieldDataInfo> dataInfos );

        void go2ObjDetailAct( FieldOwnerType fieldOwnerType, String dataId );

        void dealUploaderCreateSuccess();

        IBeforeAddOrEditHandler getIBeforeAddOrEditHandler();
    }
}
