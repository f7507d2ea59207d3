/*
 * Drives the customer list against a rule-managed server and reads the texts of the decor view.
 * The list request is answered with one customer plus a text under M2, and the activity is built
 * from its own getIntent before the server is settled. Tapping the first view tied to a
 * CustomerInfo must start the detail activity with that customer's ID. Building that detail from
 * the captured intent must raise a dialog and send no detail request. The same server rule serves
 * every step, so its recorded requests cover both screens.
 */
package com.sybefen.plugin.crm.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.sybefen.crmserver.CrmServer;
import com.sybefen.plugin.crm.customer.detail.CustomerDetailAct;
import com.sybefen.plugin.crm.order.TradeScreenServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The customer list as the home menu opens it: the server's customers and recycling rule show, a
 * tap opens the customer's detail, and the detail stays behind its licence check.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerListScreenTest {
    @Rule
    public TradeScreenServer server = new TradeScreenServer();

    @Test
    public void listsTheServersCustomersAndOpensTheTappedOnesDetail() throws Exception {
        server.answer("FHE/EM1ACRM/Customer/GetCustomerList",
                "{\"M1\":[{\"customerID\":\"c1\",\"name\":\"Acme Ltd\",\"mShowName\":\"Acme Ltd\",\"mShowHouseNo\":\"1 Main St\"}],\"M2\":\"30天未跟进将收回\"}");
        CustomerListActivity list = Robolectric.buildActivity(CustomerListActivity.class,
                CustomerListActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        server.settle();

        List<String> texts = TradeScreenServer.texts(list.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Acme Ltd"));
        assertTrue(texts.toString(), texts.contains("1 Main St"));
        assertTrue(texts.toString(), texts.contains("30天未跟进将收回"));

        assertTrue(TradeScreenServer.tapFirst(list.getWindow().getDecorView(), CustomerInfo.class));
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(CustomerDetailAct.class.getName(), detail.getComponent().getClassName());
        assertEquals("c1", detail.getStringExtra("detail_id"));

        Robolectric.buildActivity(CustomerDetailAct.class, detail).setup();
        server.settle();
        // getLatestDialog returns the most recent dialog shown, so it is read right after the
        // detail settles, and the refusal text must be inside it.
        Dialog refused = ShadowDialog.getLatestDialog();
        assertNotNull(refused);
        assertTrue(TradeScreenServer.texts(refused.getWindow().getDecorView()).contains("当前模块不可用"));
        // Every recorded request from either screen is scanned, so a detail load sent at any point
        // during the test fails it.
        for (CrmServer.Request r : server.requests()) {
            assertFalse(r.action, r.action.startsWith("Customer/GetCustomerDetails"));
        }
    }
}
