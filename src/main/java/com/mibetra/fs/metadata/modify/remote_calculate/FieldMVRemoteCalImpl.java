/*
 * Adapts an editable field model view to IMetaRemoteCalculable so the remote expression executor
 * can read the field's name, value, relations and record and write results back. Each method
 * delegates to the wrapped view, with isRemoteCalculable and getCalculateValue adding rules based
 * on field type.
 */
package com.mibetra.fs.metadata.modify.remote_calculate;

import android.content.Context;
import android.widget.TextView;

import com.mibetra.fs.metadata.beans.ObjectData;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.beans.formfields.FormField;
import com.mibetra.fs.metadata.modify.modelviews.field.AbsEditableItemMView;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.mibetra.fs.metadata.utils.ModelViewUtils;
import com.mibetra.fs.modelviews.relation.ModelRelation;

public class FieldMVRemoteCalImpl implements IMetaRemoteCalculable {
    /**
     * Held strongly, so this adapter keeps the view reachable for as long as the adapter itself is
     * referenced.
     */
    private AbsEditableItemMView view;

    public FieldMVRemoteCalImpl(AbsEditableItemMView view) {
        this.view = view;
    }

    @Override
    public Context getContext() {
        return view.getContext();
    }

    @Override
    public String getFieldName() {
        return view.getFormField().getFieldName();
    }

    @Override
    public String getObjectApiName() {
        // The object API name comes from the view's argument object description, not from the form
        // field.
        return view.getArg().objectDescribe.getApiName();
    }

    @Override
    public ModelRelation getModelRelation() {
        return view.getModelRelation();
    }

    @Override
    public boolean isRemoteCalculable() {
        FormField field = view.getFormField();
        // Formula fields always count as remote-calculated. Other fields count only when
        // ModelViewUtils.isDefaultExpression accepts them, as the batch calculation asks for.
        return field.getFieldType() == FieldType.FORMULA || ModelViewUtils.isDefaultExpression(field);
    }

    @Override
    public Object getCalculateValue() {
        // COUNT fields send their displayed value as a string, with non-numeric characters removed
        // by MetaDataUtils.stripNonNumeric.
        if (view.getFormField().getFieldType() == FieldType.COUNT) {
            return MetaDataUtils.stripNonNumeric(String.valueOf(view.getValue()));
        }
        // All other field types ask the view's presenter for the value, passing the view and its
        // form-field argument.
        return view.getPresenter().getFieldValue(view, view.getFormFieldViewArg());
    }

    @Override
    public void updateEditState(boolean calculating) {
        // Only the views are locked while calculating; the view's own disabled flag stays, so the
        // executor's updateEditState(isDisabled()) restores the field's state afterwards.
        view.updateEditState(calculating);
    }

    @Override
    public boolean isDisabled() {
        return view.isDisabled();
    }

    @Override
    public TextView getValueView() {
        // May return null; the executor then skips removing and restoring input filters.
        return view.getValueView();
    }

    @Override
    public void setValue(Object value) {
        view.setValue(value);
    }

    @Override
    public ObjectData getObjectData() {
        return view.getObjectData();
    }
}
