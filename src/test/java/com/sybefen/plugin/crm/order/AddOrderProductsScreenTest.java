/*
 * Drives a new sales order end to end under Robolectric: the order form, its add-products menu,
 * the product picker, the product-line editor, and finally the order's submit. Each hand-off is an
 * activity started for a result. The test reads the intent the current screen started, builds that
 * activity from it, acts on it, and then feeds the result code and intent back to the order with
 * receiveResult. All server answers are registered before the order activity is built, because the
 * form loads its describe and config as it starts. The last check reads the body sent to the
 * SalesOrderObj Add action.
 */
package com.sybefen.plugin.crm.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.AdapterView;

import com.mibetra.fs.ServerScreenTest;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.metadata.orderproduct.activity.AddOrEditOrderAct;
import com.sybefen.plugin.crm.metadata.orderproduct.activity.OrderProductMultiFormEditAct;
import com.sybefen.plugin.crm.selectobject.product.NewSelectProductActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Adding an order: 添加订单产品 → 列表添加 opens the product picker on the server's products; two
 * picked products open the product-line editor with their prices; 确定 there and 提交 on the order
 * send SalesOrderObj Add with both lines.
 */
@RunWith(RobolectricTestRunner.class)
public class AddOrderProductsScreenTest extends ServerScreenTest {

