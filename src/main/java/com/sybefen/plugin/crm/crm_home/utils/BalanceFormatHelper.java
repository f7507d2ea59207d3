/*
 * Converts a money amount into a display number plus a Chinese currency unit: yuan, units of ten
 * thousand yuan, or units of a hundred million yuan. The scale is chosen by magnitude, and the
 * value is rounded before scaling.
 */
package com.sybefen.plugin.crm.crm_home.utils;

import android.text.TextUtils;

import com.sybefen.plugin.crm.utils.CrmStrUtils;

public class BalanceFormatHelper {
    public static class BalanceEntity {
        public String amount;
        public String unit;

        @Override
        public String toString() {
            return amount + unit;
        }
    }

    /**
     * The thresholds end in .5, so the comparison reflects the rounded value: 99999.4 stays in
     * yuan, while 99999.5 rounds to 100000 and moves to the 万 scale.
     */
    public static BalanceEntity format(final double input) {
        BalanceEntity result = new BalanceEntity();
        if (input < 99999.5) {
            // Adding 0.5 and truncating rounds half up for non-negative input, so 1234.6 becomes
            // 1235.
            long value = (long) (input + 0.5);
            result.amount = CrmStrUtils.formatGrouped(CrmStrUtils.formatTrimmedDouble(value));
            // Drops the last three characters of the formatted text when it has at least three,
            // and uses 0 when formatting returned nothing.
            if (!TextUtils.isEmpty(result.amount) && result.amount.length() >= 3) {
                result.amount = result.amount.substring(0, result.amount.length() - 3);
            } else if (TextUtils.isEmpty(result.amount)) {
                result.amount = "0";
            }
            result.unit = "元";
        } else if (input < 999999999.5) {
            long value = (long) (input + 0.5);
            // Adding 50 before dividing by 10000 rounds at the fourth decimal place: 123456
            // becomes 123506, which gives 12.3506 before the formatter runs.
            result.amount = CrmStrUtils.formatGrouped(CrmStrUtils.formatTrimmedDouble((value + 50) / 10000.0d));
            result.unit = "万元";
        } else {
            long value = (long) (input + 0.5);
            result.amount = CrmStrUtils.formatGrouped(CrmStrUtils.formatTrimmedDouble((value + 500000) / 100000000.0d));// 四舍五入后，用dobule左移8位
            result.unit = "亿元";
        }
        return result;
    }

    /**
     * Negative input is formatted by its absolute value and then prefixed with a minus sign.
     * Amounts below 9999.5 keep their fraction instead of rounding to whole yuan, and each
     * threshold is ten times lower than in format.
     */
    public static BalanceEntity formatSigned(final double input) {
        BalanceEntity result = new BalanceEntity();
        double roundedInput = input;
        if (input < 0) {
            result = formatSigned(-input);
            result.amount = "-" + result.amount;
        } else if (input < 9999.5) {
            // For example, 12.345 becomes 12.35 here before it is formatted.
            roundedInput += 0.005;// 保留两位有效数字,这里的目的是为了四舍五入
            result.amount = CrmStrUtils.formatGrouped(CrmStrUtils.formatTrimmedDouble(roundedInput));
            result.unit = "元";
        } else if (input < 99999999.5) {
            long value = (long) (input + 0.5);
            result.amount = CrmStrUtils.formatGrouped(CrmStrUtils.formatTrimmedDouble((value + 50) / 10000.0d));
            result.unit = "万元";
        } else {
            long value = (long) (input + 0.5);
            result.amount = CrmStrUtils.formatGrouped(CrmStrUtils.formatTrimmedDouble((value + 500000) / 100000000.0d));// 四舍五入后，用dobule左移8位
            result.unit = "亿元";
        }
        return result;
    }
}
