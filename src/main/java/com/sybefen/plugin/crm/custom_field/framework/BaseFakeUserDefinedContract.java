/*
 * Defines the two sides of the custom-field screen: the presenter binds and unbinds the file
 * service, exposes the attachment uploader, takes location updates and handles save and edit
 * actions. The view renders fields for a given ViewType, reacts when the uploader becomes ready,
 * toggles loading and closes with a result.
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
import com.sybefen.plugin.crm.multiaddress.beans.CustomerLocationInfo;

import java.util.List;

/**
 * <br/> 自定义字段壳Act的基础 Contract
 */
public interface BaseFakeUserDefinedContract {
    interface Presenter extends BasePresenter {
        void bindService();

        void unBindService();

        void updateLocation(FsLocationResult fsLocationResult);

        /**
         * In BaseFakeUserDefinedPresenter, this is null until the file service connects and again
         * after unBindService.
         */
        CrmAttachUploadImpl getUploader();

        void onSaveClick(List<CustomFieldModelView> viewList);

        void onEditClick(List<CustomFieldModelView> viewList, CustomerLocationInfo customerLocation);
    }

    interface View<T extends Presenter> extends BaseView<T> {
        /**
         * Called from the service connection once the uploader exists, so views rendered earlier
         * can receive it.
         */
        void dealUploaderCreateSuccess();

        void updateCustomViews(List<UserDefinedFieldInfo> fieldInfos, List<UserDefineFieldDataInfo> fieldDataInfos,
                               BaseFakeUserDefinedAct.ViewType viewType);

        void showLoading();

        void dismissLoading();

        void destroy(int resultCode, Intent data);
    }
}
