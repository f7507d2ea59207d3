/*
 * Configures Android EditText fields for phone numbers, signed integers, decimals with a fixed
 * count of fractional digits, maximum length and maximum integer digits, mostly by setting an
 * input type and appending an InputFilter. Each filter builds the text that would result from the
 * pending edit (the text before the edited range, the inserted source, then the text after it) and
 * either accepts the source, returns a trimmed replacement, or returns an empty string to drop the
 * insertion. Every filter goes through addFilter, which keeps the filters already on the field, so
 * several of these helpers can be combined on one EditText.
 */
package com.afollestad.materialdialogs.util;

import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import com.mibetra.fs.common_utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * EditText输入过滤，使用过滤器的方式
 *
 */

public class EditInputUtils {


    /**
     * Keeps only digits and the characters - + , ; in inserted text, showing a toast when a single
     * typed character is rejected.
     */
    public static final class PhoneInputFilter implements android.text.InputFilter {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // The concatenation yields a class with the semicolon listed twice, so the accepted
            // set is digits, minus, plus, comma and semicolon.
            String numchars = "[0-9\\-\\+,;" + ";]";
            String input = source.toString();
            // An empty source range is a deletion, and returning the empty string lets it go
            // through unchanged.
            if (start == end) {
                return "";
            } else if (!TextUtils.isEmpty(input) && input.length() == 1 && !input.matches(numchars)) {
                // Only single-character input reaches this branch; multi-character input such as a
                // paste is cleaned silently in the final branch.
                ToastUtils.show("请输入正确格式的手机号码");
                // Returning the replaced part of the existing text keeps the field as it was, so
                // the typed character is discarded.
                return dest.subSequence(dstart, dend);
            } else {
                // Pasted text keeps its allowed characters in order; for example "+86 138-0000"
                // becomes "+86138-0000".
                return input.replaceAll("[^0-9\\-\\+,;" + ";]", "");
            }
        }
    }

    /**
     * 设置整型输入，允许输入负号
     *
     * @param editText
     */
    public static void setIntegerInput(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
    }

    /**
     * 电话号码输入框，只保留数字和 - + , ; 字符
     *
     * @param editText 输入框
     */
    public static void setTwoDecimalInput(EditText editText) {
        // Despite the method's name, this applies phone-number input rather than a decimal limit.
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        addFilter(editText, new PhoneInputFilter());
    }

    /**
     * 金额输入，保留两位小数
     *
     * @param editText 输入框
     */
    public static void useMoneyInput(EditText editText) {
        setDecimalInput(editText, 2);
    }

    /**
     * 设置指定位数的 可输入小数点的类别，只能输入数字和一个小数点
     *
     * @param editText       输入框
     * @param decimalDigits  输入整数 小数位数
     */
    public static void
    setDecimalInput(final EditText editText, final int decimalDigits) {
        // The input type only selects the soft keyboard; the filter below enforces the single
        // decimal point and the digit limit.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        addFilter(editText, new InputFilter() {
            public CharSequence filter(CharSequence source,
                                       int start,
                                       int end,
                                       Spanned dest,
                                       int dstart,
                                       int dend) {
                // Here sourceText holds the current field text and destText the text the edit
                // would produce.
                String sourceText = dest.toString();
                String destText =
                        sourceText.substring(0, dstart) + source + sourceText.substring(
                                dend
                        );
                // A second decimal point is refused: if the field already has one, any insertion
                // containing a dot is dropped.
                if (sourceText.contains(".") && source.toString().contains(".")) {
                    return "";
                } else if (destText.contains(".")) {
                    //小数点后面超过指定位数，截取
                    String[] destStr = destText.split("\\.");
                    String tailStr = "";
                    if (destStr.length > 1) {
                        // tailStr keeps the non-digit characters after the point, and destText is
                        // rebuilt with only the digits after the point, so the length check counts
                        // digits alone.
                        tailStr = destStr[1].replaceAll("[\\d]", "");
                        destText = destStr[0] + "." + destStr[1].replaceAll("[\\D]", "");
                    }
                    // decimalLength is the longest allowed text; with 2 digits and "12.", the
                    // point sits at index 2, giving 2 + 2 + 1 = 5, so "12.34" fits.
                    int decimalLength = destText.indexOf(".") + decimalDigits + 1;
                    // When the current text is still within the limit, the insertion is cut down
                    // rather than refused; the slice starts at the current text's length, so it
                    // matches characters appended at the end, e.g. "12" plus pasted ".3456"
                    // returns ".34".
                    if (destText.length() > decimalLength && sourceText.length() <= decimalLength) {
                        String stringFitNine = destText.substring(
                                sourceText.length(),
                                decimalLength
                        );
                        // A slice ending in the point is dropped: with 0 digits, "12" plus ".5"
                        // gives decimalLength 3 and the slice ".", which becomes "".
                        if (!TextUtils.isEmpty(stringFitNine) && stringFitNine.endsWith(".")) {
                            stringFitNine = stringFitNine.replace(".", "");
                        }
                        return stringFitNine + tailStr;
                    }
                    // If the text was already at or past the limit, the whole insertion is
                    // refused.
                    if (destText.length() > decimalLength) {
                        return "";
                    }
                }
                // With zero or negative digits, a lone typed point is refused even when the branch
                // above did not catch it.
                if (TextUtils.equals(source, ".") && decimalDigits <= 0) {
                    return "";
                }
                return source;
            }
        });
    }

    /**
     * 指定小数位数的输入，keepDecimal为true时允许输入负号
     *
     * @param editText
     * @param decimalDigits
     */
    public static void setOptionalSignedDecimalInput(
            final EditText editText,
            final int decimalDigits,
            boolean keepDecimal) {
        // keepDecimal only decides whether the keyboard offers a minus sign; the filter below does
        // not read it.
        if (keepDecimal) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
        // The filter matches the one in setDecimalInput, so the same dot, truncation and
        // digit-limit rules apply.
        addFilter(editText, new InputFilter() {
            public CharSequence filter(CharSequence source,
                                       int start,
                                       int end,
                                       Spanned dest,
                                       int dstart,
                                       int dend) {
                String sourceText = dest.toString();
                String destText =
                        sourceText.substring(0, dstart) + source + sourceText.substring(
                                dend
                        );
                if (sourceText.contains(".") && source.toString().contains(".")) {
                    return "";
                } else if (destText.contains(".")) {
                    //小数点后面超过指定位数，截取
                    String[] destStr = destText.split("\\.");
                    String tailStr = "";
                    if (destStr.length > 1) {
                        tailStr = destStr[1].replaceAll("[\\d]", "");
                        destText = destStr[0] + "." + destStr[1].replaceAll("[\\D]", "");
                    }
                    int decimalLength = destText.indexOf(".") + decimalDigits + 1;
                    if (destText.length() > decimalLength && sourceText.length() <= decimalLength) {
                        String stringFitNine = destText.substring(
                                sourceText.length(),
                                decimalLength
                        );
                        if (!TextUtils.isEmpty(stringFitNine) && stringFitNine.endsWith(".")) {
                            stringFitNine = stringFitNine.replace(".", "");
                        }
                        return stringFitNine + tailStr;
                    }
                    if (destText.length() > decimalLength) {
                        return "";
                    }
                }
                if (TextUtils.equals(source, ".") && decimalDigits <= 0) {
                    return "";
                }
                return source;
            }
        });
    }

    /**
     * Accepts an edit only if the resulting text is a lone minus sign or parses as a long.
     */
    public static void setSignedIntegerInput(final EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
        addFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source,
                                       int start,
                                       int end,
                                       Spanned dest,
                                       int dstart,
                                       int dend) {
                String sourceText = dest.toString();
                String destText =
                        sourceText.substring(0, dstart) + source + sourceText.substring(
                                dend
                        );
                // A lone "-" must pass so that a negative number can be started.
                if (!"-".equals(destText)) {
                    try {
                        // Parsing fails on letters, on extra signs and on values beyond the long
                        // range, such as a 20-digit number, and the insertion is then dropped; an
                        // empty result also fails, but for a deletion the returned "" matches the
                        // source, so deletion still works.
                        Long.parseLong(destText);
                    } catch (Exception e) {
                        return "";
                    }
                }
                return source;
            }
        });
    }

    /**
     * 设置输入的最大长度，超出长度的输入被忽略
     *
     * @param editText
     * @param length
     */
    public static void setMaxLength(final EditText editText, final int length) {
        // An insertion that would push the text past length is dropped whole, not shortened to
        // fit.
        addFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source,
                                       int start,
                                       int end,
                                       Spanned dest,
                                       int dstart,
                                       int dend) {
                String sourceText = dest.toString();
                String destText =
                        sourceText.substring(0, dstart) + source + sourceText.substring(
                                dend
                        );
                if (destText.length() > length) {
                    return "";
                }
                return source;
            }
        });
    }

    /**
     * Counts characters outside the range \x00 to \xff as two and all others as one, so "ab中"
     * gives 4; a null argument throws.
     */
    public static int getByteLength(String str) {
        int length = str.replaceAll("[^\\x00-\\xff]", "**").length();
        return length;
    }

    /**
     * 设置最大的整数位数，限制输入的整数位数
     * @param editText
     * @param maxIntegerDigits
     */
    public static void setMaxIntegerDigits(final EditText editText, final int maxIntegerDigits) {
        // Limits how many characters may come before the decimal point, ignoring anything that is
        // not a digit or a point.
        addFilter(editText, new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source,
                                       int start,
                                       int end,
                                       Spanned dest,
                                       int dstart,
                                       int dend) {
                // Any insertion starting with a point is accepted without a check, because it
                // begins the fractional part.
                if (source.toString().startsWith(".")) {
                    return  source;
                }
                String sourceText = dest.toString();
                String destText =
                        sourceText.substring(0, dstart) + source + sourceText.substring(
                                dend
                        );
                // Removing signs and other characters means "-123" counts as three integer digits.
                destText = destText.replaceAll("[^.\\d]", "");
                // Without a point the whole cleaned text counts as the integer part; with
                // maxIntegerDigits 3, "123" plus "4" gives 4 and is refused.
                int integerLength = destText.contains(".") ? destText.indexOf(".") : destText.length();
                if (integerLength > maxIntegerDigits) {
                    return "";
                }
                return source;
            }
        });
    }


    //添加一个过滤器，有就在原有基础上加，没有就直接设置
    public static void addFilter(EditText editText, InputFilter filter) {
        // A null field or filter is ignored silently.
        if (editText == null || filter == null) {
            return;
        }
        // Existing filters are copied first so that previously applied limits stay in place.
        InputFilter[] inputFilters = editText.getFilters();
        List<InputFilter> filterList = new ArrayList<>();
        if (inputFilters != null) {
            filterList.addAll(Arrays.asList(inputFilters));
        }
        // The new filter goes last, so it receives the output of the filters already set; calling
        // a helper twice adds a second copy of its filter.
        filterList.add(filter);
        // setFilters replaces the whole array, which is why the old filters were copied into the
        // list first.
        editText.setFilters(filterList.toArray(new InputFilter[filterList.size()]));

    }

}
