/*
 * Checks two number formatters: CrmStrUtils.toChineseNumber(100) gives "一百" with nothing after it,
 * and StringUtils.formatNumberWithCommas("-123456") groups digits after the minus sign and adds
 * two decimals.
 */
package com.sybefen.plugin.crm.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Numbers as the lists show them: Chinese numerals for product rows, grouped amounts. */
public class NumberTextTest {

    @Test
    public void aRoundHundredEndsWithoutZero() {
        assertEquals("一百", CrmStrUtils.toChineseNumber(100));
    }

    @Test
    public void aNegativeAmountHasNoCommaAfterItsSign() {
        assertEquals("-123,456.00", StringUtils.formatNumberWithCommas("-123456"));
    }
}
