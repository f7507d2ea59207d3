/*
 * Edits a boolean field with a checkbox. The checkbox's enabled state follows the disabled flag,
 * and its checked state is both the field value and the saved instance state.
 */
package com.mibetra.fs.metadata.modify.modelviews.field;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;

import com.mibetra.fs.metadata.R;

public class SwitchMView extends AbsEditableItemMView {
    private CheckBox checkBox;

    public SwitchMView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.meta_item_model_switch;
    }

    @Override
    protected View onCreateView(Context context) {
        View view = super.onCreateView(context);
        checkBox = (CheckBox) view.findViewById(R.id.switch_model_checkBox);
        return view;
    }

    @Override
    public void setDisabled(boolean disabled) {
        super.setDisabled(disabled);
        if (checkBox != null) {
            // Guarded because setDisabled can run before onCreateView has found the checkbox.
            checkBox.setEnabled(!disabled);
        }
    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public void setChecked(boolean isChecked) {
        // Requires onCreateView to have run, since the checkbox is used without a null check;
        // isChecked and restore have the same need.
        checkBox.setChecked(isChecked);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    @Override
    public boolean isEmpty() {
        // Always false, because an unchecked box is still a value.
        return false;
    }

    @Override
    public Object getValue() {
        // Returned boxed as a Boolean.
        return isChecked();
    }

    /********************************************* 状态保存 ******************************************/
    private final String saveKey = "KEY_SAVE_CUR_RESULT";

    @Override
    public Bundle assembleInstanceState() {
        Bundle bundle = super.assembleInstanceState();
        bundle.putBoolean(saveKey, isChecked());
        return bundle;
    }

    @Override
    public void restoreInstanceState(@Nullable Bundle savedInstanceState) {
        super.restoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // A missing key restores an unchecked box, the Bundle default for booleans.
            setChecked(savedInstanceState.getBoolean(saveKey));
        }
    }
}
