/*
 * Checks that TradeCardAdapter, after setCards(null), still shows cards later passed to addCards:
 * two appended cards give a count of 2.
 */
package com.sybefen.plugin.crm.trade.adapter;

import static org.junit.Assert.assertEquals;

import com.sybefen.plugin.crm.trade.beans.CustomerTradeCardInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The trade card list: a page set, then the next pages appended. */
@RunWith(RobolectricTestRunner.class)
public class TradeCardAdapterTest {

    @Test
    public void aPageAddedAfterAnEmptySetIsShown() {
        TradeCardAdapter adapter = new TradeCardAdapter(RuntimeEnvironment.getApplication());
        // Null is the empty first page the test starts from before the next page is appended.
        adapter.setCards(null);

        adapter.addCards(Arrays.asList(new CustomerTradeCardInfo(), new CustomerTradeCardInfo()));

        assertEquals(2, adapter.getCount());
    }
}
