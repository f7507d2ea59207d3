/*
 * A filter row whose value slot is editable text. Tapping the select area focuses the text and
 * shows the keyboard. A text watcher keeps the mode in step with the content: typing moves to mode
 * 3, and clearing the text while in mode 3 drops back to mode 0.
 */
package com.mibetra.fs.metadata.list.filter.modelView;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.mibetra.fs.metadata.R;

public class EditTextFilterModel extends EmptyFilterModel {

    public EditTextFilterModel(Context context) {
        super(context);
    }

    @Override
    protected View onCreateView(Context context) {
        View view = super.onCreateView(context);
        selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                valueText.requestFocus();
                showInput();
            }
        });
        valueText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the text becomes empty in mode 3, the row falls back to default.
                // selectEmpty and selectNotEmpty blank the text through setText(null), which fires
                // this watcher, but their mode is not 3 so it stays as is. Non-empty text from any
                // mode switches to 3, so typing overrides an empty or not-empty choice.
                if (TextUtils.isEmpty(s)) {
                    if (getMode() == 3) {
                        mode = 0;
                        updateIcons(mode);
                    }
                } else {
                    if (getMode() != 3) {
                        setMode(3);
                    }
                }
            }
        });
        return view;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_filter_empty_with_edit;
    }

    public EditText getEditText() {
        // The cast assumes the layout's tv_filter view is an EditText.
        return (EditText) valueText;
    }
}
