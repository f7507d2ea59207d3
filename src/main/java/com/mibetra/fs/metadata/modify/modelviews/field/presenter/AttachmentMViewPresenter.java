/*
 * Presents file attachment fields with AttachMView, using the plain constructor for display and
 * the editable constructor for editing.
 */
package com.mibetra.fs.metadata.modify.modelviews.field.presenter;

import android.content.Context;

import com.mibetra.fs.metadata.beans.FormFieldViewArg;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.modify.modelviews.field.AttachMView;
import com.mibetra.fs.modelviews.ModelView;

/**
 * 附件字段
 * Presenter
 */
public class AttachmentMViewPresenter extends BaseFieldMViewPresenter {
    @Override
    public boolean accept(Object arg) {
        return isAttachmentField((FormFieldViewArg) arg);
    }


    /**
     * The result value is the argument's value as passed in; the view is never asked for its
     * value.
     */
    @Override
    public Object getFieldValue(ModelView modelView, FormFieldViewArg arg) {
        return arg.value;
    }

    @Override
    protected ModelView createInfoView(Context context, FormFieldViewArg arg) {
        AttachMView attachMView = new AttachMView(context);

        return attachMView;
    }

    @Override
    protected ModelView createEditView(Context context, FormFieldViewArg arg) {
        AttachMView attachMView = new AttachMView(context,true);

        return attachMView;
    }

    public boolean isAttachmentField(FormFieldViewArg arg) {
        return arg != null && arg.formField != null
                && arg.formField.getFieldType() == FieldType.FILE_ATTACHMENT;
    }
}
