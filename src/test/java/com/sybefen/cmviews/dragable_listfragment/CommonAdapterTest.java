/*
 * Checks that CommonAdapter.syncDisplayList, called on an adapter over a three-item list, keeps
 * the count at three and leaves the caller's list unchanged in content and order.
 */
package com.sybefen.cmviews.dragable_listfragment;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonAdapterTest {

    @Test
    public void syncingTheDisplayListAgainKeepsTheItems() {
        List<String> items = new ArrayList<String>(Arrays.asList("a", "b", "c"));
        // The layout id 0 and the empty bindView are enough because no view is ever bound, and
        // only the list handling is exercised.
        CommonAdapter<String> adapter = new CommonAdapter<String>(RuntimeEnvironment.getApplication(), 0, items) {
            @Override
            public void bindView(ViewHolder holder, String item, int position) {
            }
        };
        adapter.syncDisplayList();
        assertEquals(3, adapter.getCount());
        // Checking the caller's own list catches a sync that clears or reorders the source it was
        // given.
        assertEquals(Arrays.asList("a", "b", "c"), items);
    }
}
