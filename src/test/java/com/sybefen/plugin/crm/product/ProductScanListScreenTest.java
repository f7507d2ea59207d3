/*
 * Builds the scan result screen from two products passed in its launch intent, then re-creates the
 * activity as on a configuration change. It checks that both names are still shown, which covers
 * the path where the new instance rebuilds its list.
 */
package com.sybefen.plugin.crm.product;

import static org.junit.Assert.assertTrue;

import com.mibetra.fs.ServerScreenTest;
import com.mibetra.fs.pluginapi.crm.beans.ProductInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Scan results: the products of one scan stay listed when the screen is re-created. */
@RunWith(RobolectricTestRunner.class)
public class ProductScanListScreenTest extends ServerScreenTest {

    @Test
    public void keepsTheScannedProductsWhenRecreated() throws Exception {
        List<ProductInfo> infos = new ArrayList<>();
        for (String name : new String[]{"Blue widget", "Red gadget"}) {
            ProductInfo info = new ProductInfo();
            // The id, name and display name share one string, so the check matches whichever field
            // the row shows.
            info.productID = name;
            info.name = name;
            info.mShowName = name;
            infos.add(info);
        }
        ActivityController<ProductScanListActivity> controller = Robolectric.buildActivity(ProductScanListActivity.class,
                ProductScanListActivity.getIntent(RuntimeEnvironment.getApplication(), infos)).setup();
        // recreate destroys the activity and builds a new instance from the same intent and saved
        // state.
        controller.recreate();

        List<String> texts = settle(controller.get());
        assertTrue(texts.toString(), texts.contains("Blue widget") && texts.contains("Red gadget"));
    }
}
