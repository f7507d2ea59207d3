/*
 * Editable text row backed by an EditText from its own layout, reporting its content trimmed of
 * surrounding whitespace.
 */
package com.mibetra.fs.metadata.modify.modelviews.field;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.util.EditInputUtils;
import com.mibetra.fs.metadata.R;
import com.mibetra.fs.metadata.utils.MetaDataUtils;
import com.sybefen.location.api.FsLocationResult;

public class EditTextMView extends AbsEditableItemMView {

    public EditTextMView(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.meta_item_model_edit;
    }

    public EditText getEditText() {

        // The superclass value view is an EditText because of the layout from getLayoutId;
        // getValueView in turn returns this, so both give the same widget.
        return (EditText) super.getValueView();
    }

    @Override
    public void setText(CharSequence cs) {
        super.setText(cs);
    }

    public String getText() {
        return super.getValue().toString().trim();
    }

    @Override
    public boolean isEmpty() {
        // Whitespace-only input counts as empty.
        return TextUtils.isEmpty(getContentText().trim());
    }


    public void setMaxLength(int num) {
        EditInputUtils.setMaxLength(getEditText(), num);
    }

    public void hideKeyboard() {
        MetaDataUtils.setupScrollableEditText((getEditText()));
    }

    public void setLocation(FsLocationResult location) {
        // A null location leaves the current text untouched.
        if (location != null) {
            setContentText(location.getAddress());
        }
    }

    @Override
    public TextView getValueView() {
        return getEditText();
    }

    @Override
    public Object getValue() {
        // Trimmed text, so "  abc " is submitted as "abc".
        return getText();
    }

}
