/*
 * Display text helpers: numeric strings with thousands separators and two decimals, TextPaint
 * measuring and ellipsizing scaled from DisplayMetrics, distance labels, and shrinking a
 * TextView's font to fit a width.
 */
package com.sybefen.plugin.crm.utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import java.text.DecimalFormat;

public class StringUtils {
    private static String ellipsis = "...";
    private static int noValue = -1;

    public static String formatNumberWithCommas(String str) {
        if(TextUtils.isEmpty(str)) {
            return "";
        } else {
            // Only numeric input is formatted
            try {
                // Parsing only validates, and any string that Double.valueOf rejects yields an
                // empty result.
                double e = Double.valueOf(str).doubleValue();
            } catch (Exception ex) {
                return "";
            }

            String dec = "00";
            // Decimals are cut or padded to two digits, so "1234567.891" keeps "89" and "5.5"
            // gives "50"; input without a point gets "00".
            if(str.indexOf(".") != -1) {
                String intPart = str.substring(0, str.indexOf("."));
                dec = str.substring(str.indexOf(".") + 1);
                if(dec.length() > 2) {
                    dec = dec.substring(0, 2);
                } else {
                    for(int i = 0; i < 2 - dec.length(); ++i) {
                        dec = dec + "0";
                    }
                }

                str = intPart;
            }

            // Positions count from the rightmost integer digit; a comma goes before every third
            // one unless it is the first digit.
            int position = 1;
            String res = "";

            for(int i1 = str.length() - 1; i1 >= 0; --i1) {
                res = str.charAt(i1) + res;
                // The digit check skips a comma after a leading sign, so "-123" gives "-123.00",
                // while "1234567" gives "1,234,567".
                if(position % 3 == 0 && i1 != 0 && Character.isDigit(str.charAt(i1 - 1))) {
                    res = "," + res;
                }

                ++position;
            }

            res = res + "." + dec;
            return res;
        }
    }

    public static String truncateText(Context context, String text, int textSize, int totalWidth) {
        DisplayMetrics dm = FSScreen.getDisplayMetrics(context);
        TextPaint tp = new TextPaint();
        tp.setTextSize(dm.scaledDensity * (float)textSize);
        int dotWidth = (int)tp.measureText(ellipsis);
        // Text comes back unchanged when it fits, is empty, or totalWidth is not positive;
        // textSize is in sp and is scaled by scaledDensity.
        if(totalWidth > 0 && !TextUtils.isEmpty(text) && (int)tp.measureText(text) > totalWidth) {
            int removePreWidth = totalWidth - dotWidth;
            int maxLength = text.length();
            String result = "";

            // Drops one trailing character per step until the prefix is narrower than totalWidth
            // minus the ellipsis width; if even the empty prefix fails, the result is empty.
            for(int i = 0; i < maxLength; ++i) {
                result = text.substring(0, maxLength - i - 1);
                if((int)tp.measureText(result) <= removePreWidth - 1) {
                    result = result + ellipsis;
                    break;
                }
            }

            return result;
        } else {
            return text;
        }
    }

    public static int measureTextWidth(Context context, String text, int textSize) {
        DisplayMetrics dm = FSScreen.getDisplayMetrics(context);
        TextPaint tp = new TextPaint();
        tp.setTextSize(dm.scaledDensity * (float)textSize);
        return (int)tp.measureText(text);
    }

    public static String formatDistance(double meters) {
        int intMetters = (int)meters;
        String result;
        // Values of 100 m or more become kilometers with one decimal, so 1234 gives "1.2" plus a
        // unit suffix; exactly -1 after truncation gives "", and other values show whole meters.
        if(intMetters > 99) {
            DecimalFormat df = new DecimalFormat();
            String style = "0.0";
            df.applyPattern(style);
            df.setParseBigDecimal(true);
            double val = meters / 1000.0D;
            result = df.format(val) + "\u516c\u91cc";
        } else if(intMetters == -1) {
            result = "";
        } else {
            result = intMetters + "\u7c73";
        }

        return result;
    }

    public static void fitTextToView(Float density, Float totalWidth, TextPaint tp, String text, int minTextSize, int defaultTextSize, TextView tv) {
        // Does nothing unless every argument is usable; density and totalWidth are unboxed, so a
        // null there throws.
        if(tp != null && tv != null && !TextUtils.isEmpty(text) && !(density.floatValue() <= 0.0F) && !(totalWidth.floatValue() <= 0.0F) && minTextSize > 0 && defaultTextSize >= minTextSize) {
            tp.setTextSize((float)defaultTextSize * density.floatValue());

            // Shrinks one size at a time but never below minTextSize: default 16, min 12 and
            // density 2 start at 32 px and stop at the first size that fits.
            for(float textWidth = tp.measureText(text); defaultTextSize > minTextSize && textWidth > totalWidth.floatValue(); textWidth = tp.measureText(text)) {
                --defaultTextSize;
                tp.setTextSize((float)defaultTextSize * density.floatValue());
            }

            // The final size is applied in dip units, and end ellipsizing handles text still too
            // wide at minTextSize.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float)defaultTextSize);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setText(text);
        }
    }
}
