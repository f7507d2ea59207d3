/*
 * Builds filters for contact fields shown by a ContactFilterModel. buildFilterInfo keeps the base
 * info, then sets the operator to LIKE with the selected users as values. buildExtra returns the
 * same selected users. renderView hands the saved model result straight to the view. Every method
 * casts the view to ContactFilterModel, so subclasses must create that type.
 */
package com.mibetra.fs.metadata.list.filter.presenter;

import com.mibetra.fs.metadata.beans.fields.FilterInfo;
import com.mibetra.fs.metadata.list.filter.bean.FilterViewArg;
import com.mibetra.fs.metadata.list.filter.modelView.ContactFilterModel;
import com.mibetra.fs.metadata.list.filter.presenter.base.BaseFilterPresenter;
import com.mibetra.fs.modelviews.ModelView;

public abstract class BaseContactFilterPresenter extends BaseFilterPresenter {

    @Override
    protected void onUpdateView(ModelView modelView, Object o) {
        renderView(modelView,((FilterViewArg) o));
    }

    @Override
    protected void renderView(ModelView modelView,FilterViewArg object) {
        ((ContactFilterModel) modelView).setResult(object.modelResult);
    }

    @Override
    protected FilterInfo buildFilterInfo(ModelView modelView, FilterViewArg arg) {
        // Only the operator and values replace what the base built.
        FilterInfo info = super.buildFilterInfo(modelView, arg);
        info.operator = "LIKE";
        info.setValues(((ContactFilterModel) modelView).getSelectedUsers());
        return info;
    }

    @Override
    protected Object buildExtra(ModelView modelView, FilterViewArg arg) {
        return ((ContactFilterModel) modelView).getSelectedUsers();
    }
}
