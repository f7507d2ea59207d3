// Replaces the maker's common_utils StringUtils: number, distance, pinyin and text-width helpers.
package com.mibetra.fs.common_utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.widget.TextView;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class StringUtils {

    public static boolean isNullString(String s) {
        return s == null || s.trim().length() == 0 || "null".equalsIgnoreCase(s.trim());
    }

    public static int dip2px(float dp) {
        return FSScreen.dip2px(dp);
    }

    /** "1234567.891" gives "1,234,567.89"; empty or non-numeric input gives "". */
    public static String formatNumberWithCommas(String number) {
        if (TextUtils.isEmpty(number)) {
            return "";
        }
        try {
            return new DecimalFormat("#,##0.00").format(new BigDecimal(number.trim()).setScale(2, BigDecimal.ROUND_DOWN));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** Metres as "850米" below 1 km, else "1.5公里"; a negative distance gives "". */
    public static String formatDistance(double meters) {
        if (meters < 0) {
            return "";
        }
        if (meters < 1000) {
            return (int) meters + "米";
        }
        return new DecimalFormat("0.0").format(meters / 1000) + "公里";
    }

    public static String calcDistance(double meters) {
        return formatDistance(meters);
    }

    /** Hanzi become toneless lower-case pinyin, other characters stay as they are. */
    public static String getPingYin(String text) {
        if (text == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            String[] py = null;
            if (Character.toString(c).matches("[\\u4E00-\\u9FA5]")) {
                try {
                    py = PinyinHelper.toHanyuPinyinStringArray(c, format);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    py = null;
                }
            }
            sb.append(py != null && py.length > 0 ? py[0] : String.valueOf(c));
        }
        return sb.toString();
    }

    /** Width in pixels of text drawn at textSize sp. */
    public static int measureTextWidth(Context context, String text, int textSize) {
        TextPaint tp = new TextPaint();
        tp.setTextSize(FSScreen.getDisplayMetrics4(context).scaledDensity * textSize);
        return (int) tp.measureText(text == null ? "" : text);
    }

    /** Shortens text with "..." until it fits totalWidth pixels at textSize sp. */
    public static String truncateText(Context context, String text, int textSize, int totalWidth) {
        if (TextUtils.isEmpty(text) || totalWidth <= 0 || measureTextWidth(context, text, textSize) <= totalWidth) {
            return text;
        }
        int room = totalWidth - measureTextWidth(context, "...", textSize);
        for (int end = text.length() - 1; end > 0; end--) {
            if (measureTextWidth(context, text.substring(0, end), textSize) <= room) {
                return text.substring(0, end) + "...";
            }
        }
        return "...";
    }

    /** Sets text on the view at the largest size from maxTextSize down to minTextSize (sp) that fits. */
    public static void fitTextToView(Float scaledDensity, Float totalWidth, TextPaint tp, String text, int minTextSize, int maxTextSize, TextView tv) {
        if (tp == null || tv == null || TextUtils.isEmpty(text) || scaledDensity <= 0 || totalWidth <= 0 || minTextSize > maxTextSize) {
            return;
        }
        int size = maxTextSize;
        tp.setTextSize(size * scaledDensity);
        while (size > minTextSize && tp.measureText(text) > totalWidth) {
            size--;
            tp.setTextSize(size * scaledDensity);
        }
        tv.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, size);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setText(text);
    }
}
