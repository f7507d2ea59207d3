/*
 * Handles employee filter fields by creating a contact filter view in employee mode, with single
 * or multiple selection taken from the field's isSingle flag.
 */
package com.mibetra.fs.metadata.list.filter.presenter;

import android.content.Context;

import com.mibetra.fs.metadata.beans.fields.EmployeeField;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.list.filter.bean.FilterViewArg;
import com.mibetra.fs.metadata.list.filter.modelView.ContactFilterModel;
import com.mibetra.fs.modelviews.ModelView;

public class EmployeeFilterPresenter extends BaseContactFilterPresenter {
    @Override
    public boolean accept(Object src) {
        return isEmployeeType((FilterViewArg) src);
    }

    @Override
    protected ModelView onCreateView(Context context, Object src) {
        return createFilterView(context, (FilterViewArg) src);
    }

    public boolean isEmployeeType(FilterViewArg arg) {
        // Besides the employee type, the created_by and last_modified_by fields match by API name
        // whatever their type, so those fields also get the employee picker and must be viewable
        // as EmployeeField in createFilterView.
        return arg != null && arg.field != null && (FieldType.EMPLOYEE.key.equals(arg.field.getType())
                || arg.field.getApiName().equals("created_by")
                || arg.field.getApiName().equals("last_modified_by"));
    }

    protected ModelView createFilterView(Context context, FilterViewArg arg) {
        EmployeeField field = arg.field.to(EmployeeField.class);
        // contact type 1: employee
        return new ContactFilterModel(context, 1, field.isSingle());
    }
}
