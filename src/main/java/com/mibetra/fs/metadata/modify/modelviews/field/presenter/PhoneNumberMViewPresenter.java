/*
 * Presents phone-number fields. The read-only view shows the number as text and, when there is a
 * number, adds a call image. A click on that image acts on the clicked view's tag and records the
 * object description and data through CallUtil. The edit view is a text box that gets the
 * create-scene default, any supplied value and a front-end calculation focus listener.
 */
package com.mibetra.fs.metadata.modify.modelviews.field.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.util.EditInputUtils;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.beans.FormFieldViewArg;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.beans.formfields.PhoneNumberFormField;
import com.mibetra.fs.metadata.modify.modelviews.field.EditTextMView;
import com.mibetra.fs.metadata.modify.modelviews.field.TextMView;
import com.mibetra.fs.metadata.modify.remote_calculate.RemoteExpressionExecutor;
import com.mibetra.fs.metadata.utils.CallUtil;
import com.mibetra.fs.modelviews.ModelView;
import com.lidroid.xutils.util.SystemActionsUtils;

public class PhoneNumberMViewPresenter extends BaseFieldMViewPresenter {
    public boolean accept(Object arg) {
        return isPhoneNumberField((FormFieldViewArg) arg);
    }

    @Override
    protected ModelView createInfoView(Context ctx, final FormFieldViewArg arg) {
        return new TextMView(ctx);
    }

    @Override
    protected ModelView createEditView(Context ctx, FormFieldViewArg arg) {
        return new EditTextMView(ctx);
    }

    @Override
    protected void fillView(final ModelView modelView, final FormFieldViewArg arg) {
        if (modelView instanceof TextMView) {
            final TextMView tvView = (TextMView) modelView;
            // A null value shows empty text and adds no action image, so there is nothing to
            // click.
            if (arg.value == null)
                tvView.setContentText("");
            else {
                tvView.setContentText(arg.value.toString());
                ((TextMView) modelView).addActionImage(R.drawable.meta_call, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The number is read from the clicked view's tag, not from arg.value, and
                        // an empty tag does nothing.
                        if (!TextUtils.isEmpty(v.getTag().toString())) {
                            SystemActionsUtils.delPhone(modelView.getContext(), v.getTag().toString());
                            // Runs right after SystemActionsUtils.delPhone and passes this field's
                            // object description and record data.
                            CallUtil.setCallTarget(arg.objectDescribe, arg.objectData);
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void updateEditView(ModelView modelView, FormFieldViewArg arg) {
        if (modelView instanceof EditTextMView) {
            EditTextMView etView = (EditTextMView) modelView;
            PhoneNumberFormField formField = arg.formField.to(PhoneNumberFormField.class);
            //为编辑页设置默认值/缺省值, 并且创建场景才有, 编辑场景是用后端数据去填充.
            if (!formField.defaultIsExpression() && arg.isCreateScene())
                etView.setContentText(formField.getDefaultValue());

            // A supplied value is set after the create-scene default, so it wins whenever both
            // exist.
            if (arg.value != null)
                etView.setContentText(arg.value.toString());
            //绑定前端计算
            RemoteExpressionExecutor.bindFocusListener(etView.getRemoteCalculable(),etView.getEditText());

            EditInputUtils.setTwoDecimalInput(((EditTextMView) modelView).getEditText());
        }
    }

    /**
     * Accepts only phone-number fields; a null arg or form field is rejected.
     */
    public boolean isPhoneNumberField(FormFieldViewArg arg) {
        return arg != null && arg.formField != null && arg.formField.getFieldType() == FieldType.PHONE_NUMBER;
    }
}
