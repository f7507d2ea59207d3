/*
 * Uses a TradeScreenServer rule, not the ServerScreenTest base, for canned answers and settling.
 * The first test builds the scan screen to add a customer from a card's company, recreates it
 * immediately, and then expects the card-scan title. The second turns on the stored save-locally
 * preference, answers the contact field list and the add call, and taps save. It then checks that
 * the contact reached the server, that a system contact insert started with the card's name, and
 * that the preference is still on.
 */
package com.sybefen.plugin.crm.metadata.scanmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.ContactsContract;

import com.mibetra.fs.context.FSContextManager;

import com.mibetra.fs.pluginapi.contact.beans.LocalContactEntity;
import com.sybefen.plugin.crm.metadata.scanmp.activity.ScanAddCustomerContactTabAct;
import com.sybefen.plugin.crm.metadata.scanmp.beans.ScanAddConfig;
import com.sybefen.plugin.crm.order.TradeScreenServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * The card-scan customer screen: turned before the customer check has chosen a panel, it opens again;
 * a contact saved from it follows the save-locally choice of the add-contact screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanAddCustomerScreenTest {
    /**
     * As a JUnit rule, the server is set up and torn down around each test.
     */
    @Rule
    public TradeScreenServer server = new TradeScreenServer();

    @Test
    public void recreatedBeforeAPanelIsChosenOpensAgain() throws Exception {
        ScanAddConfig config = ScanAddConfig.builder().addCustomer(true).localContactEntity(new LocalContactEntity().setCompany("北辰贸易"))
                .customerRecordType("default__c").build();
        ActivityController<ScanAddCustomerContactTabAct> controller = Robolectric.buildActivity(ScanAddCustomerContactTabAct.class,
                ScanAddCustomerContactTabAct.getIntent(RuntimeEnvironment.getApplication(), config)).setup();
        // There is no settle before recreate, so the screen is rebuilt before any answer has been
        // processed.
        controller.recreate();
        server.settle();
        List<String> texts = TradeScreenServer.texts(controller.get().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("扫名片"));
    }

    @Test
    public void contactSavedFromACardIsAlsoSavedLocallyWhenThatIsTheChoice() throws Exception {
        // The preference is written before the screen starts, so the screen sees the save-locally
        // choice already on.
        FSContextManager.getGlobalContext().getSPOperator("add_contact_file").save("add_contact_save_local", true);
        // Two user-defined contact fields, one with api name Name, give the form inputs for the
        // card's data.
        server.answer("FHE/EM1ACRM/UserDefinedField/GetUserDefinedFieldListByOwnerType",
                "{\"M1\":[{\"M1\":\"f1\",\"M4\":\"Name\",\"M5\":\"姓名\",\"M6\":2,\"M7\":true},"
                        + "{\"M1\":\"f2\",\"M4\":\"CustomerID\",\"M5\":\"客户名称\",\"M6\":16}],\"M2\":1}");
        // The add call answers with the new contact's id and name.
        server.answer("FHE/EM1ACRM/Contact/AddContact", "{\"M1\":{\"mContactID\":\"k1\",\"mName\":\"Han Meimei\"},\"M2\":false}");
        ScanAddConfig config = ScanAddConfig.builder().addContact(true)
                .localContactEntity(new LocalContactEntity().setName("Han Meimei")).build();
        ScanAddCustomerContactTabAct act = Robolectric.buildActivity(ScanAddCustomerContactTabAct.class,
                ScanAddCustomerContactTabAct.getIntent(RuntimeEnvironment.getApplication(), config)).setup().get();
        server.settle();
        TradeScreenServer.find(act.getWindow().getDecorView(), "保存").performClick();
        server.settle();

        assertNotNull(server.body("FHE/EM1ACRM/Contact/AddContact"));
        // getNextStartedActivity pops the first intent the activity started, so the contact insert
        // must be the first one started.
        Intent local = shadowOf(act).getNextStartedActivity();
        assertNotNull(local);
        assertEquals(ContactsContract.Intents.Insert.ACTION, local.getAction());
        assertEquals("Han Meimei", local.getStringExtra(ContactsContract.Intents.Insert.NAME));
        // Saving must not reset the preference.
        assertTrue(FSContextManager.getGlobalContext().getSPOperator("add_contact_file").getBoolean("add_contact_save_local"));
    }
}
