/*
 * Handles custom fields with type code 19 as free-text input. Edit mode uses a multi-line
 * EditTextModel capped at 100 characters, and readValue copies its text back into mValue as typed.
 * Show mode puts the stored value into a TextModel. When that value is non-empty at creation, it
 * also adds a mail icon whose click calls SystemActionsUtils.sendMail.
 */
package com.sybefen.plugin.crm.custom_field.presenters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.util.EditInputUtils;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.EditTextModel;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.TextModel;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.presenters.basic.BaseFieldModelViewPresenter;
import com.sybefen.plugin.crm.custom_field.presenters.basic.FieldModelViewArg;
import com.lidroid.xutils.util.SystemActionsUtils;

/**
 * 邮箱模型视图控制器
 */

public class EmailPresenter extends BaseFieldModelViewPresenter {

    @Override
    public boolean accepts(Object arg) {
        return isEmailField((FieldModelViewArg) arg);
    }

    public boolean isEmailField(FieldModelViewArg arg) {
        // Only type code 19 is accepted.
        return arg != null
                && arg.fieldInfo != null
                && arg.fieldInfo.mFieldtype == 19;
    }

    @Override
    protected CustomFieldModelView createEditView(Context context, FieldModelViewArg arg) {
        EditTextModel edtModel = new EditTextModel(context);
        edtModel.setTag(arg.fieldInfo);
        edtModel.setSingleLineMode(false);
        edtModel.applyInputFormat();
        // The 100-character limit is set on the underlying edit view, after applyInputFormat has
        // run.
        EditInputUtils.setMaxLength(edtModel.getContentEdit(),100);
        edtModel.setCloneable(arg.fieldInfo.mIsselfclone);
        // Without data the box stays empty and shows the hint set next.
        if (arg.dataInfo != null)
            edtModel.setContentText(arg.dataInfo.mFieldvalue.mValue);
        edtModel.setHint("请输入");
        return edtModel;
    }

    @Override
    protected CustomFieldModelView createShowView(Context context, FieldModelViewArg arg) {
        String emailValue = getEmailValue(arg);
        TextModel model = new TextModel(context);
        model.setCloneable(arg.fieldInfo.mIsselfclone);
        model.setTag(arg.fieldInfo);
        model.setSingleLine(false);
        model.getContentView().setHint("未填写");
        model.setContentText(emailValue);
        //如果有保存数据则需要添加点击事件
        if (!TextUtils.isEmpty(emailValue))
            bindMailClick(model);
        return model;
    }

    @Override
    protected void fillEditView(CustomFieldModelView modelView, FieldModelViewArg arg) {
        if (modelView instanceof EditTextModel) {
            ((EditTextModel) modelView).setContentText(getEmailValue(arg));
        }
    }

    @Override
    protected void fillShowView(CustomFieldModelView modelView, FieldModelViewArg arg) {
        if (modelView instanceof TextModel) {
            ((TextModel) modelView).setContentText(getEmailValue(arg));
        }
    }

    @Override
    protected void readValue(CustomFieldModelView modelView, UserDefineFieldDataInfo dataInfo) {
        if (modelView instanceof EditTextModel) {
            // Whatever the box holds, including an empty string, replaces mValue; there is no
            // emptiness check here.
            dataInfo.mFieldvalue.mValue = ((EditTextModel)modelView).getContentText();
        }
    }

    public String getEmailValue(FieldModelViewArg arg) {
        // Gives "" only when the data object is missing; otherwise mValue is returned as stored.
        return arg.dataInfo == null ? "" : arg.dataInfo.mFieldvalue.mValue;
    }

    //给展示控件绑定点击事件--邮箱按钮
    private void bindMailClick(final TextModel textModel) {
        // The address handed to sendMail is read from the clicked view's tag, not from the
        // emailValue captured in createShowView.
        textModel.addIcon(R.drawable.contact_profile_email, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemActionsUtils.sendMail(textModel.getContext(), v.getTag().toString());
            }
        });
    }

}
