/*
 * Tests 扫码添加 from a new order's add-products menu. The scan screen takes its code from the
 * crm.zbar.text system property and looks it up with GetSelectObjectList. It then either finishes
 * with the found products or shows a toast and stays open. scanFromNewOrder walks from the order
 * form to a started scan screen, and answerOrderForm registers the answers the form needs. The
 * property must be set before the order is built, because scanning happens while scanFromNewOrder
 * settles.
 */
package com.sybefen.plugin.crm.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.mibetra.fs.ServerScreenTest;
import com.mibetra.fs.qr.QrCodeScanActivity;
import com.mibetra.fs.pluginapi.crm.controller.product.beans.SelectProductInfo;
import com.sybefen.plugin.crm.metadata.orderproduct.activity.AddOrEditOrderAct;
import com.sybefen.plugin.crm.selectobject.product.SelectScanProductAct;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The new order's product picker, 扫码添加: the scan screen reads the code (crm.zbar.text), looks it
 * up by bar code, and the found products open the scanned-products screen; an unknown code is told.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderProductScanScreenTest extends ServerScreenTest {

    @After
    public void noCode() {
        // Clearing the property keeps one test's code from reaching the next test's scan screen.
        System.clearProperty("crm.zbar.text");
    }

    /** Opens the new order's form, taps 添加订单产品 and 扫码添加, and opens the scan screen it starts. */
    private ActivityController<QrCodeScanActivity> scanFromNewOrder(AddOrEditOrderAct order) throws Exception {
        settle(order);
        TradeScreenServer.find(order.getWindow().getDecorView(), "添加订单产品").performClick();
        settle(order);
        Dialog menu = ShadowDialog.getLatestDialog();
        ListView items = find(menu.getWindow().getDecorView(), ListView.class);
        // Checking the label before tapping makes a reordered menu fail here instead of starting
        // some other screen.
        assertEquals("扫码添加", items.getItemAtPosition(0).toString());
        items.performItemClick(items.getChildAt(0), 0, 0);
        Intent scan = shadowOf(order).getNextStartedActivityForResult().intent;
        assertEquals(QrCodeScanActivity.class.getName(), scan.getComponent().getClassName());
        // The controller is returned rather than the activity, so the caller can pause, stop and
        // destroy the scan screen itself.
        ActivityController<QrCodeScanActivity> screen = Robolectric.buildActivity(QrCodeScanActivity.class, scan).setup();
        settle(screen.get());
        return screen;
    }

    private void answerOrderForm() throws Exception {
        // The OrderObj describe has one order-product related list, and that list's table layout
        // includes product_id.
        answer("FHE/EM1ACRMUdobj/defObjApi/findDescribeByApiName", "{\"M1\":{\"api_name\":\"OrderObj\",\"display_name\":\"销售订单\","
                + "\"fields\":{\"remark\":{\"api_name\":\"remark\",\"type\":\"text\",\"label\":\"Remark\"}}},"
                + "\"M5\":{\"components\":[{\"type\":\"form\",\"api_name\":\"form_component\",\"field_section\":"
                + "[{\"header\":\"Basic\",\"form_fields\":[{\"field_name\":\"remark\",\"render_type\":\"text\"}]}]}]},"
                + "\"M7\":[{\"related_list_label\":\"订单产品\",\"related_list_name\":\"order_id_list\",\"fieldApiName\":\"order_id\","
                + "\"objectDescribe\":{\"api_name\":\"OrderProductObj\",\"display_name\":\"订单产品\",\"fields\":{\"product_id\":"
                + "{\"api_name\":\"product_id\",\"type\":\"object_reference\",\"target_api_name\":\"ProductObj\",\"label\":\"产品\"}}},"
                + "\"layoutList\":[{\"record_type\":\"default__c\",\"detail_layout\":{\"components\":[{\"type\":\"form\",\"api_name\":\"form_component\","
                + "\"field_section\":[{\"form_fields\":[{\"field_name\":\"product_id\",\"render_type\":\"object_reference\"}]}]}]},"
                + "\"list_layout\":{\"components\":[{\"type\":\"table\",\"include_fields\":[{\"field_name\":\"product_id\"}]}]}}]}]}");
        answer("FHE/EM1ACRM/BasicSetting/GetConfigInfoListByKeys", "{\"M1\":[{\"M1\":16,\"M2\":\"1,0,0,0\"},{\"M1\":21,\"M2\":\"0\"}]}");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aScannedCodeOpensTheFoundProducts() throws Exception {
        answerOrderForm();
        answer("FHE/EM1ACRM/CRMRelation/GetSelectObjectList", "{\"M1\":7,\"M2\":["
                + "{\"M1\":\"p1\",\"M2\":\"Green tea 500ml\"},{\"M1\":\"p2\",\"M2\":\"Green tea 1L\"}]}");
        System.setProperty("crm.zbar.text", "6901234567890");
        AddOrEditOrderAct order = Robolectric.buildActivity(AddOrEditOrderAct.class,
                AddOrEditOrderAct.getAddIntent(RuntimeEnvironment.getApplication(), "", null, false)).setup().get();

        ActivityController<QrCodeScanActivity> screen = scanFromNewOrder(order);
        String body = sent("FHE/EM1ACRM/CRMRelation", "GetSelectObjectList");
        // (?s) lets the dots span line breaks. The pattern also requires "Barcode" to come before
        // the code in the body.
        assertTrue(calls().toString(), body != null && body.matches("(?s).*\"Barcode\".*\"6901234567890\".*"));
        ShadowActivity scanned = shadowOf(screen.get());
        // A found product finishes the scan screen, and its result stays readable through the
        // shadow taken just above, even after the screen is destroyed.
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();

        // The scan screen's own intent is passed as the request, matching the one the order
        // started.
        shadowOf(order).receiveResult(screen.get().getIntent(), scanned.getResultCode(), scanned.getResultIntent());
        Intent picked = shadowOf(order).getNextStartedActivityForResult().intent;
        assertEquals(SelectScanProductAct.class.getName(), picked.getComponent().getClassName());
        // The found products arrive as a serializable list under key_current_scan_data, in the
        // answer's order: p1 first, Green tea 1L second.
        List<SelectProductInfo> found = (List<SelectProductInfo>) picked.getSerializableExtra("key_current_scan_data");
        assertEquals(2, found.size());
        assertEquals("p1", found.get(0).mProductInfo.productID);
        assertEquals("Green tea 1L", found.get(1).mProductInfo.name);
        SelectScanProductAct products = Robolectric.buildActivity(SelectScanProductAct.class, picked).setup().get();
        List<String> texts = settle(products);
        // 2件产品 counts the two products returned for the code.
        assertTrue(texts.toString(), texts.contains("扫描结果") && texts.contains("2件产品"));
    }

    @Test
    public void anUnknownCodeIsToldAndScanningGoesOn() throws Exception {
        answerOrderForm();
        // An answer with no M2 list means nothing matches the code.
        answer("FHE/EM1ACRM/CRMRelation/GetSelectObjectList", "{\"M1\":7}");
        System.setProperty("crm.zbar.text", "6900000000000");
        AddOrEditOrderAct order = Robolectric.buildActivity(AddOrEditOrderAct.class,
                AddOrEditOrderAct.getAddIntent(RuntimeEnvironment.getApplication(), "", null, false)).setup().get();

        ActivityController<QrCodeScanActivity> screen = scanFromNewOrder(order);
        assertTrue(calls().toString(), sent("FHE/EM1ACRM/CRMRelation", "GetSelectObjectList").contains("6900000000000"));
        assertEquals("没有找到相关产品", ShadowToast.getTextOfLatestToast());
        // An unknown code leaves the scan screen running so the next code can be scanned.
        assertFalse(screen.get().isFinishing());
        screen.pause().stop().destroy();
    }
}
