/*
 * Turns comma-grouped number strings from the order-product edit form into derived values for the
 * Weex page. Both @JSMethod calls run off the UI thread. Each one strips commas, parses both
 * inputs with SafeStrUtils, divides with a zero-divisor guard and formats the quotient.
 */
package com.sybefen.plugin.crm.metadata.module;

import com.sybefen.plugin.crm.utils.CrmStrUtils;
import com.sybefen.plugin.crm.utils.SafeStrUtils;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;

import java.util.Locale;

/**
 * Desc: 订单产品编辑的weex module
 */
public class OrderProductMultiFormEditModule extends WXModule {
    /**
     * content must be non-null. Every comma is removed, so "1,234.5" becomes "1234.5".
     */
    public String deleteComma(String content) {
        return content.replace(",", "");
    }

    @JSMethod(uiThread = false)
    public String calculateDiscountValue(String subtotal, String salePrice) {
        double fAmount = SafeStrUtils.parseDoubleSafe(deleteComma(subtotal));
        double fSalePrice = SafeStrUtils.parseDoubleSafe(deleteComma(salePrice));
        // The quotient is scaled to a percentage. For example, subtotal "1,200" and salePrice
        // "1,500" give 1200 / 1500 * 100 = 80. A zero salePrice yields 0 instead of Infinity.
        double result = fSalePrice != 0 ? fAmount / fSalePrice * 100 : 0d;
        return CrmStrUtils.formatTrimmedDouble(result);
    }

    @JSMethod(uiThread = false)
    public String calculateSalesPriceValue(String subtotal, String amount) {
        double fAmount = SafeStrUtils.parseDoubleSafe(deleteComma(subtotal));
        double fSubTotal = SafeStrUtils.parseDoubleSafe(deleteComma(amount));
        // The first argument is divided by the second, and a zero divisor gives 0. Locale.US keeps
        // "." as the decimal separator. For example, 250 / 3 is formatted as "83.33" before
        // trimming.
        double result = fSubTotal != 0 ? fAmount / fSubTotal : 0d;
        return CrmStrUtils.trimTrailingZeros(String.format(Locale.US, "%.2f", result));
    }
}
