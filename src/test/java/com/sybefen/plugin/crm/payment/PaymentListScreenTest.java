/*
 * Tests the payment list against a fresh TradeScreenServer. The first test answers one payment,
 * checks its status text, and checks that tapping its row starts the detail with its id. The
 * second test fills a first page of 20 payments and then swaps in an answer the client cannot
 * read. It taps the footer to load the next page and checks both the request sent and that the
 * footer left its loading text.
 */
package com.sybefen.plugin.crm.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.mibetra.fs.ServerScreenTest;
import com.mibetra.fs.pluginapi.crm.beans.TradePaymentInfo;
import com.sybefen.cmviews.xlistview.XListView;
import com.sybefen.plugin.crm.order.TradeScreenServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Payments (回款): the list asks for the user's payments, shows each with its status, and a tap
 * opens that payment's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentListScreenTest {
    @Rule
    public TradeScreenServer server = new TradeScreenServer();

    @Test
    public void showsThePaymentsAndOpensTheTappedOne() throws Exception {
        // One payment with id p1, which the tapped row must carry to the detail screen.
        server.answer("FHE/EM1ACRM/TradePayment/GetMyTradePaymentList", "{\"M1\":[{\"M1\":\"p1\",\"M2\":\"o1\","
                + "\"M3\":1765000000000,\"M4\":\"500\",\"M8\":1,\"M16\":1765000000000,\"M19\":\"cu1\",\"M22\":\"Acme Ltd\"}]}");
        PaymentListActivity act = Robolectric.buildActivity(PaymentListActivity.class,
                PaymentListActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        View root = act.getWindow().getDecorView();
        server.settle();

        assertNotNull(server.body("FHE/EM1ACRM/TradePayment/GetMyTradePaymentList"));
        List<String> texts = TradeScreenServer.texts(root);
        // 审核中 is the status text this payment's answer must show.
        assertTrue(texts.toString(), texts.contains("审核中"));

        assertTrue(TradeScreenServer.tapFirst(root, TradePaymentInfo.class));
        Intent detail = shadowOf(act).getNextStartedActivity();
        assertEquals(PaymentDetailAct.class.getName(), detail.getComponent().getClassName());
        assertEquals("p1", detail.getStringExtra("detail_id"));
    }

    @Test
    public void aFailedNextPageStopsTheLoadingFooter() throws Exception {
        // This replaces the rule's empty filter answer with one sort entry on SubmitTime (提交时间).
        server.answer("FHE/EM1AEBL/UserFilter/GetFiltersByTableName",
                "{\"M1\":[],\"M2\":[],\"M3\":[{\"M1\":\"SubmitTime\",\"M2\":1,\"M3\":\"提交时间\",\"M4\":true}]}");
        // A full page of 20 payments makes the list offer a next page.
        StringBuilder page = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            // M9 counts down with i: p0 gets 1765000000000 and p19 gets 1765000000000 − 19 =
            // 1764999999981.
            page.append(i == 0 ? "" : ",").append("{\"M1\":\"p").append(i).append("\",\"M4\":\"500\",\"M8\":1,")
                    .append("\"M9\":").append(1765000000000L - i).append(",\"M22\":\"Acme Ltd\"}");
        }
        server.answer("FHE/EM1ACRM/TradePayment/GetMyTradePaymentList", "{\"M1\":[" + page + "]}");
        PaymentListActivity act = Robolectric.buildActivity(PaymentListActivity.class,
                PaymentListActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        server.settle();

        // The next page's answer cannot be read, so loading it fails.
        server.answer("FHE/EM1ACRM/TradePayment/GetMyTradePaymentList", "\"unreadable\"");
        // The footer belongs to the XListView, so the list is found by type rather than by text.
        XListView list = ServerScreenTest.find(act.getWindow().getDecorView(), XListView.class);
        list.getFooterView().performClick();
        server.settle();

        // The next page was asked for after the last payment's submit time.
        assertTrue(server.body("FHE/EM1ACRM/TradePayment/GetMyTradePaymentList").contains("1764999999981"));
        List<String> footer = TradeScreenServer.texts(list.getFooterView());
        // After a failed load the footer must no longer show the loading text.
        assertFalse(footer.toString(), footer.contains("正在加载…"));
    }
}
