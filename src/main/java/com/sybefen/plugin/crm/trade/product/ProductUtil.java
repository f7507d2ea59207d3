/*
 * Static helpers for product order figures: the line total from quantity, discount percent and
 * unit price, a positive-quantity check, and removal of leading zeros.
 */
package com.sybefen.plugin.crm.trade.product;

import android.text.TextUtils;

import java.math.BigDecimal;

public class ProductUtil {

    //计算产品总价
    public static String calculateTotal(String amount, String discount, String price) {
        // Returns "" when any input is empty or fails to parse, so callers get a blank total
        // instead of an exception.
        if (TextUtils.isEmpty(amount) || TextUtils.isEmpty(discount) || TextUtils.isEmpty(price)) {
            return "";
        }
        double dAmount, dDiscount, dPrice;
        try {
            dAmount = Double.valueOf(amount);
            dDiscount = Double.valueOf(discount);
            dPrice = Double.valueOf(price);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        // BigDecimal.valueOf(double) keeps each input's short decimal form, so the product stays a plain decimal.
        BigDecimal bd = BigDecimal.valueOf(dAmount).multiply(BigDecimal.valueOf(dDiscount))
                .multiply(BigDecimal.valueOf(dPrice)).movePointLeft(2);
        // For amount "3", discount "90" and price "10.5" the product is 2835.0, movePointLeft(2)
        // gives 28.35, and stripping trailing zeros returns "28.35".
        return bd.stripTrailingZeros().toPlainString();
    }

    public static boolean isPositiveAmount(String amount) {
        boolean isOk = false;
        if (!TextUtils.isEmpty(amount)) {
            try {
                // Any parse failure leaves isOk false, so "abc", "0" and "-1" all return false.
                isOk = Double.valueOf(amount) > 0;
            } catch (Exception e) {
            }
        }
        return isOk;
    }

    //剥离前置0
    public static String stripLeadingZeros(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        // Only zeros at the very start are removed, so "0012" becomes "12" and "000" becomes "".
        return value.replaceAll("^(0+)", "");
    }
}
