/*
 * Presents custom fields with type code 18 as an edit box, or as a read-only text that carries a
 * call icon when it holds a value. The value is one string in mFieldvalue.mValue, which the create
 * methods, the fill methods and readValue copy between the record and the view. Tapping the icon
 * reads a value from the tapped view's tag and passes it to SystemActionsUtils.delPhone with the
 * text view's context. It then calls CallContactUtil.startTracking with arg.getBizDesc().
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
import com.sybefen.plugin.crm.utils.CallContactUtil;
import com.lidroid.xutils.util.SystemActionsUtils;

public class PhonePresenter extends BaseFieldModelViewPresenter {
    @Override
    public boolean accepts(Object obj) {
        // obj must be a FieldModelViewArg or null; any other type throws ClassCastException.
        return isPhoneField((FieldModelViewArg) obj);
    }

    public boolean isPhoneField(FieldModelViewArg arg) {
        return arg != null && arg.fieldInfo != null && arg.fieldInfo.mFieldtype == 18;
    }

    @Override
    protected CustomFieldModelView createEditView(Context context, FieldModelViewArg arg) {
        EditTextModel editTextModel = new EditTextModel(context);
        editTextModel.setTag(arg.fieldInfo);
        //编辑模式
        EditInputUtils.setTwoDecimalInput(editTextModel.getContentEdit());
        editTextModel.setSingleLineMode(false);
        editTextModel.applyInputFormat();
        // Input is capped at 100 characters on the inner edit box, after the input format is
        // applied.
        EditInputUtils.setMaxLength(editTextModel.getContentEdit(), 100);
        // The edit view also takes mIsselfclone, so both modes carry the same cloneable flag.
        editTextModel.setCloneable(arg.fieldInfo.mIsselfclone);
        if (arg.dataInfo != null) {
            // The text is set through setContentText, not setText on the inner edit box.
            editTextModel.setContentText(arg.dataInfo.mFieldvalue.mValue);
        }
        editTextModel.setHint("请输入");
        return editTextModel;
    }

    @Override
    protected CustomFieldModelView createShowView(Context context, FieldModelViewArg arg) {
        String fieldText = getFieldText(arg);
        final TextModel textModel = new TextModel(context);
        textModel.setCloneable(arg.fieldInfo.mIsselfclone);
        textModel.setTag(arg.fieldInfo);
        //详情模式
        textModel.setSingleLine(false);
        textModel.getContentView().setHint("未填写");
        textModel.setContentText(fieldText);
        // The call icon is added only when the value is non-empty at creation. fillShowView never
        // adds or removes it, so a view created empty stays without an icon even after it is
        // refilled with a value.
        if (!TextUtils.isEmpty(fieldText)) {
            addCallAction(textModel, arg);
        }
        return textModel;
    }

    @Override
    protected void fillEditView(CustomFieldModelView modelView, FieldModelViewArg arg) {
        if (modelView instanceof EditTextModel) {
            ((EditTextModel) modelView).setContentText(getFieldText(arg));
        }
    }

    @Override
    protected void fillShowView(CustomFieldModelView modelView, FieldModelViewArg arg) {
        // Only the text is refreshed here; the icon state set at creation does not change.
        if (modelView instanceof TextModel) {
            ((TextModel) modelView).setContentText(getFieldText(arg));
        }
    }

    @Override
    protected void readValue(CustomFieldModelView modelView, UserDefineFieldDataInfo toBeFilled) {
        if (modelView instanceof EditTextModel) {
            toBeFilled.mFieldvalue.mValue = ((EditTextModel) modelView).getContentText();
        }
    }

    public String getFieldText(FieldModelViewArg arg) {
        // Missing data gives an empty string, which in show mode also keeps the call icon off.
        return arg.dataInfo == null ? "" : arg.dataInfo.mFieldvalue.mValue;
    }

    /**
     * 处理拨打电话功能
     *
     * @param textModel
     */
    private void addCallAction(final TextModel textModel, final FieldModelViewArg arg) {
        // The listener holds on to textModel for its context and to arg for the tracking
        // description, both fixed when the view is created.
        textModel.addIcon(R.drawable.contact_profile_call, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value comes from the tapped view's tag, not from textModel's text, and an
                // empty tag string ends the tap with no action.
                if (TextUtils.isEmpty(v.getTag().toString()))
                    return;
                SystemActionsUtils.delPhone(textModel.getContext(), v.getTag().toString());
                // Tracking runs only after delPhone returns, and it is skipped on the empty-tag
                // path.
                CallContactUtil.startTracking(arg.getBizDesc());
            }
        });
    }
}
