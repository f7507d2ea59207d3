/*
 * Formats and limits numeric input in an EditText: only digits and a single dot are kept, the
 * integer part and the number of decimals are capped, thousands commas are inserted while typing,
 * and the text is reformatted after a deletion. For each edit, beforeTextChanged saves the prior
 * text, onTextChanged filters, truncates and regroups it and puts the cursor back, and
 * afterTextChanged strips leading zeros and hands the resulting string to the abstract
 * onValueChanged. The three callbacks share lastValidText, lastFormattedValue, integerOverflow and
 * skipTruncate through instance fields. Many steps call setText on the same field, so the watcher
 * can run again inside its own callback unless it first detaches itself.
 */
package com.sybefen.plugin.crm.product;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogFragmentWrapper;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.common_utils.ToastUtils;
import com.sybefen.plugin.crm.utils.CrmStrUtils;
import com.sybefen.plugin.crm.utils.SafeStrUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public abstract class RelativeProductTextWatcher implements TextWatcher {
    /**
     * US symbols make the decimal point '.' and the grouping mark ',' whatever the device locale,
     * which the rest of the class relies on because it searches the text for those literal
     * characters.
     */
    private static final DecimalFormatSymbols US_SYMBOLS = new DecimalFormatSymbols(Locale.US);
    /**
     * Two-decimal patterns picked by magnitude in formatTwoDecimals; patterns from four integer
     * digits up carry a grouping comma every three digits, the smaller ones have none.
     */
    private static DecimalFormat twoDecimalFormat = new DecimalFormat("0.00", US_SYMBOLS);
    private static DecimalFormat twoDecimalPad2Format = new DecimalFormat("00.00", US_SYMBOLS);
    private static DecimalFormat twoDecimalPad3Format = new DecimalFormat("000.00", US_SYMBOLS);
    private static DecimalFormat twoDecimalGroup4Format = new DecimalFormat("0,000.00", US_SYMBOLS);
    private static DecimalFormat twoDecimalGroup5Format = new DecimalFormat("00,000.00", US_SYMBOLS);
    private static DecimalFormat twoDecimalGroup6Format = new DecimalFormat("000,000.00", US_SYMBOLS);
    private static DecimalFormat twoDecimalGroup7Format = new DecimalFormat("0,000,000.00", US_SYMBOLS);
    private static DecimalFormat twoDecimalGroup8Format = new DecimalFormat("00,000,000.00", US_SYMBOLS);
    private static DecimalFormat twoDecimalGroup9Format = new DecimalFormat("000,000,000.00", US_SYMBOLS);
    private static DecimalFormat twoDecimalGroup10Format = new DecimalFormat("0,000,000,000.00", US_SYMBOLS);
    /**
     * Six-decimal counterparts of the patterns above, used by formatSixDecimals when
     * maxDecimalDigits is 6.
     */
    private static DecimalFormat sixDecimalFormat = new DecimalFormat("0.000000", US_SYMBOLS);
    private static DecimalFormat sixDecimalPad2Format = new DecimalFormat("00.000000", US_SYMBOLS);
    private static DecimalFormat sixDecimalPad3Format = new DecimalFormat("000.000000", US_SYMBOLS);
    private static DecimalFormat sixDecimalGroup4Format = new DecimalFormat("0,000.000000", US_SYMBOLS);
    private static DecimalFormat sixDecimalGroup5Format = new DecimalFormat("00,000.000000", US_SYMBOLS);
    private static DecimalFormat sixDecimalGroup6Format = new DecimalFormat("000,000.000000", US_SYMBOLS);
    private static DecimalFormat sixDecimalGroup7Format = new DecimalFormat("0,000,000.000000", US_SYMBOLS);
    private static DecimalFormat sixDecimalGroup8Format = new DecimalFormat("00,000,000.000000", US_SYMBOLS);
    private static DecimalFormat sixDecimalGroup9Format = new DecimalFormat("000,000,000.000000", US_SYMBOLS);
    private static DecimalFormat sixDecimalGroup10Format = new DecimalFormat("0,000,000,000.000000", US_SYMBOLS);
    /**
     * The watched field; when it is null or not focused, all three callbacks return at once.
     */
    private EditText editText;
    /**
     * Copy of the text before the current edit, restored when the integer part overflows.
     */
    private String lastValidText;
    /**
     * Last text produced by a truncation or an over-long removal; resolveValue returns it when the
     * current text has too many decimals, and it stays null until one of those paths has run.
     */
    public String lastFormattedValue;
    /**
     * Reset to false at the start of every afterTextChanged; when true, decimal truncation keeps
     * the inserted character instead of dropping it.
     */
    private boolean skipTruncate;
    /**
     * Current text with commas removed, recomputed before the focus check and used only by the
     * overflow test.
     */
    private String plainText;
    private int maxIntegerDigits;
    /**
     * A value of 6 selects six-decimal formatting; any other value formats with two decimals,
     * although truncation still cuts to this count.
     */
    private int maxDecimalDigits;
    private Activity activity;
    /**
     * Set while the integer part is too long so that afterTextChanged skips reporting; cleared on
     * the next accepted edit or when the dialog is confirmed.
     */
    private boolean integerOverflow;
    /**
     * When true, commas are never inserted or reformatted, and the integer limit is applied to the
     * raw length (more than 10) rather than the grouped length (more than 13).
     */
    public boolean formatDisabled = false;

    /**
     * Caller sets both digit limits; formatting stays enabled.
     */
    public RelativeProductTextWatcher(EditText editText, int maxIntegerDigits, int maxDecimalDigits, Activity activity) {
        this.editText = editText;
        this.maxIntegerDigits = maxIntegerDigits;
        this.maxDecimalDigits = maxDecimalDigits;
        this.activity = activity;
    }

    /**
     * Same as above, with formatting optionally turned off.
     */
    public RelativeProductTextWatcher(EditText editText, int maxIntegerDigits, int maxDecimalDigits, Activity activity, boolean formatDisabled) {
        this.editText = editText;
        this.maxIntegerDigits = maxIntegerDigits;
        this.maxDecimalDigits = maxDecimalDigits;
        this.activity = activity;
        this.formatDisabled = formatDisabled;
    }

    /**
     * Defaults to 10 integer and 2 decimal digits.
     */
    public RelativeProductTextWatcher(EditText editText, Activity activity) {
        this.editText = editText;
        this.maxIntegerDigits = 10;
        this.maxDecimalDigits = 2;
        this.activity = activity;
    }

    /**
     * Defaults to 10 integer and 2 decimal digits, with formatting optionally off.
     */
    public RelativeProductTextWatcher(EditText editText, Activity activity, boolean formatDisabled) {
        this.editText = editText;
        this.maxIntegerDigits = 10;
        this.maxDecimalDigits = 2;
        this.activity = activity;
        this.formatDisabled = formatDisabled;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (editText == null || !editText.hasFocus()) {
            return;
        }
        // Saved only while focused, so text set programmatically on an unfocused field is never
        // taken as the restore point.
        lastValidText = new String(s.toString());
    }

    /**
     * Shows the confirm dialog only when the activity is a FragmentActivity; otherwise the
     * restored text simply stays.
     */
    private void showOverflowDialog(final EditText editText, final TextWatcher textWatcher){
        if(activity==null || !(activity instanceof FragmentActivity)){
            return;
        }
        DialogFragmentWrapper.showConfirmDialog((FragmentActivity)activity,"整数位超过了10位，是否删除重添？",
                "取消", "确认", new MaterialDialog.ButtonCallback(){
            @Override
            public void onPositive(MaterialDialog materialDialog) {
                super.onPositive(materialDialog);
                // Clearing the flag lets afterTextChanged report values again after the reset.
                integerOverflow = false;
                if(editText!=null){
                    // Detaching first keeps setText("") from running the filtering in
                    // onTextChanged on the emptied field.
                    editText.removeTextChangedListener(textWatcher);
                    editText.setText("");
                    RelativeProductTextWatcher.this.editText.addTextChangedListener(textWatcher);
                }
            }
        });
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.toString().contains(",")) {
            plainText = s.toString().replace(",", "");
        } else {
            plainText = s.toString();
        }
        // plainText is refreshed even for unfocused edits, but nothing else runs for them.
        if (editText == null || !editText.hasFocus()) {
            return;
        }
        //整数位数超过了10位
        if ((plainText.contains(".") && (plainText.indexOf(".")) > 11)
                || (!plainText.contains(".") && plainText.length() > 11)||(count==0 && ((plainText.contains(".")&& (plainText.indexOf(".")) > 10)
                || (!plainText.contains(".") && plainText.length() > 10)))){
            // A dot after position 11, or more than 11 plain digits, counts as overflow on
            // insertion; on deletion (count 0) the threshold drops to 10. The text is rolled back
            // to lastValidText with the watcher detached so the rollback does not re-enter this
            // check.
            integerOverflow = true;
            editText.removeTextChangedListener(this);
            editText.setTextKeepState(lastValidText);
            editText.addTextChangedListener(this);
            showOverflowDialog(editText,this);
            return;
        }else{
            integerOverflow = false;
        }

        boolean dotDeleted=false;
        int digitsToCursor=0;
        int selectionEnd = 0;
        // Cursor position after the edit: one past start for an insertion, start itself for a
        // deletion. Typing '5' at the end of "1,234" gives start 5 and selectionEnd 6.
        selectionEnd = count > 0 ? start + 1 : start;
        // The flag is set whenever the character just before the cursor is a dot, whether that dot
        // was typed or left behind by a deletion.
        if (selectionEnd > 0 && s.charAt(selectionEnd - 1) == '.') {
            dotDeleted = true;
        }
        else if (selectionEnd == 0) {
            digitsToCursor = 0;
        }else{
            // Counts digits before the cursor, skipping ',' and '.', so the cursor can be placed
            // by digit count after commas move. For "1,2345" with selectionEnd 6 this gives 5.
            for (int i = 0; i < selectionEnd; i++) {
                char charAtPos = s.toString().charAt(i);
                if (charAtPos != ',' && charAtPos != '.') {
                    digitsToCursor++;
                }
            }
            if (count > 0) {
                // For a multi-character insertion the count is pushed forward to cover the
                // characters after the first one.
                digitsToCursor = digitsToCursor + count - 1;
            }
        }
        //过滤非法字符
        if (count > 0 && !isDigitOrDot(s.toString().subSequence(start, start + 1).toString())) {
            CharSequence ms;
            if (start == (s.toString().length() - 1)) {
                ms = s.toString().subSequence(0, (start));
            } else {
                ms = s.subSequence(0, start).toString()
                        + s.subSequence(start + 1, s.toString().length());
            }
            editText.setText(ms.toString());
            editText.setSelection(start > editText.getText().toString().length() ?
                    editText.getText().toString().length() : start);
            s = ms;
        }
        // 只允许一个小数点
        if (s.toString().indexOf(".") != s.toString().lastIndexOf(".")) {
            CharSequence ms;
            if (start == (s.toString().length() - 1)) {
                ms = s.toString().subSequence(0, (start));
            } else {
                ms = s.subSequence(0, start).toString()
                        + s.subSequence(start + 1, s.toString().length());
            }
            editText.setText(ms.toString());
            editText.setSelection(start > editText.getText().toString().length() ?
                    editText.getText().toString().length() : start);
            s = ms;
        }
        CharSequence ms = s;
        if (s.toString().contains(".")) {
            if (start <= s.length() - 1) {
                // A dot was typed into text that already has commas and is not at the end, for
                // example "1,234" becoming "1.,234". The whole value is reparsed without commas,
                // formatted to the configured decimals, passed through trimTrailingZeros, and the
                // cursor is moved to the end.
                if (s.subSequence(start, start + 1).toString().equals(".")) {
                    if (s.subSequence(start, start + 1).toString()
                            .equals(".") && s.toString().contains(",") && count!=0 && start < s.length() - 1) {
                        try {
                            if (this.maxDecimalDigits == 6) {
                                if (!formatDisabled) {
                                    editText.setText(CrmStrUtils.trimTrailingZeros(formatSixDecimals(SafeStrUtils
                                            .parseDoubleSafe(removeCommas(s.toString())))));
                                }
                            }
                            else {
                                if (!formatDisabled) {
                                    editText.setText(CrmStrUtils.trimTrailingZeros(formatTwoDecimals(SafeStrUtils
                                            .parseDoubleSafe(removeCommas(s.toString())))));
                                }
                            }
                            editText.setSelection(editText.getText().toString().length());
                            return;
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                else {
                    // 小数位超过限制时截断
                    if (s.toString().length() - s.toString().indexOf(".") > (this.maxDecimalDigits + 1)) {
                        if (start == (s.length() - 1)) {
                            ms = s.subSequence(0, s.toString().indexOf(".") + this.maxDecimalDigits + 1);
                        }
                        else {
                            // An insertion in the middle has its character removed first, then the
                            // cut below enforces the limit in either case.
                            ms = (skipTruncate == false) ? s.subSequence(0, start).toString()
                                    + s.subSequence(start + 1, s.toString().length()) : s;
                        }
                        ms = ms.subSequence(0, ms.toString().indexOf(".") + this.maxDecimalDigits + 1);
                        lastFormattedValue = ms.toString();
                        editText.setText(ms.toString());
                        editText.setSelection(start > editText.getText().toString().length() ?
                                editText.getText().toString().length() : start);
                        s = ms;
                    }
                    // 整数部分（含逗号）超过限制时删除刚输入的字符
                    if (s.toString().indexOf(".") > 13 || (formatDisabled && s.toString().indexOf(".") > 10)) {
                        // 光标在第0位时删除首字符，否则删除光标处的字符
                        if (start == 0) {
                            ms = s.subSequence(1, s.length());
                        }
                        else if (start < s.length()) {
                            ms = s.subSequence(0, start)
                                    + s.subSequence(start + 1, s.length()).toString();
                        }
                        lastFormattedValue = ms.toString();
                        editText.setText(ms.toString());
                        editText.setSelection(start > editText.getText().toString().length() ?
                                editText.getText().toString().length() : start);
                        ToastUtils.show("整数位不能超过10位");
                        s = ms;
                    }
                }
            }
            // 输入时插入千分位，删除时重新格式化
            if (count != 0) {
                if (start < s.toString().indexOf(".")) {
                    insertThousandsSeparator(s.toString().indexOf("."), s, start, count);
                }
            }
            else {
                // Deletions inside the decimal part leave the text as it is; only deletions before
                // the dot trigger reformatting.
                if (start > s.toString().indexOf(".")) {
                    return;
                }
                if (formatDisabled) {
                    return;
                }
                if (this.maxDecimalDigits == 6) {
                    if (!s.toString().equals(".")) {
                        editText.removeTextChangedListener(this);
                        // The watcher is detached so the reformatted text is not filtered again;
                        // setTextKeepState keeps the existing selection as far as the new length
                        // allows.
                        editText.setTextKeepState(CrmStrUtils.trimTrailingZeros(formatSixDecimals(SafeStrUtils
                                .parseDoubleSafe(removeCommas(s.toString())))));
                        editText.addTextChangedListener(this);
                    }
                    else {
                        editText.removeTextChangedListener(this);
                        // Deleting everything but the dot empties the field.
                        editText.setTextKeepState("");
                        editText.addTextChangedListener(this);
                    }
                }
                else {
                    // A leading dot is left alone in two-decimal mode. Otherwise the value is
                    // reformatted without trimming, so "1,234.5" comes back as "1,234.50".
                    if (s.toString().indexOf(".") != 0) {
                        editText.removeTextChangedListener(this);
                        editText.setTextKeepState((formatTwoDecimals(SafeStrUtils.parseDoubleSafe(removeCommas(s.toString())))));
                        editText.addTextChangedListener(this);
                    }
                }
                restoreCursor(dotDeleted, digitsToCursor, selectionEnd, editText.getText().toString());
            }
        }
        else {
            // 整数部分（含逗号）超过限制时删除刚输入的字符
            if (s.length() > 13 || (formatDisabled && s.length() > 10)) {
                // 光标在第0位时删除首字符，光标在末尾时删除末字符，否则删除光标处的字符
                if (start == 0) {
                    ms = s.subSequence(1, s.length());
                }
                else if (start != s.length()) {
                    ms = s.subSequence(0, start)
                            + s.subSequence(start + 1, s.length()).toString();
                }
                else {
                    // Start at the end means the last character was the one just typed, so it is
                    // the one dropped.
                    ms = s.subSequence(0, s.length() - 1);
                }
                lastFormattedValue = ms.toString();
                editText.setText(ms.toString());
                editText.setSelection(start > editText.getText().toString().length() ?
                        editText.getText().toString().length() : start);
                ToastUtils.show("整数位不能超过10位");
                s = ms;
            }
            if (count != 0) {
                // Insertions regroup using the full length as the integer-part length.
                insertThousandsSeparator(s.length(), s, start, count);
            }
            else {
                if (!formatDisabled) {
                    try {
                        String formattedStr;
                        if (TextUtils.isEmpty(s.toString())) {
                            formattedStr = "";
                        }
                        else {
                            // A deletion is normalised by parsing, formatting to two decimals and
                            // dropping the fraction. Deleting '2' from "1,234" leaves "1,34",
                            // which parses to 134, formats to "134.00" and is shown as "134".
                            formattedStr = formatTwoDecimals(SafeStrUtils.parseDoubleSafe(removeCommas(s.toString())));
                        }
                        formattedStr = stripFraction(formattedStr);
                        editText.removeTextChangedListener(this);
                        editText.setText(formattedStr);
                        editText.addTextChangedListener(this);
                        // Puts the cursor back by digit count, since removing a digit may move or
                        // drop commas.
                        restoreCursor(dotDeleted, digitsToCursor, selectionEnd, editText.getText().toString());
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    // 按光标前的数字个数把光标放回格式化后的位置
    private void restoreCursor(boolean dotDeleted, int digitsToCursor, int selectionEnd, String text) {
        int index = 0;
        if (dotDeleted) {
            index = text.indexOf('.') + 1;
        }
        else if (selectionEnd == 0) {
            index = 0;
        }
        else {
            int j = 0;
            int k = 0;
            for (; k < text.length(); k++) {
                char charAt = text.charAt(k);
                if (charAt == ',' || charAt == '.') {
                    j++;
                }
                else {
                    if (++index == digitsToCursor) {
                        break;
                    }
                }
            }
            int offset = digitsToCursor + j;
            // The bound check keeps setSelection from being given an offset past the end of the
            // current text.
            if (offset <= editText.getText().toString().length()) {
                editText.setSelection(offset);
            }
            return;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        skipTruncate = false;

        if (editText == null || !editText.hasFocus()) {
            return;
        }
        //整数位数超过限制时不处理
        if(integerOverflow){
            return;
        }
        try {
            // Leading zeros are removed before the value is resolved, so a value like "007" is
            // reported without them.
            stripLeadingZeros(s);
            String formattedStr = resolveValue(s);
            onValueChanged(formattedStr);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stripLeadingZeros(Editable s) {
        String str = s.toString();
        // Strips one zero per pass and stops before a "0." prefix or a single remaining character.
        // "007" becomes "07" and then "7"; "00.5" becomes "0.5" and stops there. Each pass calls
        // setTextKeepState with the watcher attached, so the callbacks run again for every removed
        // zero.
        while (str.length() > 1 && str.startsWith("0")) {
            if (str.contains(".") && (str.indexOf(".") == 1)) {
                break;
            }
            str = str.substring(1, str.length());
            editText.setTextKeepState(str);
        }
    }

    // 按整数部分长度和光标位置重新插入千分位逗号
    private void insertThousandsSeparator(int length, CharSequence s, int start, int count) {
        if (formatDisabled) {
            return;
        }
        CharSequence ms;
        switch (length) {
            case 4:
                // Four plain digits get a comma after the first: "1234" becomes "1,234", and
                // typing at the end moves the cursor from 3 to 5.
                ms = s.subSequence(0, 1) + "," + s.subSequence(1, s.length());
                editText.setText(ms.toString());
                editText.setSelection(start + 2);
                break;
            case 6:
                if (start >= 2) {
                    // "1,2345" is reshaped to "12,345" by moving the second digit before the comma
                    // and dropping the old one.
                    ms = s.subSequence(0, 1).toString() + s.toString().charAt(2)
                            + "," + s.subSequence(3, s.length());
                    editText.setText(ms.toString());
                    editText.setSelection(start + 1);
                }
                break;
            case 7:
                if (start >= 3) {
                    // "12,3456" becomes "123,456" the same way.
                    ms = s.subSequence(0, 2).toString() + s.toString().charAt(3)
                            + "," + s.subSequence(4, s.length());
                    editText.setText(ms.toString());
                    editText.setSelection(start + 1);
                }
                break;
            case 8:
                // When the new digit lands in the first group, the text is "dddd,ddd" and only a
                // leading comma is needed; otherwise "123,4567" is first made "1234,567" and then
                // "1,234,567".
                if (start <= 3) {
                    ms = s.subSequence(0, 1).toString() + ","
                            + s.subSequence(1, s.length());
                    editText.setText(ms.toString());
                    editText.setSelection(start + 2);
                }
                else {
                    ms = s.subSequence(0, 3).toString() + s.toString().charAt(4)
                            + "," + s.subSequence(5, s.length());
                    ms = ms.subSequence(0, 1) + "," + ms.subSequence(1, ms.length());
                    editText.setText(ms.toString());
                    editText.setSelection(start + 2);
                }
                break;
            case 10:
                if (start >= 2 && start <= 5) {
                    ms = s.subSequence(0, 1).toString() + s.toString().charAt(2)
                            + "," + s.subSequence(3, s.length());
                    editText.setText(ms.toString());
                    editText.setSelection(start + 1);
                }
                else if (start >= 6) {
                    // When typing is in the last group, "1,234,5678" is first made "1,2345,678"
                    // and then "12,345,678"; typing in the middle group needs only the second
                    // step.
                    ms = s.subSequence(0, 5).toString() + s.toString().charAt(6)
                            + "," + s.subSequence(7, s.length());
                    ms = ms.subSequence(0, 1).toString() + ms.toString().charAt(2)
                            + "," + ms.subSequence(3, ms.length());
                    editText.setText(ms.toString());
                    editText.setSelection(start + 1);
                }
                break;
            case 11:
                if (start >= 3 && start <= 6) {
                    ms = s.subSequence(0, 2).toString() + s.toString().charAt(3)
                            + "," + s.subSequence(4, s.length());
                    editText.setText(ms.toString());
                    editText.setSelection(start + 1);
                }
                else if (start >= 7) {
                    // "12,345,6789" becomes "12,3456,789" and then "123,456,789"; typing in the
                    // middle group needs only the second step.
                    ms = s.subSequence(0, 6).toString() + s.toString().charAt(7)
                            + "," + s.subSequence(8, s.length());
                    ms = ms.subSequence(0, 2).toString() + ms.toString().charAt(3)
                            + "," + ms.subSequence(4, ms.length());
                    editText.setText(ms.toString());
                    editText.setSelection(start + 1);
                }
                break;
            case 12:
                // With 12 characters there are up to three shifts; typing at the end turns
                // "123,456,7890" into "123,4567,890", then "1234,567,890", then "1,234,567,890".
                if (start <= 3) {
                    ms = s.subSequence(0, 1) + "," + s.subSequence(1, s.length());
                    editText.setText(ms.toString());
                    editText.setSelection(start + 2);
                }
                else if (start >= 4 && start <= 7) {
                    ms = s.subSequence(0, 3).toString() + s.toString().charAt(4)
                            + "," + s.subSequence(5, s.length());
                    ms = ms.subSequence(0, 1) + "," + ms.subSequence(1, ms.length());
                    editText.setText(ms.toString());
                    editText.setSelection(start + 3);
                }
                else if (start >= 8) {
                    ms = s.subSequence(0, 7).toString() + s.toString().charAt(8)
                            + "," + s.subSequence(9, s.length());
                    ms = ms.subSequence(0, 3).toString() + ms.toString().charAt(4)
                            + "," + ms.subSequence(5, ms.length());
                    ms = ms.subSequence(0, 1) + "," + ms.subSequence(1, ms.length());
                    editText.setText(ms.toString());
                    editText.setSelection(start + 2);
                }
                break;
            default:
                break;
        }
    }


    public String removeCommas(String s) {
        return s.replace(",", "");
    }

    /**
     * Picks the pattern whose integer-digit count matches the value, so values from 1000 up get
     * grouping commas; values under 10, including negatives, use the plain "0.00" pattern.
     * Rounding follows DecimalFormat's default half-even mode.
     */
    public static String formatTwoDecimals(double num) {
        return num < 10 ? twoDecimalFormat.format(num)
                : num < 100 ? twoDecimalPad2Format.format(num)
                : num < 1000 ? twoDecimalPad3Format.format(num)
                : num < 10000 ? twoDecimalGroup4Format.format(num)
                : num < 100000 ? twoDecimalGroup5Format.format(num)
                : num < 1000000 ? twoDecimalGroup6Format.format(num)
                : num < 10000000 ? twoDecimalGroup7Format.format(num)
                : num < 100000000 ? twoDecimalGroup8Format.format(num)
                : num < 1000000000 ? twoDecimalGroup9Format.format(num)
                : twoDecimalGroup10Format.format(num);
    }

    /**
     * Same magnitude selection as formatTwoDecimals, with six fixed decimals.
     */
    public static String formatSixDecimals(double num) {
        return num < 10 ? sixDecimalFormat.format(num)
                : num < 100 ? sixDecimalPad2Format.format(num)
                : num < 1000 ? sixDecimalPad3Format.format(num)
                : num < 10000 ? sixDecimalGroup4Format.format(num)
                : num < 100000 ? sixDecimalGroup5Format.format(num)
                : num < 1000000 ? sixDecimalGroup6Format.format(num)
                : num < 10000000 ? sixDecimalGroup7Format.format(num)
                : num < 100000000 ? sixDecimalGroup8Format.format(num)
                : num < 1000000000 ? sixDecimalGroup9Format.format(num)
                : sixDecimalGroup10Format.format(num);
    }

    public String resolveValue(Editable s){
        // Any value with more than maxDecimalDigits digits after the dot is replaced by the last
        // truncated value. For example, with two decimals "12.345" yields lastFormattedValue.
        String formattedStr = s.toString().trim();// 小数点后超过限定位数时改用上次截断后的值
        if (formattedStr.contains(".") && formattedStr.toString().length() - formattedStr.toString().indexOf(".") > this.maxDecimalDigits + 1) {
            formattedStr = lastFormattedValue;
        }
        return formattedStr;
    }

    /**
     * Receives the final string after every focused, accepted edit; it may be empty, or null if an
     * over-long decimal tail appears before any truncation has set lastFormattedValue.
     */
    public abstract void onValueChanged(String value);

    /**
     * Keeps only the text before the first dot, so "134.00" becomes "134"; text without a dot is
     * returned unchanged.
     */
    public String stripFraction(String s) {
        String str = s;
        if (str.contains(".")) {
            str = str.subSequence(0, str.indexOf(".")).toString();
        }
        return str;
    }

    /**
     * Containment test on a fixed string: any single digit or dot passes, and so does an empty
     * string.
     */
    public boolean isDigitOrDot(String text) {
        return ("1234567890.").contains(text);
    }
}
