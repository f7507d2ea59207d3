/*
 * Opens the add-contract form against TradeScreenServer, submits it without filling anything in,
 * and checks both the request and the result handed back. Only AddContract is answered, yet the
 * form's request for field definitions is still recorded.
 */
package com.sybefen.plugin.crm.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.sybefen.plugin.crm.order.TradeScreenServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A new contract: the form asks for the contract's custom fields, submitting sends AddContract,
 * and the new contract's id goes back to the caller.
 */
@RunWith(RobolectricTestRunner.class)
public class ContractAddScreenTest {
    @Rule
    public TradeScreenServer server = new TradeScreenServer();

    @Test
    public void submittingAddsTheContractAndReturnsItsId() throws Exception {
        server.answer("FHE/EM1ACRM/Contract/AddContract", "{\"M1\":\"c9\"}");
        AddOrEditContractActivity act = Robolectric.buildActivity(AddOrEditContractActivity.class,
                AddOrEditContractActivity.getAddIntent(RuntimeEnvironment.getApplication())).setup().get();
        server.settle();
        // A posted body shows that the form asked for its field definitions after it opened.
        assertNotNull(server.body("FHE/EM1ACRM/UserDefinedField/GetUserDefinedFieldListByOwnerType"));

        View submit = TradeScreenServer.find(act.getWindow().getDecorView(), "提交");
        assertNotNull(submit);
        submit.performClick();
        server.settle();

        assertNotNull(server.body("FHE/EM1ACRM/Contract/AddContract"));
        assertTrue(act.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        // The id c9 from M1 of the AddContract answer comes back as the dataID extra.
        assertEquals("c9", shadowOf(act).getResultIntent().getStringExtra("dataID"));
    }
}
