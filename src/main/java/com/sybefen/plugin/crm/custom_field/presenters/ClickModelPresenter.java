/*
 * Presents the field whose type is 1000 as a ClickModel in both modes. The view holds a display
 * text, passed to loadData, and a separate value, set through setValue. Both come from the stored
 * mValue, and getDisplayText substitutes an empty string when dataInfo is absent. readValue takes
 * back getValue, not the displayed text.
 */
package com.sybefen.plugin.crm.custom_field.presenters;

import android.content.Context;

import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.ClickModel;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.presenters.basic.BaseFieldModelViewPresenter;
import com.sybefen.plugin.crm.custom_field.presenters.basic.FieldModelViewArg;

public class ClickModelPresenter extends BaseFieldModelViewPresenter {
    @Override
    public boolean accepts(Object o) {
        return isClickField((FieldModelViewArg) o);
    }

    public boolean isClickField(FieldModelViewArg arg) {
        return arg != null && arg.fieldInfo != null && arg.fieldInfo.mFieldtype == 1000;
    }

    @Override
    protected CustomFieldModelView createEditView(Context context, FieldModelViewArg arg) {
        ClickModel modelView = new ClickModel(context);
        modelView.setEditStyle(false);
        // loadData runs even without data, in which case it receives an empty string.
        modelView.loadData(getDisplayText(arg));

        modelView.setHint("\u8bf7\u9009\u62e9");

        // The value is set only when data exists. Without data, the view's value is not touched
        // here.
        if (arg.dataInfo != null) {
            modelView.setValue(arg.dataInfo.mFieldvalue.mValue);
        }
        // The arrow is always made visible in edit mode, both here and in fillEditView.
        modelView.setArrowVisible(true);
        return modelView;
    }

    @Override
    protected CustomFieldModelView createShowView(Context context, FieldModelViewArg arg) {
        String text = getDisplayText(arg);

        ClickModel modelView = new ClickModel(context);
        modelView.setEditStyle(true);

        modelView.setCloneable(arg.fieldInfo.mIsselfclone);
        modelView.getContentText().setHint("\u672a\u9009\u62e9");
        modelView.loadData(text);
        if (arg.dataInfo != null) {
            modelView.setValue(arg.dataInfo.mFieldvalue.mValue);
        }
        return modelView;
    }

    @Override
    protected void fillEditView(CustomFieldModelView modelView, FieldModelViewArg arg) {
        if (modelView instanceof ClickModel) {
            ((ClickModel) modelView).loadData(getDisplayText(arg));

            // When dataInfo is null, only the display text is reset to empty, and setValue is
            // skipped.
            if (arg.dataInfo != null) {
                ((ClickModel) modelView).setValue(arg.dataInfo.mFieldvalue.mValue);
            }
            ((ClickModel) modelView).setArrowVisible(true);
        }
    }

    @Override
    protected void fillShowView(CustomFieldModelView modelView, FieldModelViewArg arg) {
        if (modelView instanceof ClickModel) {
            ((ClickModel) modelView).loadData(getDisplayText(arg));
            if (arg.dataInfo != null) {
                ((ClickModel) modelView).setValue(arg.dataInfo.mFieldvalue.mValue);
            }
        }
    }

    @Override
    protected void readValue(CustomFieldModelView customFieldModelView, UserDefineFieldDataInfo userDefineFieldDataInfo) {
        if (customFieldModelView instanceof ClickModel) {
            // The stored value comes from getValue, so display text given to loadData alone is not
            // saved.
            userDefineFieldDataInfo.mFieldvalue.mValue = ((ClickModel) customFieldModelView).getValue();
        }
    }

    /**
     * Returns the stored mValue unchanged, or an empty string when there is no dataInfo. Both
     * create methods and both fill methods call it.
     */
    public String getDisplayText(FieldModelViewArg arg) {
        final String text;
        if (arg.dataInfo == null) {
            text = "";
        } else {
            text = arg.dataInfo.mFieldvalue.mValue;
        }
        return text;
    }
}
