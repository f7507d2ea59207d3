/*
 * Gives file attachment, image and signature fields a filter that only asks whether the field is
 * empty or not empty. The mode held by the EmptyFilterModel drives all three steps: renderView
 * restores it from the stored result value, buildFilterInfo turns it into an IS or ISN condition,
 * and buildExtra hands it back as an Integer, the same type renderView reads.
 */
package com.mibetra.fs.metadata.list.filter.presenter;

import android.content.Context;

import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.beans.fields.FilterInfo;
import com.mibetra.fs.metadata.list.filter.bean.FilterViewArg;
import com.mibetra.fs.metadata.list.filter.modelView.EmptyFilterModel;
import com.mibetra.fs.metadata.list.filter.presenter.base.BaseFilterPresenter;
import com.mibetra.fs.modelviews.ModelView;

public class FileFilterPresenter extends BaseFilterPresenter {
    @Override
    public boolean accept(Object src) {
        return isFileType((FilterViewArg) src);
    }

    @Override
    protected ModelView onCreateView(Context context, Object src) {
        return createFilterView(context, (FilterViewArg) src);
    }

    @Override
    protected void onUpdateView(ModelView view, Object src) {
        renderView(view, (FilterViewArg) src);
    }

    public boolean isFileType(FilterViewArg arg) {
        return arg != null && arg.field != null && (FieldType.FILE_ATTACHMENT.key.equals(arg.field.getType())
                || FieldType.IMAGE.key.equals(arg.field.getType()) || FieldType.SIGNATURE.key.equals(arg.field.getType()));
    }

    protected ModelView createFilterView(Context context, FilterViewArg arg) {
        return new EmptyFilterModel(context);
    }

    @Override
    protected void renderView(ModelView view, FilterViewArg arg) {
        super.renderView(view, arg);
        EmptyFilterModel fileFilterModelView = (EmptyFilterModel) view;
        // Only an Integer result value is restored; no stored result, or a value of any other
        // type, resets the mode to 0.
        fileFilterModelView.setMode((arg.modelResult != null && arg.modelResult.value != null && arg.modelResult.value instanceof Integer ? ((Integer) arg.modelResult.value) : 0));
    }

    @Override
    protected FilterInfo buildFilterInfo(ModelView view, FilterViewArg arg) {
        FilterInfo filterInfo = super.buildFilterInfo(view, arg);
        EmptyFilterModel fileFilterModelView = (EmptyFilterModel) view;
        // mode 1 matches empty values, mode 2 non-empty ones
        if (fileFilterModelView.getMode() == 1) {
            filterInfo.setValues(new Object[]{""});
            filterInfo.operator = "IS";
        } else if (fileFilterModelView.getMode() == 2) {
            filterInfo.setValues(new Object[]{""});
            filterInfo.operator = "ISN";
        }
        return filterInfo;
    }

    @Override
    protected Object buildExtra(ModelView view, FilterViewArg arg) {
        EmptyFilterModel fileFilterModelView = (EmptyFilterModel) view;
        return fileFilterModelView.getMode();
    }
}
