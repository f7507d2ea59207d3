/*
 * Supplies the views for custom fields with type code 1: a DivTextModel1 in edit mode and a
 * DivTextModel3 in show mode. Neither view is given field info or data, and the fill and read
 * methods do nothing, so these fields never load or write a stored value.
 */
package com.sybefen.plugin.crm.custom_field.presenters;

import android.content.Context;

import com.sybefen.plugin.crm.common_view.model_views.abstract_views.CustomFieldModelView;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.DivTextModel1;
import com.sybefen.plugin.crm.common_view.model_views.concrete_views.customfieldviews.DivTextModel3;
import com.sybefen.plugin.crm.custom_field.beans.UserDefineFieldDataInfo;
import com.sybefen.plugin.crm.custom_field.presenters.basic.BaseFieldModelViewPresenter;
import com.sybefen.plugin.crm.custom_field.presenters.basic.FieldModelViewArg;

/**
 * 分隔线控件
 */

public class DivTextPresenter extends BaseFieldModelViewPresenter {

    @Override
    public boolean accepts(Object arg) {
        return isDivTextField((FieldModelViewArg) arg);
    }

    public boolean isDivTextField(FieldModelViewArg arg) {
        // Matches only type code 1; null arguments or missing field info are rejected.
        return arg != null
                && arg.fieldInfo != null
                && arg.fieldInfo.mFieldtype == 1;
    }

    @Override
    protected CustomFieldModelView createEditView(Context context, FieldModelViewArg arg) {
        // The view is built from the context alone, with no tag and no field data attached.
        return new DivTextModel1(context);
    }

    @Override
    protected CustomFieldModelView createShowView(Context context, FieldModelViewArg arg) {
        return new DivTextModel3(context);
    }

    /**
     * Nothing to refresh, since the views hold no field data.
     */
    @Override
    protected void fillEditView(CustomFieldModelView modelView, FieldModelViewArg arg) {

    }

    @Override
    protected void fillShowView(CustomFieldModelView modelView, FieldModelViewArg arg) {

    }

    /**
     * dataInfo is left unchanged, so saving writes no value for this field.
     */
    @Override
    protected void readValue(CustomFieldModelView modelView, UserDefineFieldDataInfo dataInfo) {

    }
}
