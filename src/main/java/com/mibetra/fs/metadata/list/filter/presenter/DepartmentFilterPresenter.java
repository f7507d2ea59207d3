/*
 * Handles filter fields whose type key is the department type by creating a contact filter view in
 * department mode, with single or multiple selection taken from the field's own setting; building
 * the result is left to the contact base class.
 */
package com.mibetra.fs.metadata.list.filter.presenter;

import android.content.Context;

import com.mibetra.fs.metadata.beans.fields.DepartmentField;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.list.filter.bean.FilterViewArg;
import com.mibetra.fs.metadata.list.filter.modelView.ContactFilterModel;
import com.mibetra.fs.modelviews.ModelView;

public class DepartmentFilterPresenter extends BaseContactFilterPresenter {
    @Override
    public boolean accept(Object src) {
        return isDepartmentType((FilterViewArg) src);
    }

    @Override
    protected ModelView onCreateView(Context context, Object src) {
        return createFilterView(context, (FilterViewArg) src);
    }

    public boolean isDepartmentType(FilterViewArg arg) {
        return arg != null && arg.field != null && FieldType.DEPARTMENT.key.equals(arg.field.getType());
    }

    protected ModelView createFilterView(Context context, FilterViewArg arg) {
        // The generic field is viewed as a DepartmentField only to read isSingle, which is passed
        // to the contact view as its single-selection flag.
        DepartmentField field = arg.field.to(DepartmentField.class);
        // contact type 2: department
        return new ContactFilterModel(context, 2, field.isSingle());
    }
}
