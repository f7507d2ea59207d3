/*
 * Answers the pool list and the pool-customer list, opens the high seas list, and checks that the
 * first pool titles the screen and is the only pool whose ID reaches the customer request. A
 * second test answers the pool request with an empty object and clicks the button whose text is
 * "公海". It passes if the click throws nothing.
 */
package com.sybefen.plugin.crm.customer.highsea;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.sybefen.plugin.crm.order.TradeScreenServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The high seas list as the home menu opens it: the first of the user's pools and its customers. */
@RunWith(RobolectricTestRunner.class)
public class HighSeaListScreenTest {
    @Rule
    public TradeScreenServer server = new TradeScreenServer();

    @Test
    public void showsTheFirstPoolAndAsksForItsCustomers() throws Exception {
        server.answer("FHE/EM1ACRM/HighSeas/GetMyHighSeas",
                "{\"M1\":[{\"M1\":\"hs1\",\"M2\":\"East pool\",\"M7\":3},{\"M1\":\"hs2\",\"M2\":\"West pool\",\"M7\":5}]}");
        server.answer("FHE/EM1ACRM/Customer/GetHSCustomerList",
                "{\"M1\":[{\"customerID\":\"c2\",\"name\":\"Pool Co\",\"mShowName\":\"Pool Co\"}],\"M2\":1}");
        HighSeaListActivity act = Robolectric.buildActivity(HighSeaListActivity.class,
                HighSeaListActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        server.settle();

        List<String> texts = TradeScreenServer.texts(act.getWindow().getDecorView());
        // The title joins the first pool's M2 with its M7 count: "East pool" and 3 give "East
        // pool(未分配0/3)".
        assertTrue(texts.toString(), texts.contains("East pool(未分配0/3)"));
        assertTrue(texts.toString(), texts.contains("Pool Co"));
        String body = server.body("FHE/EM1ACRM/Customer/GetHSCustomerList");
        assertNotNull(body);
        // hs1 being present and hs2 absent shows that only the first pool's customers were asked
        // for.
        assertTrue(body, body.contains("hs1") && !body.contains("hs2"));
    }

    @Test
    public void switchButtonDoesNothingWhenTheUserHasNoPools() throws Exception {
        server.answer("FHE/EM1ACRM/HighSeas/GetMyHighSeas", "{}");
        HighSeaListActivity act = Robolectric.buildActivity(HighSeaListActivity.class,
                HighSeaListActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        server.settle();

        // The answer has no M1 list, so there is no pool to switch to, and the click must do
        // nothing instead of failing.
        View button = TradeScreenServer.find(act.getWindow().getDecorView(), "公海");
        assertNotNull(button);
        button.performClick();
    }
}
