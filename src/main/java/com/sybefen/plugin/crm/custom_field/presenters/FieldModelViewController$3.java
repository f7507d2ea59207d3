/*
 * Post-processes the result a presenter read from a view, adding pending attachment uploads to it.
 * When the view is an AttachModel and an uploader is set, the uploader's requests for that view's
 * instance id are stored in result.mFieldvalue.uploadAttachs. For any other view, or when there is
 * no uploader, the result passes through unchanged.
 */
package com.sybefen.plugin.crm.custom_field.presenters;

import com.sybefen.plugin.crm.attach.CrmAttachUploadImpl;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CrmModelView;
import com.sybefen.plugin.crm.common_view.model_views.basic.ModelViewPresenter;
import com.sybefen.plugin.crm.common_view.model_views.basic.ResultConverter;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.AttachModel;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.presenters.basic.FieldModelViewArg;

class FieldModelViewController$3 implements ResultConverter {
    CrmAttachUploadImpl uploader;

    @Override
    public Object getResult(ModelViewPresenter presenter, CrmModelView modelView, Object arg, Object result) {
        return attachUploads(presenter, modelView, (FieldModelViewArg) arg, (UserDefineFieldDataInfo) result);
    }

    public UserDefineFieldDataInfo attachUploads(ModelViewPresenter<FieldModelViewArg, UserDefineFieldDataInfo> presenter, CrmModelView modelView, FieldModelViewArg arg, UserDefineFieldDataInfo result) {
        if (modelView instanceof AttachModel && uploader != null) {
            int instanceId = ((AttachModel) modelView).getInstanceId();
            // A negative instance id skips the lookup, leaving uploadAttachs as it was.
            if (instanceId >= 0) {
                result.mFieldvalue.uploadAttachs = uploader.getUploadRequests(instanceId);
            }
        }
        // The same result object is returned, changed in place.
        return result;
    }
}
