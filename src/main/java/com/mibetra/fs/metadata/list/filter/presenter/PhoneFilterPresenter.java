/*
 * Filters phone number fields with the text presenter's empty, not-empty and contains modes,
 * reusing its edit text but changing the input it accepts.
 */
package com.mibetra.fs.metadata.list.filter.presenter;

import android.content.Context;

import com.afollestad.materialdialogs.util.EditInputUtils;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.list.filter.bean.FilterViewArg;
import com.mibetra.fs.metadata.list.filter.modelView.EditTextFilterModel;
import com.mibetra.fs.modelviews.ModelView;

public class PhoneFilterPresenter extends TextFilterPresenter {
    @Override
    public boolean accept(Object src) {
        return matchesField((FilterViewArg) src);
    }

    @Override
    protected ModelView onCreateView(Context context, Object src) {
        return createFilterView(context, (FilterViewArg) src);
    }

    @Override
    public boolean matchesField(FilterViewArg arg) {
        return arg != null && arg.field != null && FieldType.PHONE_NUMBER.key.equals(arg.field.getType());
    }

    @Override
    protected ModelView createFilterView(Context context, FilterViewArg arg) {
        // Super builds the initialised edit text with its 2000-character limit; the instanceof
        // check applies the two-decimal input setting only when that view is an
        // EditTextFilterModel, otherwise the view is returned unchanged.
        ModelView filterView = super.createFilterView(context, arg);
        if (filterView instanceof EditTextFilterModel) {
            EditInputUtils.setTwoDecimalInput(((EditTextFilterModel) filterView).getEditText());
        }
        return filterView;
    }
}
