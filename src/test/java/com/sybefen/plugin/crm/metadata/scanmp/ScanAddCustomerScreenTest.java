/*
 * Builds the card-scan customer tab screen from a ScanAddConfig that adds a customer with company
 * 北辰贸易 and record type default__c. It recreates the screen straight after setup and only then
 * settles. The rebuilt screen must still show its 扫名片 text. No answers are registered, so only the
 * screen's own text is checked.
 */
package com.sybefen.plugin.crm.metadata.scanmp;

import static org.junit.Assert.assertTrue;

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

/** The card-scan customer screen, turned before the customer check has chosen a panel, opens again. */
@RunWith(RobolectricTestRunner.class)
public class ScanAddCustomerScreenTest {
    @Rule
    public TradeScreenServer server = new TradeScreenServer();

    @Test
    public void recreatedBeforeAPanelIsChosenOpensAgain() throws Exception {
        ScanAddConfig config = ScanAddConfig.builder().addCustomer(true).localContactEntity(new LocalContactEntity().setCompany("北辰贸易"))
                .customerRecordType("default__c").build();
        ActivityController<ScanAddCustomerContactTabAct> controller = Robolectric.buildActivity(ScanAddCustomerContactTabAct.class,
                ScanAddCustomerContactTabAct.getIntent(RuntimeEnvironment.getApplication(), config)).setup();
        // recreate runs before settle, so the screen is torn down and rebuilt while its customer
        // check is still pending.
        controller.recreate();
        server.settle();
        List<String> texts = TradeScreenServer.texts(controller.get().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("扫名片"));
    }
}
