/*
 * Presents the field whose type is 17 as an AttachModel. The stored mValue is what readValue takes
 * from getUploadedCount. When non-empty, it is passed to loadData and shown inside a label. An
 * upload key travels alongside the value: fillAttachModel restores a positive mUploadKey as the
 * view's instance id. readValue later uses that id to collect pending upload requests from the
 * view's uploader and writes it back as mUploadKey.
 */
package com.sybefen.plugin.crm.custom_field.presenters;

import android.content.Context;
import android.text.TextUtils;

import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.AttachModel;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.presenters.basic.BaseFieldModelViewPresenter;
import com.sybefen.plugin.crm.custom_field.presenters.basic.FieldModelViewArg;

import java.util.ArrayList;

/**
 * 附件
 */
public class AttachPresenter extends BaseFieldModelViewPresenter {
    @Override
    public boolean accepts(Object o) {
        return isAttachField((FieldModelViewArg) o);
    }

    public boolean isAttachField(FieldModelViewArg arg) {
        return arg != null && arg.fieldInfo != null && arg.fieldInfo.mFieldtype == 17;
    }

    @Override
    protected CustomFieldModelView createEditView(Context context, FieldModelViewArg arg) {
        AttachModel modelView = new AttachModel(context);
        modelView.applyStyle(false);
        // Checks all three links for null. A missing or empty value leaves the content unset, so
        // only the hint below applies.
        if (arg.dataInfo != null && arg.dataInfo.mFieldvalue != null && !TextUtils.isEmpty(arg.dataInfo.mFieldvalue.mValue)) {
            modelView.loadData(arg.dataInfo.mFieldvalue.mValue);
            modelView.setContentText("\u5171" + arg.dataInfo.mFieldvalue.mValue + "\u4e2a\u9644\u4ef6");
        }
        modelView.setHint("\u70b9\u51fb\u4e0a\u4f20");
        // The arrow follows isEditAbleByFieldAuth, so it is hidden when that check refuses
        // editing, even in edit mode.
        boolean enable = modelView.isEditAbleByFieldAuth();
        modelView.setArrowVisible(enable);
        return modelView;
    }

    @Override
    protected CustomFieldModelView createShowView(Context context, FieldModelViewArg arg) {
        AttachModel modelView = new AttachModel(context);
        modelView.applyStyle(true);
        // Reuses fillShowView so that creation and refresh put identical content in the view. The
        // hint is set afterwards.
        fillShowView(modelView, arg);
        modelView.setHint("\u65e0\u9644\u4ef6");
        return modelView;
    }

    @Override
    protected void fillEditView(CustomFieldModelView modelView, FieldModelViewArg arg) {
        if (modelView instanceof AttachModel) {
            fillAttachModel((AttachModel) modelView, arg);
            boolean enable = modelView.isEditAbleByFieldAuth();
            ((AttachModel) modelView).setArrowVisible(enable);
        }
    }

    @Override
    protected void fillShowView(CustomFieldModelView modelView, FieldModelViewArg arg) {
        fillAttachModel((AttachModel) modelView, arg);
    }

    @Override
    protected void readValue(CustomFieldModelView customFieldModelView, UserDefineFieldDataInfo userDefineFieldDataInfo) {
        if (customFieldModelView instanceof AttachModel) {
            AttachModel attachModel = (AttachModel) customFieldModelView;
            // Upload requests are gathered only when the view has an uploader and a non-negative
            // instance id. Otherwise an empty list is stored, and mUploadKey keeps its previous
            // value.
            if (attachModel.getUploader() != null && attachModel.getInstanceId() >= 0) {
                userDefineFieldDataInfo.mFieldvalue.uploadAttachs = attachModel.getUploader().getUploadRequests(attachModel.getInstanceId());
                userDefineFieldDataInfo.mFieldvalue.mUploadKey = attachModel.getInstanceId();
            } else {
                userDefineFieldDataInfo.mFieldvalue.uploadAttachs = new ArrayList();
            }
            // mValue is overwritten with the uploaded count in both branches. A later fill passes
            // that count to loadData.
            userDefineFieldDataInfo.mFieldvalue.mValue = attachModel.getUploadedCount();
        }
    }

    /**
     * Shared by both fill paths, and by createShowView through fillShowView. A null arg, dataInfo
     * or mFieldvalue, or an empty value, sets empty content text. A null view does nothing.
     */
    private void fillAttachModel(AttachModel modelView, FieldModelViewArg arg) {
        if (modelView != null) {
            if (arg != null && arg.dataInfo != null && arg.dataInfo.mFieldvalue != null) {
                if (!TextUtils.isEmpty(arg.dataInfo.mFieldvalue.mValue)) {
                    modelView.loadData(arg.dataInfo.mFieldvalue.mValue);
                    // Appends a single suffix to the value, whereas createEditView wraps the value
                    // in a two-part label.
                    modelView.setContentText(arg.dataInfo.mFieldvalue.mValue + "\u4e2a");
                } else {
                    modelView.setContentText("");
                }
                // Only a positive key is restored. A zero or negative key leaves the view's
                // current instance id in place.
                if (arg.dataInfo.mFieldvalue.mUploadKey > 0) {
                    modelView.setInstanceId(arg.dataInfo.mFieldvalue.mUploadKey);
                }
            } else {
                modelView.setContentText("");
            }

        }
    }
}
