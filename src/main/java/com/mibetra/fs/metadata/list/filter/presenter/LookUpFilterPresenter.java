/*
 * Filters object-reference and master-detail fields with the text presenter's modes, but builds
 * the condition on the reference's name sub-field instead of the reference itself.
 */
package com.mibetra.fs.metadata.list.filter.presenter;

import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.beans.fields.FilterInfo;
import com.mibetra.fs.metadata.list.filter.bean.FilterViewArg;
import com.mibetra.fs.modelviews.ModelView;

public class LookUpFilterPresenter extends TextFilterPresenter {
    @Override
    public boolean accept(Object src) {
        return matchesField((FilterViewArg) src);
    }

    @Override
    public boolean matchesField(FilterViewArg arg) {
        return arg != null && arg.field != null && (FieldType.OBJECT_REFERENCE.key.equals(arg.field.getType())
                || FieldType.MASTER_DETAIL.key.equals(arg.field.getType()));
    }

    @Override
    protected FilterInfo buildFilterInfo(ModelView view, FilterViewArg arg) {
        FilterInfo filterInfo = super.buildFilterInfo(view, arg);
        // For a field with API name customer_id the condition targets customer_id.name, while the
        // operator and values chosen by the text modes stay as the base built them.
        filterInfo.fieldName = arg.field.getApiName() + ".name";
        return filterInfo;
    }
}
