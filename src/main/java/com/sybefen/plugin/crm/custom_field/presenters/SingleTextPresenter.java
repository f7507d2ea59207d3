/*
 * Presents single-line text fields of type 2. Edit mode gives a text input capped at 100
 * characters, and show mode gives multi-line read-only text. Stored values are shown as-is, and
 * readValue copies the input's text back unchanged. Fields named Mobile, Tel or Email get extra
 * handling based on that name. Mobile and Tel get an additional EditInputUtils input setting when
 * editing. In show mode, non-empty Mobile, Tel and Email fields gain icons that start a call, SMS
 * or mail through SystemActionsUtils.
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

public class SingleTextPresenter extends BaseFieldModelViewPresenter {

    @Override
    public boolean accepts(Object object) {
        return isTextField((FieldModelViewArg) object);
    }

    public boolean isTextField(FieldModelViewArg arg) {
        return arg != null && arg.fieldInfo != null && arg.fieldInfo.mFieldtype == 2;
    }

    @Override
    protected CustomFieldModelView createEditView(Context context, FieldModelViewArg arg) {
        EditTextModel model = new EditTextModel(context);
        model.setTag(arg.fieldInfo);
        // The match is on the field's internal name, not its caption, and it is case-sensitive.
        if ("Tel".equals(arg.fieldInfo.mFieldname) ||
                "Mobile".equals(arg.fieldInfo.mFieldname)) {
            // This phone-only setting is added before applyInputFormat and the length cap, which
            // run for every text field.
            EditInputUtils.setTwoDecimalInput(model.getContentEdit());
        }
        model.applyInputFormat();
        // The 100-character cap applies to every text field, phone or not.
        EditInputUtils.setMaxLength(model.getContentEdit(), 100);
        model.setCloneable(arg.fieldInfo.mIsselfclone);
        if (arg.dataInfo != null) {
            model.setContentText(arg.dataInfo.mFieldvalue.mValue);
        }
        model.setHint("\u8bf7\u8f93\u5165");//请输入
        return model;
    }

    @Override
    protected CustomFieldModelView createShowView(Context context, FieldModelViewArg arg) {
        String text = getText(arg);
        TextModel model = new TextModel(context);
        model.setCloneable(arg.fieldInfo.mIsselfclone);
        model.setTag(arg.fieldInfo);
        model.getContentView().setHint("\u672a\u586b\u5199");
        model.setContentText(text);
        model.setSingleLine(false);
        // Icons are added only here, at creation. fillShowView later only reloads the text, so a
        // view created empty never gains icons, even if it is refilled with a number.
        if (!TextUtils.isEmpty(text)) {
            // Mobile gets call and SMS icons, Tel gets only a call icon, and Email gets a mail
            // icon; any other name gets no icon.
            if (TextUtils.equals(arg.fieldInfo.mFieldname, "Mobile")) {
                addPhoneActions(model, arg);
            } else if (TextUtils.equals(arg.fieldInfo.mFieldname, "Tel")) {
                addCallAction(model, arg);
            } else if (TextUtils.equals(arg.fieldInfo.mFieldname, "Email")) {
                addEmailAction(model);
            }
        }
        return model;
    }


    @Override
    protected void fillEditView(CustomFieldModelView view, FieldModelViewArg arg) {
        if (view instanceof EditTextModel) {
            ((EditTextModel) view).setCloneContentText(getText(arg));
        }
    }

    @Override
    protected void fillShowView(CustomFieldModelView view, FieldModelViewArg arg) {
        if (view instanceof TextModel) {
            ((TextModel) view).loadData(getText(arg));
        }
    }

    @Override
    protected void readValue(CustomFieldModelView view, UserDefineFieldDataInfo dataInfo) {
        if (view instanceof EditTextModel) {
            EditTextModel model = (EditTextModel) view;
            // The text is stored verbatim, including an empty string, and replaces whatever value
            // was there.
            dataInfo.mFieldvalue.mValue = model.getContentText();
        }
    }

    public String getText(FieldModelViewArg arg) {
        // Returns "" only when no data object exists; a data object whose stored value is null
        // passes that null through.
        return arg.dataInfo == null ? "" : arg.dataInfo.mFieldvalue.mValue;
    }


    private void addPhoneActions(final TextModel model, final FieldModelViewArg arg) {
        model.addIcon(R.drawable.contact_profile_call, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is read from the clicked icon's tag, not from arg or the field's
                // text. A null tag would throw NullPointerException on toString.
                SystemActionsUtils.delPhone(model.getContext(), v.getTag().toString());
                // Tracking receives arg.getBizDesc(), which is null unless the arg's biz object
                // implements ICrmBizDesc.
                CallContactUtil.startTracking(arg.getBizDesc());
            }
        });

        // The SMS icon reads its number from its own tag, in the same way as the call icon.
        model.addIconWithMargins(R.drawable.contact_profile_message, 16, 30, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemActionsUtils.sendSMS(model.getContext(), v.getTag().toString());
            }
        });
    }

    /**
     * Tel fields get only the call action, with the same tracking call as Mobile.
     */
    private void addCallAction(final TextModel model, final FieldModelViewArg arg) {
        model.addIcon(R.drawable.contact_profile_call, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemActionsUtils.delPhone(model.getContext(), v.getTag().toString());
                CallContactUtil.startTracking(arg.getBizDesc());
            }
        });
    }

    private void addEmailAction(final TextModel model) {
        model.addIcon(R.drawable.contact_profile_email, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mail address likewise comes from the clicked icon's tag.
                SystemActionsUtils.sendMail(model.getContext(), v.getTag().toString());
            }
        });
    }
}
