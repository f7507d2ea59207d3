/*
 * Loads the refund list with a first page of twenty refunds, then answers the next-page request
 * with null and clicks the list's footer to load more. The follow-up request must carry the time
 * of the last refund shown. The empty answer must leave the twenty rows in place.
 */
package com.sybefen.plugin.crm.refund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mibetra.fs.ServerScreenTest;
import com.sybefen.cmviews.xlistview.XListView;
import com.sybefen.plugin.crm.order.TradeScreenServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Refunds (退款): the list asks for the user's refunds page by page. */
@RunWith(RobolectricTestRunner.class)
public class RefundListScreenTest {
    @Rule
    public TradeScreenServer server = new TradeScreenServer();

    @Test
    public void anEmptyNextPageKeepsTheRefunds() throws Exception {
        // Answers the filter lookup the screen makes with a single field entry.
        server.answer("FHE/EM1AEBL/UserFilter/GetFiltersByTableName",
                "{\"M1\":[],\"M2\":[],\"M3\":[{\"M1\":\"CreateTime\",\"M2\":1,\"M3\":\"创建时间\",\"M4\":true}]}");
        StringBuilder page = new StringBuilder();
        // Twenty refunds r0 to r19, each time one below the previous, so r19 ends with
        // 1765000000000 - 19 = 1764999999981.
        for (int i = 0; i < 20; i++) {
            page.append(i == 0 ? "" : ",").append("{\"M1\":\"r").append(i).append("\",\"M15\":")
                    .append(1765000000000L - i).append("}");
        }
        server.answer("FHE/EM1ACRM/TradeRefund/GetMyTradeRefundList", "{\"M1\":[" + page + "]}");
        RefundListActivity act = Robolectric.buildActivity(RefundListActivity.class,
                RefundListActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        server.settle();

        // The next page is answered with the literal null, the empty case under test.
        server.answer("FHE/EM1ACRM/TradeRefund/GetMyTradeRefundList", "null");
        XListView list = ServerScreenTest.find(act.getWindow().getDecorView(), XListView.class);
        // A footer click asks for the next page.
        list.getFooterView().performClick();
        server.settle();

        // The second request holds r19's time, the oldest one on the first page.
        assertTrue(server.body("FHE/EM1ACRM/TradeRefund/GetMyTradeRefundList").contains("1764999999981"));
        // The adapter count includes header and footer views, and subtracting them leaves only the
        // twenty data rows.
        assertEquals(20, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }
}
