// Replaces the maker's fscommon ForbidCharInputFilter: drops the listed characters from typed or pasted text.
package com.sybefen.fscommon.inputformat;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.List;

public class ForbidCharInputFilter implements InputFilter {
    private final List<String> forbidden;

    public ForbidCharInputFilter(List<String> forbidden) {
        this.forbidden = forbidden;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        boolean changed = false;
        for (int i = start; i < end; i++) {
            String c = String.valueOf(source.charAt(i));
            if (forbidden.contains(c)) {
                changed = true;
            } else {
                kept.append(c);
            }
        }
        return changed ? kept.toString() : null;
    }
}
