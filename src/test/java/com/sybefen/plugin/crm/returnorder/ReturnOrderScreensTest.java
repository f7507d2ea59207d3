/*
 * Uses the TradeScreenServer rule for canned answers. It first opens the return order list, waits
 * for the exchange, and checks that the list request went out and that the amount 300 is shown. It
 * then queues the three answers the add form reads and opens the form. The form must have built
 * its view pager, must not be finishing, and must show both tab titles.
 */
package com.sybefen.plugin.crm.returnorder;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.order.TradeScreenServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/**
 * Return orders: the list shows the server's return orders with their amounts, and the add form
 * (tabs for the basic fields and the returned products) opens with the server's order rules.
 */
@RunWith(RobolectricTestRunner.class)
public class ReturnOrderScreensTest {
    @Rule
    public TradeScreenServer server = new TradeScreenServer();

    @Test
    public void listShowsReturnOrdersAndTheAddFormOpens() throws Exception {
        // One return order with amount 300; its other fields stand as given.
        server.answer("FHE/EM1ACRM/ReturnOrder/GetReturnOrderList", "{\"M1\":[{\"M1\":\"r1\",\"M2\":\"TH-0001\","
                + "\"M3\":\"cu1\",\"M4\":\"Acme Ltd\",\"M5\":\"o1\",\"M7\":\"300\",\"M10\":1,\"M20\":1765000000000,\"M28\":1765000000000}]}");
        ReturnOrderListAct list = Robolectric.buildActivity(ReturnOrderListAct.class,
                ReturnOrderListAct.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        server.settle();
        assertNotNull(server.body("FHE/EM1ACRM/ReturnOrder/GetReturnOrderList"));
        List<String> texts = TradeScreenServer.texts(list.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("300"));

        // The form reads the order rules first: return orders with their own workflow here.
        server.answer("FHE/EM1ACRM/BasicSetting/GetConfigInfoListByKeys",
                "{\"M1\":[{\"M1\":16,\"M2\":\"1,0,0,0\"},{\"M1\":22,\"M2\":\"1\"}]}");
        // An empty workflow definition and an empty custom field list.
        server.answer("FHE/EM1ACRM/WorkFlow/GetWorkFlowDefinition", "{\"M1\":{}}");
        server.answer("FHE/EM1ACRM/UserDefinedField/GetUserDefinedFieldListByOwnerType", "{\"M1\":[],\"M2\":1}");
        AddOrEditReturnOrderTabAct add = Robolectric.buildActivity(AddOrEditReturnOrderTabAct.class,
                AddOrEditReturnOrderTabAct.getAddIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Lets the config, workflow and field calls finish before the form is inspected.
        server.settle();
        assertNotNull(add.findViewById(R.id.view_pager));
        // The form stays open after reading these answers.
        assertFalse(add.isFinishing());
        texts = TradeScreenServer.texts(add.getWindow().getDecorView());
        // 基本信息 (basic info) and 退单产品 (returned products) are the two tab titles.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("基本信息", "退单产品")));
    }
}
