/*
 * Three tests against a TradeScreenServer rule: the order list with one canned order, the add form
 * with a canned layout and config, and the change log with two pages of canned entries. Each test
 * registers answers, starts the screen, then calls settle so requests are answered and views
 * updated. Only then does it read request bodies with body or view texts with texts. The changes
 * helper builds the log answers, so the paging test can serve 20 entries and then 1 more.
 */
package com.sybefen.plugin.crm.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.mibetra.fs.pluginapi.crm.beans.CustomerOrderCardInfo;
import com.sybefen.cmviews.xlistview.XListView;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.metadata.orderproduct.activity.AddOrEditOrderAct;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Sales orders: the list, as the CRM menu opens it, asks for the first page of 20 orders once the
 * filters arrive, shows each order's card, and a tap opens that order's detail; the add form, as
 * the list's add button opens it, is built from the order object's layout and submits the order;
 * an order's change log shows the next page it loads below the first.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {
    @Rule
    public TradeScreenServer server = new TradeScreenServer();

    @Test
    public void showsTheServersOrdersAndOpensTheTappedOne() throws Exception {
        // A single order with id o1 in M1; the tap below must pass that id to the detail screen.
        server.answer("FHE/EM1ACRM/CustomerOrder/GetCustomerOrderList", "{\"M1\":[{\"M1\":\"o1\",\"M2\":\"cu1\","
                + "\"M3\":1765000000000,\"M4\":\"1200.50\",\"M5\":1,\"M17\":\"Acme Ltd\",\"M18\":1765000000000,\"M23\":\"DD-0001\"}]}");
        OrderListActivity act = Robolectric.buildActivity(OrderListActivity.class,
                OrderListActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        View root = act.getWindow().getDecorView();
        server.settle();

        String body = server.body("FHE/EM1ACRM/CustomerOrder/GetCustomerOrderList");
        assertNotNull(body);
        // The request body's M2 must be 20.
        assertTrue(body, body.contains("\"M2\":20"));
        List<String> texts = TradeScreenServer.texts(root);
        assertTrue(texts.toString(), texts.contains("销售订单金额 (元)"));
        assertTrue(texts.toString(), texts.contains("确认中"));

        // The assertion requires tapFirst to succeed on a row holding order card data before the
        // started intent is read.
        assertTrue(TradeScreenServer.tapFirst(root, CustomerOrderCardInfo.class));
        Intent detail = shadowOf(act).getNextStartedActivity();
        assertEquals(OrderDetailAct.class.getName(), detail.getComponent().getClassName());
        // detail_id must carry the order's M1 from the canned answer.
        assertEquals("o1", detail.getStringExtra("detail_id"));
    }

    @Test
    public void addFormSubmitsTheNewOrder() throws Exception {
        server.answer("FHE/EM1ACRMUdobj/defObjApi/findDescribeByApiName", "{\"M1\":{\"api_name\":\"OrderObj\","
                + "\"display_name\":\"销售订单\",\"fields\":{\"remark\":{\"api_name\":\"remark\",\"type\":\"text\",\"label\":\"Remark\"}}},"
                + "\"M5\":{\"components\":[{\"type\":\"form\",\"api_name\":\"form_component\",\"field_section\":"
                + "[{\"header\":\"Basic\",\"form_fields\":[{\"field_name\":\"remark\",\"render_type\":\"text\"}]}]}]}}");
        server.answer("FHE/EM1ACRM/BasicSetting/GetConfigInfoListByKeys", "{\"M1\":[{\"M1\":16,\"M2\":\"1,0,0,0\"},{\"M1\":21,\"M2\":\"0\"}]}");
        Intent add = AddOrEditOrderAct.getAddIntent(RuntimeEnvironment.getApplication(), "", null, false);
        AddOrEditOrderAct act = Robolectric.buildActivity(AddOrEditOrderAct.class, add).setup().get();
        server.settle();
        assertTrue(TradeScreenServer.texts(act.getWindow().getDecorView()).contains("新建销售订单"));

        // Submit is tapped without filling in the remark field.
        TradeScreenServer.find(act.getWindow().getDecorView(), "提交").performClick();
        server.settle();
        // The form's describe is OrderObj but the post goes to SalesOrderObj's Add action. The
        // body must still name OrderObj as the describe api name.
        String body = server.body("FHE/EM1ANCRM/API/v1/object/SalesOrderObj/action/Add");
        assertNotNull(body);
        assertTrue(body, body.contains("\"object_describe_api_name\":\"OrderObj\""));
    }

    @Test
    public void anOrdersNextPageOfChangesIsShownBelowTheFirst() throws Exception {
        // First page: entries 1 to 20. M2 is 21 in every answer, matching the 21 entries both
        // pages hold together.
        server.answer("FHE/EM1ACRM/CRMCommon/GetModifyLogList", changes(1, 20));
        OrderOrLeadsModifyRecordAct act = Robolectric.buildActivity(OrderOrLeadsModifyRecordAct.class,
                OrderOrLeadsModifyRecordAct.getIntent(RuntimeEnvironment.getApplication(), "o1", ServiceObjectType.Order.value)).setup().get();
        server.settle();

        // The second answer is registered only after the first page settled, so it serves only the
        // load-more request.
        server.answer("FHE/EM1ACRM/CRMCommon/GetModifyLogList", changes(21, 1));
        XListView list = ((OrderOrLeadsModifyRecordFrag) act.getSupportFragmentManager().findFragmentById(R.id.frag_container)).getListView();
        // Tapping the list footer asks for the next page.
        list.getFooterView().performClick();
        server.settle();

        List<String> rows = new ArrayList<>();
        // Rows are built through the adapter rather than read from the window, so entries outside
        // the visible area are counted too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.addAll(TradeScreenServer.texts(list.getAdapter().getView(i, null, list)));
        }
        // Change 1 shows the first page stayed; Change 21 shows the second page was appended.
        assertTrue(rows.toString(), rows.contains("Change 1") && rows.contains("Change 21"));
    }

    /** A GetModifyLogList answer with changes "Change from" ... "Change from+count-1", newest first. */
    private static String changes(int from, int count) {
        StringBuilder rows = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            // Each entry has id l plus its number, an M6 object, its text in M8, and in M9 a time
            // one minute earlier per number. For example, i equal to 21 gives 1765000000000 minus
            // 1260000.
            rows.append(i == from ? "" : ",").append("{\"M1\":\"l").append(i).append("\",\"M6\":{\"M1\":7,\"M2\":\"Li Lei\"},")
                    .append("\"M8\":\"Change ").append(i).append("\",\"M9\":").append(1765000000000L - i * 60000L).append("}");
        }
        // No leading comma: the first index gets an empty prefix. changes(1, 20) therefore yields
        // twenty comma-separated objects.
        return "{\"M1\":[" + rows + "],\"M2\":21}";
    }
}
