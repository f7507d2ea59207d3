/*
 * Calls the module's two calculations with string inputs and compares the exact strings returned.
 * Inputs may carry thousands commas, results drop trailing zeros, the unit price is rounded to two
 * decimals, and the output always uses a decimal point.
 */
package com.sybefen.plugin.crm.metadata.module;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

/** Order product lines edited in the multi-form: discount % from subtotal and sale price, unit price from subtotal and quantity. */
@RunWith(RobolectricTestRunner.class)
public class OrderProductMultiFormEditModuleTest {

    private final OrderProductMultiFormEditModule module = new OrderProductMultiFormEditModule();

    @Test
    public void discountIsTheSubtotalAsPercentOfTheSalePrice() {
        assertEquals("80", module.calculateDiscountValue("80", "100"));
        // 1,000 of 8,000 is 12.5 percent, so the commas must be read as thousands separators
        // before dividing.
        assertEquals("12.5", module.calculateDiscountValue("1,000", "8,000"));
    }

    @Test
    public void unitPriceIsTheSubtotalPerPieceRoundedToCents() {
        assertEquals("62.5", module.calculateSalesPriceValue("250", "4"));
        // 100 / 3 = 33.333… rounds to 33.33, and 2,469 / 2 gives 1234.5 with no trailing zero.
        assertEquals("33.33", module.calculateSalesPriceValue("100", "3"));
        assertEquals("1234.5", module.calculateSalesPriceValue("2,469", "2"));
    }

    @Test
    public void unitPriceKeepsTheDecimalPointOnACommaLocale() {
        Locale saved = Locale.getDefault();
        // The German locale writes decimals with a comma. A result of 62.5 shows the formatting
        // does not follow the default locale. The finally block puts the saved locale back for the
        // other tests.
        Locale.setDefault(Locale.GERMANY);
        try {
            assertEquals("62.5", module.calculateSalesPriceValue("250", "4"));
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void zeroOrUnreadableDivisorGivesZero() {
        // A zero or empty divisor must give "0" rather than an exception or an infinite value.
        assertEquals("0", module.calculateDiscountValue("80", "0"));
        assertEquals("0", module.calculateSalesPriceValue("250", ""));
    }
}
