/*
 * Presents single-select fields: read mode shows a plain TextMView, and edit mode a SelectOneMView
 * whose choices come from the field's usable options. updateEditView loads the options and
 * preselects either the stored value or, when creating a record, the field default. It then wires
 * remote calculation to the value view. getFieldValue reads the selected Option back and returns
 * its value, not its label.
 */
package com.mibetra.fs.metadata.modify.modelviews.field.presenter;

import android.app.Activity;
import android.content.Context;

import com.mibetra.fs.metadata.actions.item_choice.IObjToCharSequence;
import com.mibetra.fs.metadata.beans.FormFieldViewArg;
import com.mibetra.fs.metadata.beans.fields.FieldType;
import com.mibetra.fs.metadata.beans.fields.Option;
import com.mibetra.fs.metadata.beans.formfields.SelectOneFormField;
import com.mibetra.fs.metadata.modify.modelviews.field.SelectOneMView;
import com.mibetra.fs.metadata.modify.modelviews.field.SingleChoiceMView;
import com.mibetra.fs.metadata.modify.modelviews.field.TextMView;
import com.mibetra.fs.metadata.modify.remote_calculate.RemoteExpressionExecutor;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.mibetra.fs.modelviews.ModelView;

import java.util.List;

public class SingleChoiceMViewPresenter extends BaseFieldMViewPresenter {
    public boolean accept(Object o) {
        return canAccept((FormFieldViewArg) o);
    }

    public boolean canAccept(FormFieldViewArg formFieldViewArg) {
        return formFieldViewArg != null && formFieldViewArg.formField != null && formFieldViewArg.formField.getFieldType() == FieldType.SELECT_ONE;
    }

    @Override
    public Object getFieldValue(ModelView modelView, FormFieldViewArg arg) {
        if (modelView instanceof SingleChoiceMView) {
            Object target = ((SingleChoiceMView) modelView).getAction().getSelected();
            if (target instanceof Option) {
                return ((Option) target).getValue();
            }
        }
        // An empty string, not null, stands for no selection. The same applies when the view is
        // not a SingleChoiceMView or the selection is not an Option.
        return "";
    }

    @Override
    protected ModelView createInfoView(Context context, FormFieldViewArg arg) {
        return new TextMView(context);
    }

    @Override
    protected ModelView createEditView(Context context, FormFieldViewArg arg) {

        // The cast requires an Activity context, and any other Context throws ClassCastException
        // here.
        return new SelectOneMView((Activity) context);
    }

    @Override
    protected void updateEditView(ModelView view, FormFieldViewArg arg) {
        if (view instanceof SelectOneMView) {
            SelectOneMView selectOneMView = (SelectOneMView) view;
            SelectOneFormField field = arg.formField.to(SelectOneFormField.class);
            final List<Option> options = field.getOptionsUsable();
            // Only labels are shown in the list, but the Option objects themselves stay as the
            // items, which is why getFieldValue can call getValue on the selection.
            selectOneMView.getAction().setItems(options, new IObjToCharSequence<Option>() {
                @Override
                public CharSequence toCharSequence(Option option) {
                    return option.getLabel();
                }
            });

            // A stored value wins over the default, and String.valueOf turns a numeric value such
            // as 2 into "2" for matching against option values. When editing an existing record
            // with no value, nothing is preselected.
            if (arg.value != null) {
                applyOption(arg, selectOneMView, options, String.valueOf(arg.value));
            } else if (arg.isCreateScene()) {
                applyOption(arg, selectOneMView, options, field.getDefaultValue());
            }


            RemoteExpressionExecutor.bindTextWatcher(selectOneMView.getRemoteCalculable(), selectOneMView.getValueView());
        }
    }

    private void applyOption(FormFieldViewArg arg, SelectOneMView selectOneMView, List<Option> options, String optionValue) {
        Option option = MetaDataUtils.findOptionByValue(options, optionValue);
        // A value with no matching option, such as a stored value that is no longer among the
        // options, clears the selection and shows an empty label instead of the raw value.
        if (option == null) {
            selectOneMView.setSelected(null, "");
        } else {
            // An "other" option's label is built from the option, the field name and the record's
            // objectData, while ordinary options show only their label.
            selectOneMView.setSelected(option, option.isOtherOption() ?
                    MetaDataUtils.buildOptionLabelWithData(option, arg.formField.getFieldName(), arg.objectData) :
                    option.getLabel());
        }
    }
}
