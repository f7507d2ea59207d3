/*
 * Presents multi-select fields. Read-only mode shows a text view with the chosen option labels
 * joined by commas. Edit mode shows a multi-choice view whose action holds the usable options and
 * the current selection. Stored values are lists of option values, and labels and indexes are
 * looked up against the option list. On read, the selected option items are turned back into their
 * values.
 */
package com.mibetra.fs.metadata.modify.modelviews.field.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mibetra.fs.metadata.actions.item_choice.IObjToCharSequence;
import com.mibetra.fs.metadata.beans.FormFieldViewArg;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.beans.fields.Option;
import com.mibetra.fs.metadata.beans.formfields.SelectManyFormField;
import com.mibetra.fs.metadata.modify.modelviews.field.MultiChoiceMView;
import com.mibetra.fs.metadata.modify.modelviews.field.TextMView;
import com.mibetra.fs.metadata.modify.remote_calculate.RemoteExpressionExecutor;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.mibetra.fs.modelviews.ModelView;

import java.util.List;

public class MultiChoiceMViewPresenter extends BaseFieldMViewPresenter {
    public boolean accept(Object arg) {
        return isSelectManyField((FormFieldViewArg) arg);
    }

    public boolean isSelectManyField(FormFieldViewArg arg) {
        return arg != null && arg.formField != null && arg.formField.getFieldType() == FieldType.SELECT_MANY;
    }

    @Override
    public Object getFieldValue(ModelView modelView, FormFieldViewArg arg) {
        // The submitted value is the list of values of the items currently selected in the view's
        // action; any other view type gives null.
        return modelView instanceof MultiChoiceMView ? MetaDataUtils.getOptionValues(((MultiChoiceMView<Option>) modelView).getAction().getSelectedItems()) : null;
    }

    @Override
    protected ModelView createInfoView(Context ctx, FormFieldViewArg arg) {
        return new TextMView(ctx);
    }

    @Override
    protected ModelView createEditView(Context ctx, FormFieldViewArg arg) {
        // The edit view needs an Activity, so the context passed in must be one or this cast
        // throws.
        return new MultiChoiceMView<>((Activity) ctx);
    }

    @Override
    protected void fillView(ModelView modelView, FormFieldViewArg arg) {
        if (modelView instanceof TextMView) {
            // Labels are looked up in the full option list, whereas the edit path uses only the
            // usable options. A value that is not a List displays as an empty string.
            SelectManyFormField formField = arg.formField.to(SelectManyFormField.class);
            ((TextMView) modelView).setContentText(arg.value != null && arg.value instanceof List ? TextUtils.join(",",
                    MetaDataUtils.getLabelsByValues((List<String>) arg.value, formField.getOptions())) : "");
        }
    }

    @Override
    protected void updateEditView(ModelView modelView, FormFieldViewArg arg) {
        if (modelView instanceof MultiChoiceMView) {
            SelectManyFormField formField = arg.formField.to(SelectManyFormField.class);
            // Items, labels and selected indexes all come from this one usable-option list, so any
            // index set later points into the same list the action shows.
            final List<Option> options = formField.getOptionsUsable();

            ((MultiChoiceMView<Option>) modelView).getAction().setItems(options, new IObjToCharSequence<Option>() {
                @Override
                public CharSequence toCharSequence(Option option) {
                    return option.getLabel();
                }
            });
            //配置默认值, 编辑也要显示已经选中的
            if (arg.value != null && arg.value instanceof List) {
                // An existing list value takes precedence. For example, values [a, c] over options
                // a, b, c show the labels of a and c joined by a comma and select indexes 0 and 2.
                applySelectedOptions((MultiChoiceMView<Option>) modelView, options, (List<String>) arg.value);
            } else {
                //创建才初始化
                if (arg.isCreateScene()) {
                    // Defaults are applied only when creating a record that has no value yet;
                    // editing a record with no value leaves nothing selected.
                    if (formField.getDefaultValue() != null) {
                        applySelectedOptions((MultiChoiceMView<Option>) modelView, options, formField.getDefaultValue());
                    }
                }
            }
            //绑定前端计算
            RemoteExpressionExecutor.bindTextWatcher(((MultiChoiceMView) modelView).getRemoteCalculable(),((MultiChoiceMView) modelView).getValueView());
        }
    }

    /**
     * Sets both the visible text and the action's selected indexes from the same value list, which
     * keeps the shown labels and the selection in step.
     */
    private void applySelectedOptions(MultiChoiceMView<Option> modelView, List<Option> options, List<String> defaultValue) {
        modelView.setContentText(TextUtils.join(",",
                MetaDataUtils.getLabelsByValues(defaultValue, options)));
        modelView.getAction().setSelectedIndexes(MetaDataUtils.getOptionIndexes(options, defaultValue));
    }
}
