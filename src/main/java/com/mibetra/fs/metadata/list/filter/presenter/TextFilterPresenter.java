/*
 * Provides the edit-text filter for text, email, URL, address, long text and auto-number fields,
 * and is the base for the lookup, phone and default presenters. The chosen mode and typed text
 * live in the EditTextFilterModel: buildFilterInfo turns them into an IS, ISN or LIKE condition,
 * buildExtra packs them into an AppendInfo, and renderView restores both from an AppendInfo found
 * in the stored result value.
 */
package com.mibetra.fs.metadata.list.filter.presenter;

import android.content.Context;

import com.afollestad.materialdialogs.util.EditInputUtils;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.beans.fields.FilterInfo;
import com.mibetra.fs.metadata.list.filter.bean.FilterViewArg;
import com.mibetra.fs.metadata.list.filter.modelView.EditTextFilterModel;
import com.mibetra.fs.metadata.list.filter.presenter.base.BaseFilterPresenter;
import com.mibetra.fs.modelviews.ModelView;

public class TextFilterPresenter extends BaseFilterPresenter {

    @Override
    public boolean accept(Object src) {
        return matchesField((FilterViewArg) src);
    }

    @Override
    protected ModelView onCreateView(Context context, Object src) {
        return createFilterView(context, (FilterViewArg) src);
    }

    @Override
    protected void onUpdateView(ModelView view, Object src) {
        renderView(view, (FilterViewArg) src);
    }

    public boolean matchesField(FilterViewArg arg) {
        if (arg != null && arg.field != null) {
            String type = arg.field.getType();
            return FieldType.TEXT.key.equals(type) || FieldType.EMAIL.key.equals(type) || FieldType.URL.key.equals(type) || FieldType.ADDRESS.key.equals(type) || FieldType.LONG_TEXT.key.equals(type) || FieldType.AUTO_NUM.key.equals(type);
        }
        return false;
    }

    protected ModelView createFilterView(Context context, FilterViewArg arg) {
        EditTextFilterModel model = new EditTextFilterModel(context);
        // The model is initialised before its edit text is fetched and capped at 2000 characters.
        model.init();
        int maxLen = 2000;
        EditInputUtils.setMaxLength(model.getEditText(), maxLen);
        return model;
    }

    @Override
    protected void renderView(ModelView view, FilterViewArg arg) {
        super.renderView(view, arg);
        if (view instanceof EditTextFilterModel) {
            EditTextFilterModel model = (EditTextFilterModel) view;
            int selection = 0;
            String text = null;
            if (arg.modelResult != null && arg.modelResult.value != null) {
                // The value is cast to AppendInfo, the type buildExtra produces; with no stored
                // value the mode resets to 0 and the text to null.
                AppendInfo info = (AppendInfo) arg.modelResult.value;
                text = ((AppendInfo) arg.modelResult.value).text;
                selection = info.selection;
            }
            model.setMode(selection);
            model.setText(text);
        }
    }

    @Override
    protected FilterInfo buildFilterInfo(ModelView view, FilterViewArg arg) {
        FilterInfo filterInfo = super.buildFilterInfo(view, arg);
        EditTextFilterModel model = (EditTextFilterModel) view;
        // mode 1: empty, mode 2: not empty, mode 3: contains the entered text
        if (model.getMode() == 1) {
            filterInfo.operator = "IS";
            filterInfo.setValues(new Object[]{""});
        } else if (model.getMode() == 2) {
            filterInfo.operator = "ISN";
            filterInfo.setValues(new Object[]{""});
        } else if (model.getMode() == 3) {
            // Mode 3 sends the typed text as the LIKE operand; any other mode leaves the base
            // FilterInfo's operator and values as they are.
            filterInfo.operator = "LIKE";
            filterInfo.setValues(new Object[]{model.getText()});
        }
        return filterInfo;
    }

    @Override
    protected Object buildExtra(ModelView view, FilterViewArg arg) {
        EditTextFilterModel model = (EditTextFilterModel) view;
        AppendInfo info = new AppendInfo();
        info.selection = model.getMode();
        info.text = model.getText();
        return info;
    }


    /**
     * Carries the mode, as selection, and the typed text from buildExtra to a later renderView.
     */
    private class AppendInfo {
        int selection;
        String text;
    }
}