    @Test
    public void addsAnOrderWithTwoPickedProducts() throws Exception {
        // The same length, decimal places and max length fragment is spliced into both the
        // quantity and the product_price field definitions.
        String number = "\"length\":12,\"decimal_places\":2,\"max_length\":14";
        // Besides the order's own fields and form, this answer carries the order-product related
        // list under M7. Its detail layout lists product_id, quantity and product_price, which are
        // the fields the product-line editor shows later.
        answer("FHE/EM1ACRMUdobj/defObjApi/findDescribeByApiName", "{\"M1\":{\"api_name\":\"SalesOrderObj\",\"display_name\":\"销售订单\","
                + "\"fields\":{\"remark\":{\"api_name\":\"remark\",\"type\":\"text\",\"label\":\"备注\"}}},"
                + "\"M5\":{\"components\":[{\"type\":\"form\",\"api_name\":\"form_component\",\"field_section\":"
                + "[{\"header\":\"基本信息\",\"form_fields\":[{\"field_name\":\"remark\",\"render_type\":\"text\"}]}]}]},"
                + "\"M7\":[{\"related_list_name\":\"order_salesorderproduct_list\",\"related_list_label\":\"订单产品\",\"fieldApiName\":\"order_id\","
                + "\"objectDescribe\":{\"api_name\":\"SalesOrderProductObj\",\"display_name\":\"订单产品\",\"fields\":{"
                + "\"order_id\":{\"api_name\":\"order_id\",\"type\":\"master_detail\",\"label\":\"销售订单\",\"target_api_name\":\"SalesOrderObj\"},"
                + "\"product_id\":{\"api_name\":\"product_id\",\"type\":\"object_reference\",\"label\":\"产品\",\"target_api_name\":\"ProductObj\","
                + "\"target_related_list_name\":\"product_salesorderproduct_list\"},"
                + "\"quantity\":{\"api_name\":\"quantity\",\"type\":\"number\",\"label\":\"数量\"," + number + "},"
                + "\"product_price\":{\"api_name\":\"product_price\",\"type\":\"currency\",\"label\":\"价格\"," + number + "}}},"
                + "\"layoutList\":[{\"record_type\":\"default__c\",\"list_layout\":{\"components\":[]},\"detail_layout\":{\"components\":"
                + "[{\"type\":\"form\",\"api_name\":\"form_component\",\"field_section\":[{\"header\":\"基本信息\",\"form_fields\":["
                + "{\"field_name\":\"product_id\",\"render_type\":\"object_reference\"},{\"field_name\":\"quantity\",\"render_type\":\"number\"},"
                + "{\"field_name\":\"product_price\",\"render_type\":\"currency\"}]}]}]}}]}]}");
        answer("FHE/EM1ACRM/BasicSetting/GetConfigInfoListByKeys", "{\"M1\":[{\"M1\":16,\"M2\":\"1,0,0,0\"},{\"M1\":21,\"M2\":\"0\"}]}");
        answer("FHE/EM1AEBL/UserFilter/GetUserFilterMainByTableName", "{\"M1\":[{\"M1\":\"f1\",\"M2\":\"全部产品\",\"M3\":1,\"M6\":0}]}");
        // Two products are offered, priced 12.50 and 3.00, with units box and kg. The unit feeds
        // the picker's price header, so the first product reads 价格(元/box).
        answer("FHE/EM1ACRM/CRMRelation/GetSelectObjectList", "{\"M1\":7,\"M2\":["
                + "{\"M1\":\"pr1\",\"M2\":\"Blue widget\",\"M3\":\"12.50\",\"M4\":\"box\",\"M7\":2},"
                + "{\"M1\":\"pr2\",\"M2\":\"Red gadget\",\"M3\":\"3.00\",\"M4\":\"kg\",\"M7\":1}]}");

        AddOrEditOrderAct order = Robolectric.buildActivity(AddOrEditOrderAct.class,
                AddOrEditOrderAct.getAddIntent(RuntimeEnvironment.getApplication(), "", null, false)).setup().get();
        settle(order);
        TradeScreenServer.find(order.getWindow().getDecorView(), "添加订单产品").performClick();
        settle(order);
        Dialog menu = ShadowDialog.getLatestDialog();
        AdapterView<?> ways = find(menu.getWindow().getDecorView(), AdapterView.class);
        // Position 1 is 列表添加; the scan test asserts that position 0 is 扫码添加, so a reordered menu
        // would start a different screen here.
        ways.performItemClick(ways.getAdapter().getView(1, null, ways), 1, 1); // 列表添加
        settle(order);

        // getNextStartedActivityForResult takes the intent off the queue, so the later call
        // returns the editor's intent and not this one.
        ShadowActivity.IntentForResult pick = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(NewSelectProductActivity.class.getName(), pick.intent.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(NewSelectProductActivity.class, pick.intent).setup().get();
        List<String> texts = settle(picker);
        // Passing the full text list as the message shows everything visible when the check fails.
        assertTrue(texts.toString(), texts.contains("价格(元/box)") && texts.contains("12.50"));
        // tap reports false when no view shows the name, so each product's name becomes the
        // failure message.
        for (String name : new String[]{"Blue widget", "Red gadget"}) {
            assertTrue(name, tap(picker.getWindow().getDecorView(), name));
        }
        settle(picker);
        picker.findViewById(R.id.btn_confirm).performClick();
        // The picker was built as a separate activity, so its result reaches the order only by
        // handing it over through receiveResult.
        shadowOf(order).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        settle(order);

        ShadowActivity.IntentForResult lines = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(OrderProductMultiFormEditAct.class.getName(), lines.intent.getComponent().getClassName());
        Activity editor = Robolectric.buildActivity(OrderProductMultiFormEditAct.class, lines.intent).setup().get();
        texts = settle(editor);
        // The editor must list the picked products with the prices from the picker's answer: 12.50
        // and 3.00.
        assertTrue(texts.toString(), texts.contains("Blue widget") && texts.contains("12.50") && texts.contains("3.00"));
        TradeScreenServer.find(editor.getWindow().getDecorView(), "确定").performClick();
        settle(editor);
        // 确定 must finish the editor with RESULT_OK; that code and the editor's result intent are
        // then passed back to the order.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        shadowOf(order).receiveResult(lines.intent, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        texts = settle(order);
        // Two returned lines make the related list's header read 订单产品（已选2条）, written with
        // full-width parentheses.
        assertTrue(texts.toString(), texts.contains("订单产品（已选2条）"));

        TradeScreenServer.find(order.getWindow().getDecorView(), "提交").performClick();
        settle(order);
        // The call is looked up by controller path and action separately. calls() lists every
        // received call for the failure message.
        String body = sent("FHE/EM1ANCRM/API/v1/object/SalesOrderObj/action", "Add");
        assertNotNull(calls().toString(), body);
        // contains checks the id and the price independently, so it does not prove that a price
        // belongs to that particular id.
        assertTrue(body, body.contains("\"product_id\":\"pr1\"") && body.contains("\"product_price\":\"12.50\""));
        assertTrue(body, body.contains("\"product_id\":\"pr2\"") && body.contains("\"product_price\":\"3.00\""));
    }
}
