/*
 * Checks ProductUtil.calculateTotal, which takes amount, price and a discount percentage as
 * strings and returns the total as a string, and ProductUtil.isPositiveAmount on numeric and
 * non-numeric text.
 */
package com.sybefen.plugin.crm.trade.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The total of an order's product line: amount × price × discount%. */
@RunWith(RobolectricTestRunner.class)
public class ProductUtilTest {

    @Test
    public void totalAppliesThePercentDiscount() {
        // Worked cases: 3 × 90 × 10% = 27 and 5 × 100 × 50% = 250, both without decimals; a zero
        // amount gives "0".
        assertEquals("27", ProductUtil.calculateTotal("3", "90", "10"));
        assertEquals("250", ProductUtil.calculateTotal("5", "100", "50"));
        assertEquals("0", ProductUtil.calculateTotal("0", "100", "50"));
    }

    @Test
    public void aFractionalPriceGivesAPlainMoneyTotal() {
        // 3 × 100 × 0.1% = 0.3, expected exactly as "0.3" with no trailing zeros or exponent.
        assertEquals("0.3", ProductUtil.calculateTotal("3", "100", "0.1"));
    }

    @Test
    public void missingOrNonNumericInputGivesNoTotal() {
        // Empty, null or non-numeric input in any position gives "" rather than an exception.
        assertEquals("", ProductUtil.calculateTotal("", "100", "50"));
        assertEquals("", ProductUtil.calculateTotal("2", null, "50"));
        assertEquals("", ProductUtil.calculateTotal("2", "100", "abc"));
    }

    @Test
    public void onlyAmountsAboveZeroArePositive() {
        // Only values strictly above zero pass; zero, negatives, text and the empty string all
        // fail.
        assertTrue(ProductUtil.isPositiveAmount("0.5"));
        assertFalse(ProductUtil.isPositiveAmount("0"));
        assertFalse(ProductUtil.isPositiveAmount("-1"));
        assertFalse(ProductUtil.isPositiveAmount("x"));
        assertFalse(ProductUtil.isPositiveAmount(""));
    }
}
