/*
 * Registers one inventory record as the server's answer to the list call and opens
 * NewInventoryListActivity. After the queued work settles, it checks that the list request went
 * out and that the record's form and customer names are among the screen's texts. It then checks
 * that tapping the first InventoryInfo row starts InventoryDetailActivity with the record's ids as
 * extras.
 */
package com.sybefen.plugin.crm.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.mibetra.fs.pluginapi.crm.beans.InventoryInfo;
import com.sybefen.plugin.crm.order.TradeScreenServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Inventory checks (盘点): the list shows each check's form and customer, and a tap opens the
 * check's detail for its visit and form.
 */
@RunWith(RobolectricTestRunner.class)
public class InventoryListScreenTest {
    @Rule
    public TradeScreenServer server = new TradeScreenServer();

    @Test
    public void showsTheChecksAndOpensTheTappedOne() throws Exception {
        // In the record, M4 and M5 are the texts expected on screen, and M3 "v1" and M2 "t1" are
        // the ids the detail intent must carry.
        server.answer("FHE/EM1ACRM/Visit/GetInventoryList", "{\"M1\":[{\"M1\":\"vr1\",\"M2\":\"t1\",\"M3\":\"v1\","
                + "\"M4\":\"Stock check\",\"M5\":\"Acme Ltd\",\"M8\":\"cu1\",\"M10\":1765000000000,\"M11\":1}]}");
        NewInventoryListActivity act = Robolectric.buildActivity(NewInventoryListActivity.class,
                NewInventoryListActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        // The decor view is the root that both texts and tapFirst walk, so everything the
        // activity's window shows is searched.
        View root = act.getWindow().getDecorView();
        server.settle();

        assertNotNull(server.body("FHE/EM1ACRM/Visit/GetInventoryList"));
        List<String> texts = TradeScreenServer.texts(root);
        assertTrue(texts.toString(), texts.contains("Stock check"));
        assertTrue(texts.toString(), texts.contains("Acme Ltd"));

        // The assertion requires tapFirst to report a tap on a row bound to an InventoryInfo, so
        // it also proves the row was rendered.
        assertTrue(TradeScreenServer.tapFirst(root, InventoryInfo.class));
        Intent detail = shadowOf(act).getNextStartedActivity();
        assertEquals(InventoryDetailActivity.class.getName(), detail.getComponent().getClassName());
        // detail_id gets the visit id from M3 and detail_id_sub_1 gets the form id from M2. This
        // matches the order "v1", "t1" that the detail screen's test passes.
        assertEquals("v1", detail.getStringExtra("detail_id"));
        assertEquals("t1", detail.getStringExtra("detail_id_sub_1"));
    }
}
