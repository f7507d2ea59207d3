/*
 * Feeds the product list two products through the ServerScreenTest base class and builds the
 * activity. It then reads every shown text after settling and checks that names, unit-based price
 * headers and prices appear as the server sent them. A large whole price comes out grouped by
 * thousands.
 */
package com.sybefen.plugin.crm.product;

import static org.junit.Assert.assertTrue;

import com.mibetra.fs.ServerScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The product list shows each product's name, price and unit as the server answers them. */
@RunWith(RobolectricTestRunner.class)
public class ProductListValuesScreenTest extends ServerScreenTest {

    @Test
    public void showsTheServersNamesPricesAndUnits() throws Exception {
        // The units box and kg feed the price header 价格 (元/unit), and the prices 12.50 and 3000
        // cover a decimal value and a whole one.
        answer("FHE/EM1ACRM/Product/GetProductList", "{\"M1\":["
                + "{\"M1\":\"pr1\",\"M2\":\"Blue widget\",\"M3\":\"box\",\"M5\":\"12.50\",\"M7\":1},"
                + "{\"M1\":\"pr2\",\"M2\":\"Red gadget\",\"M3\":\"kg\",\"M5\":\"3000\",\"M7\":1}]}");
        ProductListActivity act = Robolectric.buildActivity(ProductListActivity.class,
                ProductListActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        // settle lets the load finish and returns the texts of all visible views.
        List<String> texts = settle(act);
        assertTrue(texts.toString(), texts.contains("Blue widget"));
        assertTrue(texts.toString(), texts.contains("价格 (元/box)"));
        assertTrue(texts.toString(), texts.contains("12.50"));
        assertTrue(texts.toString(), texts.contains("Red gadget"));
        assertTrue(texts.toString(), texts.contains("价格 (元/kg)"));
        // The answer 3000 is shown as 3,000 with a grouping comma, while 12.50 keeps its two
        // decimals.
        assertTrue(texts.toString(), texts.contains("3,000"));
    }
}
