/*
 * Presents reference fields (object reference and master-detail) with a lookup view in both
 * display and edit modes. Both fill paths build a small ObjectData that holds only the referenced
 * id, read under the field name, and its label, read under the same name with a "__r" suffix. The
 * view then shows that record read-only or editable. The value submitted is just the id the lookup
 * view currently holds.
 */
package com.mibetra.fs.metadata.modify.modelviews.field.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.mibetra.fs.metadata.beans.FormFieldViewArg;
import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.modify.modelviews.field.LookUpMView;
import com.mibetra.fs.metadata.modify.remote_calculate.RemoteExpressionExecutor;
import com.mibetra.fs.modelviews.ModelView;

import java.util.HashMap;

public class LookUpMViewPresenter extends BaseFieldMViewPresenter {
    public boolean accept(Object arg) {
        return isReferenceField((FormFieldViewArg) arg);
    }

    @Override
    public Object getFieldValue(ModelView modelView, FormFieldViewArg arg) {
        if (!(modelView instanceof LookUpMView)) {
            return null;
        }
        String id = ((LookUpMView) modelView).getId();
        // A missing id is returned as an empty string rather than null, so a cleared lookup still
        // yields a value; a non-lookup view yields null.
        return id != null ? id : "";
    }

    @Override
    protected ModelView createInfoView(Context ctx, FormFieldViewArg arg) {
        return new LookUpMView(ctx);
    }

    @Override
    protected ModelView createEditView(Context ctx, FormFieldViewArg arg) {
        return new LookUpMView(ctx);
    }

    @Override
    protected void fillView(ModelView modelView, FormFieldViewArg arg) {
        if (modelView instanceof LookUpMView) {
            ObjectData objectData = null;
            //加值
            if (arg.objectData != null) {
                String lookupIdName = arg.formField.getFieldName();
                // The display label sits beside the id under the field name plus "__r"; for a
                // field named owner, the id is read from owner and the label from owner__r.
                String lookupLabelName = lookupIdName + "__r";
                String lookupId = arg.objectData.getString(lookupIdName);
                // An empty or missing id leaves objectData null, so a record with a label but no
                // id never reaches the view.
                if (!TextUtils.isEmpty(lookupId)) {
                    objectData = new ObjectData(new HashMap<String, Object>());
                    objectData.setId(lookupId);
                    String lookupNameTmp = arg.objectData.getString(lookupLabelName);
                    // The read-only view shows "--" when the label is missing, while the edit path
                    // passes the label through unchanged.
                    objectData.setName(TextUtils.isEmpty(lookupNameTmp) ? "--" : lookupNameTmp);
                }
            }
            //执行显示操作
            ((LookUpMView) modelView).setValue(objectData, false);
        }
    }

    @Override
    protected void updateEditView(ModelView modelView, FormFieldViewArg arg) {
        if (modelView instanceof LookUpMView) {
            ObjectData objectData = null;
            //加值
            if (arg.objectData != null) {
                String lookupIdName = arg.formField.getFieldName();
                String lookupLabelName = lookupIdName + "__r";
                String lookupId = arg.objectData.getString(lookupIdName);
                if (!TextUtils.isEmpty(lookupId)) {
                    objectData = new ObjectData(new HashMap<String, Object>());
                    objectData.setId(lookupId);
                    objectData.setName(arg.objectData.getString(lookupLabelName));
                }
            }
            //执行编辑操作
            ((LookUpMView) modelView).setValue(objectData, true);
            //绑定前端计算
            RemoteExpressionExecutor.bindTextWatcher(((LookUpMView) modelView).getRemoteCalculable(),((LookUpMView) modelView).getValueView());
        }
    }

    /**
     * Accepts two field types, object reference and master-detail; anything else, or a null arg or
     * form field, is rejected.
     */
    public boolean isReferenceField(FormFieldViewArg arg) {
        return arg != null && arg.formField != null &&
                (arg.formField.getFieldType() == FieldType.OBJECT_REFERENCE
                || arg.formField.getFieldType() ==  FieldType.MASTER_DETAIL);
    }
}
