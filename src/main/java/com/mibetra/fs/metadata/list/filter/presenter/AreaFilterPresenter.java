/*
 * Builds and fills filters for group fields whose group type is "area". accept sends the arg to
 * isSupported. createView turns the field into an initialized AreaGroupField and wraps it in an
 * AreaFilterModel. buildFilterInfo maps the model's mode to an operator and value. buildExtra
 * saves the mode, id and shown text in an AppendInfo, which renderView later restores through
 * setSelection.
 */
package com.mibetra.fs.metadata.list.filter.presenter;

import android.content.Context;

import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.beans.fields.FilterInfo;
import com.mibetra.fs.metadata.beans.fields.group.AreaGroupField;
import com.mibetra.fs.metadata.beans.fields.group.GroupField;
import com.mibetra.fs.metadata.list.filter.bean.FilterViewArg;
import com.mibetra.fs.metadata.list.filter.modelView.AreaFilterModel;
import com.mibetra.fs.metadata.list.filter.presenter.base.BaseFilterPresenter;
import com.mibetra.fs.modelviews.ModelView;

public class AreaFilterPresenter extends BaseFilterPresenter {
    @Override
    public boolean accept(Object data) {
        // data must be a FilterViewArg or null, because any other type fails the cast.
        return isSupported((FilterViewArg) data);
    }

    @Override
    protected ModelView onCreateView(Context context, Object data) {
        return createView(context, (FilterViewArg) data);
    }

    @Override
    protected void onUpdateView(ModelView modelView, Object o) {
        renderView(modelView, (FilterViewArg) o);
    }

    public boolean isSupported(FilterViewArg arg) {
        if (arg == null || arg.field == null) {
            return false;
        }
        // Only group fields qualify, and only with group type "area". Other group types and other
        // field types return false.
        if (FieldType.GROUP.key.equals(arg.field.getType())) {
            GroupField field = arg.field.to(GroupField.class);
            String groupType = field.getGroupType();
            return "area".equals(groupType);
        }
        return false;
    }

    @Override
    protected FilterInfo buildFilterInfo(ModelView modelView, FilterViewArg arg) {
        FilterInfo info = new FilterInfo();
        AreaFilterModel filterModel = (AreaFilterModel) modelView;
        // The field name comes from the model's getLastUsableFieldName, not from arg.field.
        info.fieldName = filterModel.getLastUsableFieldName();
        // Mode 1 gives IS and mode 2 gives ISN, each with an empty-string value. Mode 3 gives EQ
        // with the picked id. Any other mode, such as 0, leaves the operator and values unset.
        if (filterModel.getMode() == 1) {
            info.operator = "IS";
            info.setValues(new Object[]{""});
        } else if (filterModel.getMode() == 2) {
            info.operator = "ISN";
            info.setValues(new Object[]{""});
        } else if (filterModel.getMode() == 3) {
            info.operator = "EQ";
            info.setValues(new Object[]{filterModel.getSelectedId()});
        }
        return info;
    }

    @Override
    protected Object buildExtra(ModelView modelView, FilterViewArg arg) {
        AreaFilterModel filterModel = (AreaFilterModel) modelView;
        // Keeps the mode, the selected id and the shown text together so renderView can restore
        // the whole selection.
        AppendInfo appendInfo = new AppendInfo();
        appendInfo.type = filterModel.getMode();
        appendInfo.value = filterModel.getSelectedId();
        appendInfo.extra = filterModel.getText();
        return appendInfo;
    }


    @Override
    protected void renderView(ModelView modelView, FilterViewArg object) {
        if (modelView instanceof AreaFilterModel) {
            AreaFilterModel areaFilterModel = ((AreaFilterModel) modelView);
            int type = 0;
            String value = null;
            String extra = null;
            // Only an AppendInfo saved by buildExtra is read back. Anything else, or no saved
            // result, resets the view to mode 0 with null id and text.
            if (object.modelResult != null && object.modelResult.value != null && object.modelResult.value instanceof AppendInfo) {
                AppendInfo appendInfo = (AppendInfo) object.modelResult.value;
                value = appendInfo.value;
                type = appendInfo.type;
                extra = appendInfo.extra;
            }
            areaFilterModel.setSelection(type, value, extra);
        }
    }

    protected ModelView createView(Context context, FilterViewArg arg) {
        AreaGroupField field = null;
        // A field that is not already an AreaGroupField is converted with to().
        if (arg.field instanceof AreaGroupField) {
            field = (AreaGroupField) arg.field;
        } else {
            field = arg.field.to(AreaGroupField.class);
        }

        // Initializes the field with the arg's describe only once, and skips fields that are
        // already initialized.
        if (!field.isInited()) {
            field.init(arg.describe, null);
        }
        return new AreaFilterModel(context, field);
    }

    /**
     * Saved state passed between buildExtra and renderView through the model result value.
     */
    private class AppendInfo {
        int type;
        String value;
        String extra;
    }

}
