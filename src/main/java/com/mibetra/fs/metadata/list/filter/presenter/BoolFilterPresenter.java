/*
 * Builds filters for boolean fields as a yes/no single-choice list with a leading "不限" row.
 * renderView maps a saved Boolean to a list position: true goes to 0, false to 1, and null to -1,
 * which selects "不限". buildFilterInfo and buildExtra both reduce the selection to whether position
 * 0 is chosen.
 */
package com.mibetra.fs.metadata.list.filter.presenter;

import android.content.Context;

import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.beans.fields.FilterInfo;
import com.mibetra.fs.metadata.list.filter.bean.FilterViewArg;
import com.mibetra.fs.metadata.list.filter.modelView.SingleChoiceFilterModel;
import com.mibetra.fs.metadata.list.filter.presenter.base.BaseFilterPresenter;
import com.mibetra.fs.modelviews.ModelView;

public class BoolFilterPresenter extends BaseFilterPresenter {
    @Override
    public boolean accept(Object data) {
        return isSupported((FilterViewArg) data);
    }

    @Override
    protected ModelView onCreateView(Context context, Object data) {
        return createView(context, (FilterViewArg) data);
    }

    @Override
    protected void onUpdateView(ModelView modelView, Object data) {
        renderView(modelView, (FilterViewArg) data);
    }

    @Override
    protected void renderView(ModelView modelView, FilterViewArg object) {
        // Runs the base rendering first, then restores the selection.
        super.renderView(modelView, object);
        if (modelView instanceof SingleChoiceFilterModel) {
            SingleChoiceFilterModel filterModel = (SingleChoiceFilterModel) modelView;
            Boolean data = null;
            if (object.modelResult != null && object.modelResult.value != null) {
                // A saved value must be a Boolean, because any other type fails the cast.
                data = (Boolean) object.modelResult.value;
            }
            filterModel.selectPosition(data == null ? -1 : (data ? 0 : 1));
        }

    }

    protected ModelView createView(Context context, FilterViewArg arg) {
        // Passing true fills the list with the yes and no entries.
        SingleChoiceFilterModel filterModel = new SingleChoiceFilterModel(context, true);
        return filterModel;
    }

    @Override
    protected FilterInfo buildFilterInfo(ModelView modelView, FilterViewArg arg) {
        FilterInfo info = super.buildFilterInfo(modelView, arg);
        SingleChoiceFilterModel filterModel = (SingleChoiceFilterModel) modelView;
        info.operator = "EQ";
        // Position 0 (yes) gives EQ true, and any other position gives EQ false.
        info.setValues(new Object[]{filterModel.getSelectedPosition() == 0});
        return info;
    }

    @Override
    protected Object buildExtra(ModelView modelView, FilterViewArg arg) {
        return ((SingleChoiceFilterModel) modelView).getSelectedPosition() == 0;
    }



    public boolean isSupported(FilterViewArg arg) {
        // Only fields whose type key equals the BOOLEAN key are accepted, and a null arg or field
        // is rejected.
        return arg != null && arg.field != null && FieldType.BOOLEAN.key.equals(arg.field.getType());
    }
}
