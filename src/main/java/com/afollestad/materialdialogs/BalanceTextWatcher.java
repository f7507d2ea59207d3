/*
 * Inserts a comma every three digits into the integer part of an amount as it is typed, keeping a
 * leading minus and everything from the first dot onward unchanged. All work happens in
 * onTextChanged, which counts the non-separator characters before the edit point, strips the
 * commas and regroups the integer digits from the right. It then writes the result back while
 * detached and places the cursor after the same count of non-separator characters.
 */
package com.afollestad.materialdialogs;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 金额输入时自动添加千位分隔符
 */

public class BalanceTextWatcher implements TextWatcher {


    public BalanceTextWatcher (EditText textView) {
        this.textView = textView;
    }

    @Override
    public void beforeTextChanged (CharSequence s, int start, int count, int after) {

    }

    /**
     * Declared as TextView but always set from the EditText given to the constructor, so the
     * cursor step further down can run.
     */
    private TextView textView;

    @Override
    public void onTextChanged (CharSequence s, int start, int before, int count) {
        // Moves start past the inserted text's first character; the step further down adds the
        // rest of a multi-character insert.
        if (count > 0) {
            start += 1;
        }
        boolean isNegative = s.toString().startsWith("-");
        boolean justNeedToAddDot = false;
        int cursorStart = 0;
        // When the character just before the edit point is a dot, the cursor simply goes right
        // after the dot in the new text.
        if (start > 0 && s.charAt(start - 1) == '.') {
            justNeedToAddDot = true;
        } else if (start != 0) {
            // A minus sign counts here like a digit, and the final loop counts it the same way, so
            // the two tallies stay aligned.
            for (int i = 0; i < start; i++) {
                if (s.toString().charAt(i) != ',' && s.toString().charAt(i) != '.') {
                    cursorStart++;
                }
            }
            if (count > 0) {
                cursorStart += count - 1;
            }
        }


        String sValue = s.toString().replace(",", "");


        String integ = "";
        String fract = "";
        if (sValue.contains(".")) {
            if (isNegative) {
                integ = sValue.substring(1, sValue.indexOf("."));
            } else {
                integ = sValue.substring(0, sValue.indexOf("."));
            }
            fract = sValue.substring(sValue.indexOf("."));
        } else {
            if (isNegative) {
                integ = sValue.substring(sValue.indexOf("-") + 1);
            } else {
                integ = sValue;
            }
        }

        String sValueFinal = "";

        int index = integ.length() - 1;
        // Walks right to left, adding a comma after every third digit unless it is the first
        // digit. Example: "1234" gives "234", then ",234", then "1,234".
        for (int i = 1; index >= 0; index--, i++) {
            sValueFinal = integ.charAt(index) + sValueFinal;
            if (i % 3 == 0) {
                if (index != 0) {
                    sValueFinal = "," + sValueFinal;
                }
            }
        }

        if (isNegative) {
            sValueFinal = "-" + sValueFinal + fract;
        } else {
            sValueFinal = sValueFinal + fract;
        }


        // Typing "4" after "123" gives start 4 and cursorStart 4; in "1,234" the fourth digit is
        // reached after one comma, so the cursor goes to 5.
        int finalCursorPosition = 0;
        if (justNeedToAddDot) {
            finalCursorPosition = sValueFinal.indexOf('.') + 1;
        } else if (start != 0) {
            int digits = 0;
            int dotComas = 0;
            for (int i = 0; i < sValueFinal.length(); i++) {
                char c = sValueFinal.charAt(i);
                if (c == ',' || c == '.') {
                    dotComas++;
                } else {
                    digits++;
                    if (digits == cursorStart) {
                        break;
                    }
                }

            }
            finalCursorPosition = cursorStart + dotComas;
        }

        // setText would otherwise fire this same callback again and reformat without end.
        textView.removeTextChangedListener(this);
        textView.setText(sValueFinal);
        textView.addTextChangedListener(this);

        if (finalCursorPosition <= textView.getText().toString().length() && textView instanceof EditText) {
            ((EditText) textView).setSelection(finalCursorPosition);
        }
    }

    @Override
    public void afterTextChanged (Editable editable) {

    }

}
