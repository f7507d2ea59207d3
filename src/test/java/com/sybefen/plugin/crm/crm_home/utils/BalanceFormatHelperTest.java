/*
 * Plain Robolectric tests of BalanceFormatHelper.format and formatSigned, each comparing the
 * amount and unit fields of the returned entity through assertShown.
 */
package com.sybefen.plugin.crm.crm_home.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How the home cards show a money amount: number and unit, rounded, with the unit by size. */
@RunWith(RobolectricTestRunner.class)
public class BalanceFormatHelperTest {

    private static void assertShown(String amount, String unit, BalanceFormatHelper.BalanceEntity e) {
        assertEquals(amount, e.amount);
        assertEquals(unit, e.unit);
    }

    @Test
    public void smallAmountsAreWholeYuanWithGroupedDigits() {
        assertShown("0", "元", BalanceFormatHelper.format(0));
        // Below the wan range the amount is rounded to whole yuan with grouped digits, so 12345.6
        // shows as 12,346 and 99999.4 as 99,999.
        assertShown("12,346", "元", BalanceFormatHelper.format(12345.6));
        assertShown("99,999", "元", BalanceFormatHelper.format(99999.4));
    }

    @Test
    public void amountsFromOneHundredThousandAreShownInWan() {
        // 99999.5 already shows in wan: 99999.5 / 10000 is printed as 10.00 with two decimals.
        assertShown("10.00", "万元", BalanceFormatHelper.format(99999.5));
        assertShown("12.35", "万元", BalanceFormatHelper.format(123456));
        // Wan stays in use well above one hundred thousand: 250000000 / 10000 = 25000 shows as
        // 25,000.00.
        assertShown("25,000.00", "万元", BalanceFormatHelper.format(250000000));
    }

    @Test
    public void amountsFromOneBillionAreShownInYi() {
        // 1000000000 / 100000000 = 10 shows as 10.00 亿元.
        assertShown("10.00", "亿元", BalanceFormatHelper.format(1000000000));
    }

    @Test
    public void signedFormatKeepsCentsAndSwitchesToWanAtTenThousand() {
        assertShown("9,999.40", "元", BalanceFormatHelper.formatSigned(9999.4));
        // The signed format keeps cents and switches to wan lower down. 9999.4 stays as 9,999.40
        // 元, while 9999.5 shows as 1.00 万元.
        assertShown("1.00", "万元", BalanceFormatHelper.formatSigned(9999.5));
        // A negative amount keeps its minus sign and two decimals, so -12.345 shows as -12.35.
        assertShown("-12.35", "元", BalanceFormatHelper.formatSigned(-12.345));
    }
}
