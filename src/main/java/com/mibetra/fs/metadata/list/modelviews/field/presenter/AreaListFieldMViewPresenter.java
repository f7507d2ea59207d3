/*
 * Presenter for list fields that are area groups. accept matches only GROUP fields whose group
 * type is "area", createView makes an area view, and bindView fills it from the field and the
 * object describe. Building still goes through the base class, whose checkView requires the
 * created view to be an IListItemFieldView.
 */
package com.mibetra.fs.metadata.list.modelviews.field.presenter;

import android.content.Context;

import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.beans.fields.group.AreaGroupField;
import com.mibetra.fs.metadata.beans.fields.group.GroupField;
import com.mibetra.fs.metadata.list.modelviews.ListItemFieldArg;
import com.mibetra.fs.metadata.list.modelviews.field.ListItemAreaMView;
import com.mibetra.fs.modelviews.ModelView;

/**
 *
 * 省市区字段渲染
 */
public class AreaListFieldMViewPresenter extends BaseListFieldModelViewPresenter {


    @Override
    public boolean accept(Object arg) {
        // The cast lets a null argument through, which isAreaItem then rejects; an argument of any
        // other type throws ClassCastException.
        return isAreaItem((ListItemFieldArg) arg);
    }

    @Override
    protected void onUpdateView(ModelView modelViewHolder, Object arg) {
        bindView(modelViewHolder, (ListItemFieldArg) arg);
    }

    @Override
    protected ModelView createView(final Context context, final ListItemFieldArg arg) {
        return new ListItemAreaMView(context);
    }

    @Override
    protected void bindView(final ModelView modelView, final ListItemFieldArg datum) {
        // Unlike the base bindView, a view of any other type is skipped silently rather than
        // rejected.
        if (modelView instanceof ListItemAreaMView) {
            ListItemAreaMView listItemAreaMView = (ListItemAreaMView) modelView;

            AreaGroupField areaField = datum.formField.to(AreaGroupField.class);
            // Initialised with the argument's describe; the argument's value is never shown, since
            // setValue below always passes null.
            areaField.init(datum.describe, null);
            listItemAreaMView.setAreaField(areaField);
            listItemAreaMView.setText(areaField.getLabel());
            listItemAreaMView.setValue((Object) null);
        }
    }

    public boolean isAreaItem(final ListItemFieldArg listItemFieldArg) {
        return listItemFieldArg != null && listItemFieldArg.formField != null && listItemFieldArg.formField.getFieldType() == FieldType.GROUP && "area".equals(listItemFieldArg.formField.to(GroupField.class).getGroupType());
    }

}
