/*
 * Opens the local product picker through its getIntent factory and exercises the "分类" panel. One
 * test answers the category cache request and expects a category name to appear after the panel
 * opens. The other builds the config with an empty local list and checks that pressing
 * R.id.btn_complete inside the panel does not finish the activity.
 */
package com.sybefen.plugin.crm.selectobject.localproduct;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.mibetra.fs.ServerScreenTest;
import com.mibetra.fs.pluginapi.crm.controller.product.SelectProductConfig;
import com.mibetra.fs.pluginapi.crm.controller.product.beans.SelectProductInfo;
import com.sybefen.plugin.crm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The local product picker: its classify panel loads the synced categories and confirms. */
@RunWith(RobolectricTestRunner.class)
public class SelectLocalProductScreenTest extends ServerScreenTest {

    /**
     * Builds and sets up the activity for a config, so both tests start the screen the same way.
     */
    private SelectLocalProductAct open(SelectProductConfig config) {
        return Robolectric.buildActivity(SelectLocalProductAct.class,
                SelectLocalProductAct.getIntent(RuntimeEnvironment.getApplication(), config)).setup().get();
    }

    @Test
    public void classifyShowsCategoriesOfABatchWithoutDeletions() throws Exception {
        // The reply holds one category, and the test only checks that its name text reaches the
        // screen.
        answer("FHE/EM1ACRM/ProductCategory/GetProductCategoryForMobileCache",
                "{\"M1\":[{\"M1\":\"k1\",\"M2\":\"K1\",\"M3\":\"Hand tools\",\"M4\":\"0\",\"M5\":1,\"M6\":5}],\"M3\":5}");
        SelectLocalProductAct act = open(new SelectProductConfig.Builder().build());
        // The panel is opened by tapping its label text before settling, so the category request
        // runs inside the panel.
        click(act.getWindow().getDecorView(), "分类");
        List<String> texts = settle(act);
        assertTrue(texts.toString(), texts.contains("Hand tools"));
    }

    @Test
    public void classifyConfirmInLocalListModeKeepsTheScreen() throws Exception {
        // An empty list is enough here, since the test checks only whether the activity is
        // finishing after the confirm.
        SelectLocalProductAct act = open(new SelectProductConfig.Builder()
                .addLocalList(new ArrayList<SelectProductInfo>()).build());
        View root = act.getWindow().getDecorView();
        click(root, "分类");
        settle(act);
        act.findViewById(R.id.btn_complete).performClick();
        // isFinishing stays false only if the confirm did not call finish.
        assertFalse(act.isFinishing());
    }
}
