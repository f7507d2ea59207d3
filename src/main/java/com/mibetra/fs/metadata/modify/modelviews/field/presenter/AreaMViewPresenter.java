/*
 * Presents area fields, which are group fields whose group type is "area", through AreaMView. The
 * display path and the edit path each set a fresh AreaConverter and convert the form field to an
 * AreaGroupField. They initialise that field with the object description and component, then hand
 * it and the object data to the view. The edit path also adds an AreaChecker, a required marker
 * when the field needs one, and remote calculation binding.
 */
package com.mibetra.fs.metadata.modify.modelviews.field.presenter;

import android.content.Context;

import com.mibetra.fs.metadata.beans.FormFieldViewArg;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.beans.fields.group.AreaGroupField;
import com.mibetra.fs.metadata.beans.fields.group.GroupField;
import com.mibetra.fs.metadata.dataconverter.converter.AreaConverter;
import com.mibetra.fs.metadata.modify.checker.AreaChecker;
import com.mibetra.fs.metadata.modify.modelviews.field.AreaMView;
import com.mibetra.fs.metadata.modify.remote_calculate.RemoteExpressionExecutor;
import com.mibetra.fs.metadata.utils.ModelViewUtils;
import com.mibetra.fs.modelviews.ModelView;

/**
 * 地区字段Presenter
 */
public class AreaMViewPresenter extends BaseFieldMViewPresenter {
    @Override
    public boolean accept(Object o) {
        return isAreaField((FormFieldViewArg) o);
    }

    public boolean isAreaField(FormFieldViewArg arg) {
        if (arg == null || arg.formField == null) {
            return false;
        }

        // Only group fields can qualify; any other type is rejected, as are a null argument or a
        // null field.
        if (arg.formField.getFieldType() == FieldType.GROUP) {
            GroupField groupField = arg.formField.to(GroupField.class);
            return "area".equals(groupField.getGroupType());
        }

        return false;
    }

    @Override
    protected ModelView createInfoView(Context context, FormFieldViewArg arg) {
        AreaMView areaMView = new AreaMView(context, false);
        return areaMView;
    }

    @Override
    protected ModelView createEditView(Context context, FormFieldViewArg arg) {
        AreaMView areaMView = new AreaMView(context);
        return areaMView;
    }

    @Override
    protected void fillView(ModelView modelView, FormFieldViewArg arg) {
        // A view of any other type is ignored instead of being cast.
        if (!(modelView instanceof AreaMView)) {
            return;
        }

        AreaMView areaMView = (AreaMView) modelView;
        // This replaces the base behaviour of setting arg.value: the area view is given the whole
        // object data instead.
        areaMView.setConverter(new AreaConverter());
        AreaGroupField areaGroupField = arg.formField.to(AreaGroupField.class);
        // The group field is initialised from this argument's description and component before it
        // reaches the view.
        areaGroupField.init(arg.objectDescribe, arg.component);
        areaMView.setGroupField(areaGroupField);
        areaMView.setText(areaGroupField.getLabel());
        areaMView.setObjectData(arg.objectData);
    }

    @Override
    protected void updateEditView(ModelView modelView, FormFieldViewArg arg) {
        if (!(modelView instanceof AreaMView)) {
            return;
        }

        AreaMView areaMView = (AreaMView) modelView;
        areaMView.setConverter(new AreaConverter());
        areaMView.setChecker(new AreaChecker());
        AreaGroupField areaGroupField = arg.formField.to(AreaGroupField.class);
        areaGroupField.init(arg.objectDescribe, arg.component);
        areaMView.setGroupField(areaGroupField);
        // This repeats the base label rule because here the label comes from the group field and
        // not from the form field.
        if (arg.formField.isRequired()) {
            ModelViewUtils.setRequiredLabel(areaMView.getTitleView(), areaGroupField.getLabel());
        } else {
            areaMView.setText(areaGroupField.getLabel());
        }
        areaMView.setObjectData(arg.objectData);
        // The view's remote calculation is linked to changes in its value view, after the group
        // field and object data are set.
        RemoteExpressionExecutor.bindTextWatcher(areaMView.getRemoteCalculable(), areaMView.getValueView());
    }
}
