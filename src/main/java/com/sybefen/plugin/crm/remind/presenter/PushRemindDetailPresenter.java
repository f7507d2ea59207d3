/*
 * Implements the push-remind detail presenter with every lifecycle, save, edit and location method
 * empty and no state kept, so calling them has no effect.
 */
package com.sybefen.plugin.crm.remind.presenter;

import com.sybefen.location.api.FsLocationResult;
import com.sybefen.plugin.crm.attach.CrmAttachUploadImpl;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.multiaddress.beans.CustomerLocationInfo;
import com.sybefen.plugin.crm.remind.contract.PushRemindDetailContract;

import java.util.List;

public class PushRemindDetailPresenter implements PushRemindDetailContract.Presenter {

    @Override
    public void start() {

    }

    @Override
    public void bindService() {

    }

    @Override
    public void unBindService() {

    }

    @Override
    public void onSaveClick(List<CustomFieldModelView> views) {

    }

    @Override
    public void onEditClick(List<CustomFieldModelView> views, CustomerLocationInfo locationInfo) {

    }

    @Override
    public CrmAttachUploadImpl getUploader() {
        // Callers get null here, so any code using this presenter's uploader must handle a missing
        // uploader.
        return null;
    }

    @Override
    public void updateLocation(FsLocationResult location) {

    }
}
