/*
 * Two tests using a TradeScreenServer rule for canned answers. The first answers the product list
 * with one product, checks the request was made and the state label shown, then taps the first
 * product row and checks the detail intent's id. The second answers the filters with one sort
 * field and the categories with one entry. It checks that the first list request carries that
 * sort, picks the category through the category panel, and checks that the next request carries
 * both the category and the sort.
 */
package com.sybefen.plugin.crm.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.mibetra.fs.pluginapi.crm.beans.ProductInfo;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.order.TradeScreenServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Products: the list shows the server's products with their state, and a tap opens the product's
 * detail with the product handed along; a picked category is asked for with the list's sort kept.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductListScreenTest {
    @Rule
    public TradeScreenServer server = new TradeScreenServer();

    @Test
    public void showsTheProductsAndOpensTheTappedOne() throws Exception {
        // One product with id pr1, which the detail intent must carry.
        server.answer("FHE/EM1ACRM/Product/GetProductList",
                "{\"M1\":[{\"M1\":\"pr1\",\"M2\":\"Blue widget\",\"M3\":\"box\",\"M5\":\"12.50\",\"M7\":1}]}");
        ProductListActivity act = Robolectric.buildActivity(ProductListActivity.class,
                ProductListActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        View root = act.getWindow().getDecorView();
        server.settle();

        assertNotNull(server.body("FHE/EM1ACRM/Product/GetProductList"));
        List<String> texts = TradeScreenServer.texts(root);
        assertTrue(texts.toString(), texts.contains("已上架"));

        // The assertion requires tapFirst to succeed on a row holding product data before the
        // started intent is read.
        assertTrue(TradeScreenServer.tapFirst(root, ProductInfo.class));
        Intent detail = shadowOf(act).getNextStartedActivity();
        assertEquals(ProductDetailAct.class.getName(), detail.getComponent().getClassName());
        assertEquals("pr1", detail.getStringExtra("detail_id"));
    }

    @Test
    public void aPickedCategoryKeepsTheListsDefaultSort() throws Exception {
        // The single sort entry in M3 names Name; the first list request must send it as M3.
        server.answer("FHE/EM1AEBL/UserFilter/GetFiltersByTableName",
                "{\"M1\":[],\"M2\":[],\"M3\":[{\"M1\":\"Name\",\"M2\":1,\"M3\":\"名称\",\"M4\":true}]}");
        server.answer("FHE/EM1ACRM/ProductCategory/GetAllProductCategory", "{\"M1\":[{\"M1\":\"c1\",\"M2\":\"Hardware\"}]}");
        ProductListActivity act = Robolectric.buildActivity(ProductListActivity.class,
                ProductListActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        View root = act.getWindow().getDecorView();
        server.settle();
        assertTrue(server.body("FHE/EM1ACRM/Product/GetProductList"),
                server.body("FHE/EM1ACRM/Product/GetProductList").contains("\"M3\":\"Name\""));

        // The category panel opens from its label, and the loaded category is then tapped by its
        // name.
        TradeScreenServer.find(root, "分类").performClick();
        server.settle();
        TradeScreenServer.find(root, "Hardware").performClick();
        // btn_complete confirms the pick, which sends a new list request.
        root.findViewById(R.id.btn_complete).performClick();
        server.settle();

        // This body must come from the request sent after the pick: M5 holds the picked category
        // id and M3 still the sort.
        String body = server.body("FHE/EM1ACRM/Product/GetProductList");
        assertTrue(body, body.contains("\"M5\":[\"c1\"]") && body.contains("\"M3\":\"Name\""));
    }
}
