// Replaces the maker's fscommon SuffixTextWatcher: keeps a fixed suffix (such as "%") after the typed value.
package com.sybefen.fscommon.inputformat;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class SuffixTextWatcher implements TextWatcher {
    private final EditText editText;
    private final String suffix;
    private boolean editing;

    public SuffixTextWatcher(EditText editText, String suffix) {
        this.editText = editText;
        this.suffix = suffix;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /** An empty field stays empty; otherwise the suffix appears once, at the end, and the cursor stays before it. */
    @Override
    public void afterTextChanged(Editable s) {
        if (editing) {
            return;
        }
        String value = s.toString().replace(suffix, "");
        String text = value.length() == 0 ? "" : value + suffix;
        if (!text.equals(s.toString())) {
            editing = true;
            s.replace(0, s.length(), text);
            editing = false;
        }
        int max = Math.max(0, s.length() - (text.length() == 0 ? 0 : suffix.length()));
        if (editText.getSelectionEnd() > max) {
            editText.setSelection(max);
        }
    }
}
