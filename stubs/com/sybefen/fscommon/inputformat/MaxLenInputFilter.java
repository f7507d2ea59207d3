// Replaces the maker's fscommon MaxLenInputFilter: caps the text at maxLen characters, not counting the listed signs.
package com.sybefen.fscommon.inputformat;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.List;

public class MaxLenInputFilter implements InputFilter {
    private final int maxLen;
    private final List<String> notCounted;

    public MaxLenInputFilter(int maxLen, List<String> notCounted) {
        this.maxLen = maxLen;
        this.notCounted = notCounted;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int room = maxLen - count(dest, 0, dstart) - count(dest, dend, dest.length());
        if (count(source, start, end) <= room) {
            return null;
        }
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (notCounted.contains(String.valueOf(c))) {
                kept.append(c);
            } else if (room > 0) {
                kept.append(c);
                room--;
            }
        }
        return kept.toString();
    }

    private int count(CharSequence s, int from, int to) {
        int n = 0;
        for (int i = from; i < to; i++) {
            if (!notCounted.contains(String.valueOf(s.charAt(i)))) {
                n++;
            }
        }
        return n;
    }
}
