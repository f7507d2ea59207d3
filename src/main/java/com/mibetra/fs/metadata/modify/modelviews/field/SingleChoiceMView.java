/*
 * Provides a single-choice field backed by a SingleChoiceAction, which opens the picker and
 * reports picks back through onFieldsSelected. A normal pick updates the shown text and is
 * remembered as the last confirmed selection. A pick of an option flagged as the other option
 * opens an input dialog, either required or optional. The dialog buttons either store the typed
 * text as the other label or roll the action back to the last confirmed selection. The other label
 * is exposed under the field's api name with a __o suffix, passed to the content checker together
 * with the selection, and saved with the action state.
 */
package com.mibetra.fs.metadata.modify.modelviews.field;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.mibetra.fs.common_utils.ToastUtils;
import com.mibetra.fs.dialogs.CommonDialog;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.actions.item_choice.OnFieldSelectedCallback;
import com.mibetra.fs.metadata.actions.item_choice.SingleChoiceAction;
import com.mibetra.fs.metadata.beans.fields.Option;
import com.mibetra.fs.metadata.beans.formfields.FormField;
import com.mibetra.fs.metadata.beans.formfields.SelectOneFormField;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SingleChoiceMView<T> extends AbsClickableItemMView implements OnFieldSelectedCallback<T> {

    /**
     * Holds the current selection; subclasses read it and replace its items.
     */
    protected SingleChoiceAction<T> action;
    /**
     * Text typed for the other option; stays empty until a dialog saves text.
     */
    private CharSequence otherLabel = "";
    /**
     * Last confirmed selection, used to roll the action back when a dialog is cancelled; it is not
     * saved with the instance state.
     */
    private T lastSelected = null;
    /**
     * True only after the other option has been confirmed, either by a dialog button or through
     * setSelected.
     */
    private boolean otherSelected = false;

    public SingleChoiceMView(Activity activity) {
        super(activity);
        action = new SingleChoiceAction<>(activity);
        // Picks come back to this view's onFieldsSelected.
        action.setCallback(this);
    }

    public SingleChoiceAction<T> getAction() {
        return action;
    }

    @Override
    protected void onItemClick() {
        action.execute(null);
    }

    @Override
    public boolean isEmpty() {
        return action.getSelected() == null;
    }

    @Override
    public void bindField(FormField field) {
        super.bindField(field);
        if (action != null) {
            // The picker title follows the field label, or is empty when there is no select field.
            action.setTitle(getSelectField() == null ? "" : getSelectField().getLabel());
        }
    }

    @Override
    public FormField getFormField() {
        return getSelectField();
    }

    public SelectOneFormField getSelectField() {
        // Every form field of this view is read as a SelectOneFormField.
        return super.getFormField().to(SelectOneFormField.class);
    }

    /*********************************** 填充结果、其他选项的操作 ****************************************************/
    @Override
    public void onFieldsSelected(List<T> selectedItems) {
        // A null or empty list leaves the current state unchanged.
        if (selectedItems == null || selectedItems.isEmpty()) {
            return;
        }
        // The first item is cast to Option, so picks must be Option instances whatever T is.
        Option selected = (Option) selectedItems.get(0);
        // The other-option test reads the action's current selection, not the passed list; a
        // normal pick is confirmed at once.
        if (selected == null || !isOtherOptionSelected()) {
            setContentText(selected == null ? "" : selected.getLabel());
            lastSelected = (T) selected;
            otherSelected = false;
            return;
        }
        // A required other option demands non-empty text; an optional one also allows saving with
        // no text.
        if (selected.isRequired()) {
            showRequiredInputDialog(selected);
        } else {
            showOptionalInputDialog(selected);
        }
    }

    /**
     * Sets the selection from code without any dialog; the other label is left unchanged and
     * otherSelected follows the option's own flag.
     */
    public void setSelected(T value, String label) {
        setContentText(label);
        action.setSelected(value, false);
        lastSelected = value;
        otherSelected = isOtherOptionSelected();
    }

    private void showRequiredInputDialog(final Option selectedItem) {
        final String itemContent = selectedItem.getLabel();
        CommonDialog dialog = new CommonDialog(getContext(), 1);
        dialog.setContent(itemContent);
        dialog.setEnterText("保存");
        // Back presses and outside touches are disabled, so only the dialog buttons close it and
        // every close passes through the listener.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelButtonText("取消");
        dialog.setListener(new CommonDialog.myDiaLogListener() {
            @Override
            public void onButtonClick(View view) {
                if (view.getId() == R.id.button_mydialog_enter) {
                    String editContent = dialog.getEditText().getText().toString().trim();
                    // Blank text after trimming keeps the dialog open and shows a toast.
                    if (TextUtils.isEmpty(editContent)) {
                        ToastUtils.show("请输入 " + itemContent + "选项的内容");
                        return;
                    }
                    otherLabel = editContent;
                    // Example: option label Other with typed text abc shows Other：abc.
                    setContentText(itemContent + "：" + otherLabel);
                    lastSelected = action.getSelected();
                    otherSelected = true;
                    dialog.dismiss();
                } else if (view.getId() == R.id.button_mydialog_cancel) {
                    // Cancel restores the previous selection in the action, while the shown text
                    // still holds the earlier label.
                    action.setSelected(lastSelected, false);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    private void showOptionalInputDialog(final Option selectedItem) {
        final String itemContent = selectedItem.getLabel();
        CommonDialog dialog = new CommonDialog(getContext(), 1);
        dialog.setContent(itemContent);
        dialog.setNeutralText("暂不输入");
        dialog.setEnterText("保存");
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelButtonText("取消");
        dialog.setListener(new CommonDialog.myDiaLogListener() {
            @Override
            public void onButtonClick(View view) {
                if (view.getId() == R.id.button_mydialog_enter) {
                    // Saving empty text is allowed here, which shows the label followed by the
                    // full-width colon alone.
                    otherLabel = dialog.getEditText().getText().toString().trim();
                    setContentText(itemContent + "：" + otherLabel);
                    lastSelected = action.getSelected();
                    otherSelected = true;
                    dialog.dismiss();
                } else if (view.getId() == R.id.button_mydialog_cancel) {
                    action.setSelected(lastSelected, false);
                    dialog.dismiss();
                } else if (view.getId() == R.id.button_mydialog_neutral) {
                    // The neutral button confirms the other option with no text, showing only its
                    // label.
                    otherLabel = "";
                    setContentText(itemContent);
                    lastSelected = action.getSelected();
                    otherSelected = true;
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
        dialog.applyButtonTexts();
    }

    /**
     * 判断当前选择项中是否包含其他选项 */
    private boolean isOtherOptionSelected() {
        T selecteds = getAction().getSelected();
        // False when nothing is selected or when the selection is not an Option.
        if (selecteds != null && selecteds instanceof Option) {
            Option option = (Option) selecteds;
            return option.isOtherOption();
        }
        return false;
    }

    public boolean isOtherSelected() {
        return otherSelected;
    }

    public Map<String, Object> getOtherValueMap() {
        Map<String, Object> otherValueMap = new HashMap<>();
        // Example: a field with api name industry gives the key industry__o, mapped to the other
        // label.
        otherValueMap.put(getField().getApiName() + "__o", otherLabel);
        return otherValueMap;
    }

    @Override
    public boolean check(boolean update) {
        // The checker receives a two-item list, with the selection first and the other label
        // second; with no checker, the check passes.
        List values = new ArrayList(2);
        values.add(getAction().getSelected());
        values.add(otherLabel);
        return getContentChecker() == null || getContentChecker().checkField(values, this, update);
    }

    /********************************************* 状态保存 ******************************************/
    private final String keyActionState = "KEY_SAVE_ACTION_STATE";
    private final String keyOtherLabel = "KEY_SAVE_OTHER_OPTION_LABEL";
    private final String keyIsSelectOther = "KEY_SAVE_IS_SELECT_OTHER";

    @Override
    public Bundle assembleInstanceState() {
        Bundle bundle = super.assembleInstanceState();
        // The action's own state is nested as a bundle under its own key.
        bundle.putBundle(keyActionState, action.assembleInstanceState());
        bundle.putString(keyOtherLabel, otherLabel.toString());
        bundle.putBoolean(keyIsSelectOther, otherSelected);
        return bundle;
    }

    @Override
    public void restoreInstanceState(@Nullable Bundle savedInstanceState) {
        super.restoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            action.restoreInstanceState(savedInstanceState.getBundle(keyActionState));
            // Missing keys fall back to an empty label and no other selection.
            otherLabel = savedInstanceState.getString(keyOtherLabel, "");
            otherSelected = savedInstanceState.getBoolean(keyIsSelectOther, false);
        }
    }
}
