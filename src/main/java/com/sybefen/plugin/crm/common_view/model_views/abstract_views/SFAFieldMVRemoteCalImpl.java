/*
 * Adapts a CustomFieldModelView to IRemoteCalculable so remote calculation can read its field
 * name, owning object and formula value, and push results back. Field details come from the tag
 * captured at construction. The view-specific operations act only when the view is a
 * CalculateModel and otherwise fall back to null, false or no action.
 */
package com.sybefen.plugin.crm.common_view.model_views.abstract_views;

import android.content.Context;
import android.widget.TextView;

import com.mibetra.fs.metadata.modify.remote_calculate.IRemoteCalculable;
import com.mibetra.fs.modelviews.relation.ModelRelation;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.CalculateModel;
import com.sybefen.plugin.crm.custom_field.beans.UserDefinedFieldInfo;

public class SFAFieldMVRemoteCalImpl implements IRemoteCalculable {

    private CustomFieldModelView  modelView;
    private UserDefinedFieldInfo fieldInfo;

    /**
     * The tag is read only once here; a later setTag on the view takes effect only through the new
     * calculator that setTag builds.
     */
    public SFAFieldMVRemoteCalImpl(CustomFieldModelView modelView) {
        this.modelView = modelView;
        if (modelView != null) {
            this.fieldInfo = modelView.getTag();
        }
    }

    @Override
    public Context getContext() {
        return modelView == null ? null : modelView.getContext();
    }

    public int getOwnerType() {
        // Returns -1 when there is no field info.
        return fieldInfo == null ? -1 : fieldInfo.mOwnertype;
    }

    @Override
    public String getFieldName() {
        return fieldInfo != null ? fieldInfo.mFieldname : "";
    }

    @Override
    public String getObjectApiName() {
        // Looks up the owner type through CoreObjType.valueOf and returns its apiName; with no
        // field info it returns "".
        return fieldInfo != null ? CoreObjType.valueOf(fieldInfo.mOwnertype).apiName : "";
    }

    @Override
    public ModelRelation getModelRelation() {
        return modelView == null ? null : modelView.getModelRelation();
    }

    // field type 21 is a formula field
    @Override
    public boolean isRemoteCalculable() {
        // False without field info, so a view whose tag is missing or of another type never counts
        // as calculable.
        return fieldInfo != null && fieldInfo.mFieldtype == 21;
    }

    @Override
    public Object getCalculateValue() {
        // Delegates to getFormulaResultValue, which is null unless the view overrides it.
        return modelView == null ? null : modelView.getFormulaResultValue();
    }

    @Override
    public void updateEditState(boolean isReadOnly) {
        // For views other than CalculateModel, this method and setValue do nothing,
        // getValueView returns null and isDisabled returns false.
        if (modelView instanceof CalculateModel) {
            ((CalculateModel) modelView).setReadOnlyStyle(isReadOnly);
        }
    }

    @Override
    public boolean isDisabled() {
        // Only a CalculateModel in read-only state counts as disabled.
        return modelView != null
                && modelView instanceof CalculateModel
                && ((CalculateModel) modelView).isReadOnly();
    }

    @Override
    public TextView getValueView() {
        if (modelView instanceof CalculateModel) {
            return ((CalculateModel) modelView).getContentView();
        }
        return null;
    }

    @Override
    public void setValue(Object content) {
        // Content reaches the view through updateContent, which only a CalculateModel provides
        // here.
        if (modelView instanceof CalculateModel) {
            ((CalculateModel) modelView).updateContent(content);
        }
    }
}
