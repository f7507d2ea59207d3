/*
 * Presents custom fields with type code 16 as a LookupModel picker built from the field's
 * referRuleObj, in both edit and show modes. Every create and fill path goes through
 * applyLookupState, which sets the hint, the read-only flag and the title, and then through
 * applyLookupValue, which loads the stored selection. The selection is stored as an id string in
 * mFieldvalue.mValue, which getSelectedValues splits on commas, together with a name list in
 * mNames. readValue writes both back from the picker.
 */
package com.sybefen.plugin.crm.custom_field.presenters;

import android.content.Context;
import android.text.TextUtils;

import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.LookupModel;
import com.sybefen.plugin.crm.custom_field.LookUpType;
import com.sybefen.plugin.crm.custom_field.beans.ReferRuleObj;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.presenters.basic.BaseFieldModelViewPresenter;
import com.sybefen.plugin.crm.custom_field.presenters.basic.FieldModelViewArg;
import com.sybefen.plugin.crm.utils.CrmStrUtils;

import java.util.List;

public class LookupPresenter extends BaseFieldModelViewPresenter {
    @Override
    public boolean accepts(Object obj) {
        // obj must be a FieldModelViewArg or null, or the cast throws ClassCastException.
        return isLookupField((FieldModelViewArg) obj);
    }

    public boolean isLookupField(FieldModelViewArg arg) {
        return arg != null && arg.fieldInfo != null && arg.fieldInfo.mFieldtype == 16;
    }

    /**
     * When isShow is true the picker is read-only; when false it stays editable. Because both
     * creation and refill call this method, a reused view is fully reset each time.
     */
    private void applyLookupState(FieldModelViewArg arg, LookupModel model, ReferRuleObj rule, boolean isShow) {
        model.setHint(isShow ? "请选择" : "未选择");
        model.setReadOnly(isShow);
        // When fieldInfo is null the title is not set, so the view keeps whatever title it had
        // before.
        if (arg.fieldInfo != null) {
            model.setTitle(arg.fieldInfo.mFieldcaption);
        }
        // isShow is passed on as the fourth argument, and when that argument is true applyReadOnly
        // runs for the two action lookup types.
        applyLookupValue(arg, model, rule, isShow);
    }

    private void applyLookupValue(FieldModelViewArg arg, LookupModel model, ReferRuleObj rule, boolean isEditMode) {
        // The two action lookup types show their selection as a table built from ids and mNames,
        // while every other type shows ids with names. rule must be non-null, since mModelType is
        // read without a check.
        if (LookUpType.VisitAction == rule.mModelType || LookUpType.InventoryAction == rule.mModelType) {
            if (isEditMode)
                model.applyReadOnly();
            // With no dataInfo, setSelectedTable is not called, so a reused view keeps its earlier
            // table.
            if (arg.dataInfo != null)
                model.setSelectedTable(getSelectedValues(arg), arg.dataInfo.mFieldvalue.mNames);
        } else
            model.setSelectedNames(getSelectedValues(arg), getSelectedNames(arg));
    }

    @Override
    protected CustomFieldModelView createEditView(Context context, FieldModelViewArg arg) {
        // fieldInfo must be non-null here; accepts returns true only when it is.
        final ReferRuleObj rule = arg.fieldInfo.referRuleObj;
        final LookupModel pickerModel = new LookupModel(context, rule);
        applyLookupState(arg, pickerModel, rule, false);
        return pickerModel;
    }

    @Override
    protected CustomFieldModelView createShowView(Context context, FieldModelViewArg arg) {
        final ReferRuleObj rule = arg.fieldInfo.referRuleObj;
        final LookupModel lookupModel = new LookupModel(context, rule);
        applyLookupState(arg, lookupModel, rule, true);
        return lookupModel;
    }

    @Override
    protected void fillEditView(CustomFieldModelView modelView, FieldModelViewArg arg) {
        if (modelView instanceof LookupModel) {
            applyLookupState(arg, (LookupModel) modelView, arg.fieldInfo.referRuleObj, false);
        }
    }

    @Override
    protected void fillShowView(CustomFieldModelView modelView, FieldModelViewArg arg) {
        if (modelView instanceof LookupModel) {
            applyLookupState(arg, (LookupModel) modelView, arg.fieldInfo.referRuleObj, true);
        }
    }

    @Override
    protected void readValue(CustomFieldModelView modelView, UserDefineFieldDataInfo toBeFilled) {
        if (modelView instanceof LookupModel) {
            // The ids are read back as one text and the names as a list, the same shapes that
            // getSelectedValues and getSelectedNames take in.
            toBeFilled.mFieldvalue.mValue = ((LookupModel) modelView).getSelectedIdsText();
            toBeFilled.mFieldvalue.mNames = ((LookupModel) modelView).getSelectedNames();
        }
    }

    public List<String> getSelectedNames(FieldModelViewArg arg) {
        // Returns null when there is no data or no value holder; that null is passed straight to
        // the picker.
        return arg.dataInfo == null || arg.dataInfo.mFieldvalue == null ? null : arg.dataInfo.mFieldvalue.mNames;
    }

    public List<String> getSelectedValues(FieldModelViewArg arg) {
        // An empty or null mValue gives null without calling splitToList; otherwise mValue is
        // split with a comma separator.
        return arg.dataInfo == null || arg.dataInfo.mFieldvalue == null ||
                TextUtils.isEmpty(arg.dataInfo.mFieldvalue.mValue) ?
                null : CrmStrUtils.splitToList(arg.dataInfo.mFieldvalue.mValue, ",");
    }
}
