/*
 * Clickable row for choosing one related item from a separate selection screen, keeping the chosen
 * id apart from the name shown in the row. The current id is handed to that screen. On RESULT_OK
 * for request code 1, the returned name is displayed and the returned id becomes the field's
 * value, which is saved across recreation.
 */
package com.mibetra.fs.metadata.modify.modelviews.field;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.mibetra.fs.metadata.beans.fields.DuplicateField;
import com.mibetra.fs.metadata.modify.duplicate_select.DuplicateSelectedAct;

/**
 * 关联项ui
 */

public class DuplicateSelectMView extends AbsClickableItemMView {
    private String selectedId;
    private final String selectedIdKey = "KEY_SAVE_SELECTED_ID";


    public DuplicateSelectMView(Context context) {
        super(context);
        setArrowShown(true);
    }

    @Override
    protected void onItemClick() {
        DuplicateField formField = getFormField().to(DuplicateField.class);
        startActivityForResult(DuplicateSelectedAct.getIntent(getContext(), formField, selectedId), 1);
    }

    @Override
    public void setValue(Object value) {
        // The incoming value is taken as the id string; the superclass still receives it for its
        // own handling.
        this.selectedId = (String) value;
        super.setValue(value);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                String value = data.getStringExtra("name");
                contentView.setText(value);
                selectedId = data.getStringExtra("id");
            }
        }
    }

    @Override
    public Object getValue() {
        // Reports the selected id, not the displayed name.
        return selectedId;
    }

    @Override
    public Bundle assembleInstanceState() {
        Bundle out = super.assembleInstanceState();
        out.putString(selectedIdKey, selectedId);
        return out;
    }

    @Override
    public void restoreInstanceState(@Nullable Bundle inState) {
        super.restoreInstanceState(inState);
        if (inState != null) {
            selectedId = inState.getString(selectedIdKey);
        }
    }
}
