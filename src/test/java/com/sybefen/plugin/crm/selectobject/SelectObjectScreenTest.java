/*
 * Drives three picker screens under Robolectric with canned server answers registered through
 * answer before each activity is built, then reads the resulting views, shared picker state or
 * activity result. The customer picker test taps every object row and checks both picks come back
 * in list order on 确定. The back-key test builds the picker on a counter from a new shared picker
 * and checks its selection is emptied on leaving. The scan test feeds two products, returns an
 * empty scan result and checks each earlier product is listed once.
 */
package com.sybefen.plugin.crm.selectobject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mibetra.fs.ServerScreenTest;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.mibetra.fs.pluginapi.crm.config.CrmObjectSelectConfig;
import com.mibetra.fs.pluginapi.crm.controller.MOPController;
import com.mibetra.fs.pluginapi.crm.controller.MOPCounter;
import com.mibetra.fs.pluginapi.crm.controller.product.SelectProductConfig;
import com.mibetra.fs.pluginapi.crm.controller.product.beans.SelectProductInfo;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.order.TradeScreenServer;
import com.sybefen.plugin.crm.selectobject.product.SelectScanProductAct;
import com.sybefen.plugin.crm.selectobject.product.controller.ScanProductPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The CRM object picker opens on the server's customers; two tapped rows come back on 确定. */
@RunWith(RobolectricTestRunner.class)
public class SelectObjectScreenTest extends ServerScreenTest {

    @Test
    public void opensAndReturnsTwoPicks() throws Exception {
        // Both answers must be registered before setup, since the activity asks for its filters
        // and rows while it is being built.
        answer("FHE/EM1AEBL/UserFilter/GetUserFilterMainByTableName", "{\"M1\":[{\"M1\":\"f1\",\"M2\":\"全部客户\",\"M3\":1,\"M6\":0}]}");
        answer("FHE/EM1ACRM/CRMRelation/GetSelectObjectList", "{\"M1\":2,\"M2\":["
                + "{\"M1\":\"c1\",\"M2\":\"Acme Ltd\",\"M7\":2},{\"M1\":\"c2\",\"M2\":\"Bolt Inc\",\"M7\":1}]}");
        CrmObjectSelectConfig config = new CrmObjectSelectConfig.Builder().selectType(CoreObjType.Customer).build();
        SelectObjectAct act = Robolectric.buildActivity(SelectObjectAct.class,
                SelectObjectAct.getIntent(RuntimeEnvironment.getApplication(), config)).setup().get();
        List<String> texts = settle(act);
        assertTrue(texts.toString(), texts.contains("Acme Ltd") && texts.contains("Bolt Inc"));

        // The adapter may hold rows that are not objects, so only SelectObjectBean items are
        // clicked; the item id is passed through unchanged.
        AdapterView<?> list = find(act.getWindow().getDecorView(), AdapterView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof SelectObjectBean) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
            }
        }
        texts = settle(act);
        // With both customers tapped the screen shows a count of two, proving each click toggled a
        // selection rather than replacing the previous one.
        assertTrue(texts.toString(), texts.contains("2个客户"));
        TradeScreenServer.find(act.getWindow().getDecorView(), "确定").performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        Intent result = shadowOf(act).getResultIntent();
        List<String> picked = new ArrayList<>();
        // The extra is read as a serialized list; each entry becomes "id name", so the expected
        // string also checks order: c1 before c2, as the server sent them.
        for (SelectObjectBean bean : (List<SelectObjectBean>) result.getSerializableExtra(SelectObjectAct.KEY_SELECTED_OBJ_LIST)) {
            picked.add(bean.mId + " " + bean.gainName());
        }
        assertEquals("[c1 Acme Ltd, c2 Bolt Inc]", picked.toString());
    }

    @Test
    public void backKeyLeavesTheSharedPickerAsItWas() throws Exception {
        answer("FHE/EM1AEBL/UserFilter/GetUserFilterMainByTableName", "{\"M1\":[{\"M1\":\"f1\",\"M2\":\"全部客户\",\"M3\":1,\"M6\":0}]}");
        answer("FHE/EM1ACRM/CRMRelation/GetSelectObjectList", "{\"M1\":1,\"M2\":[{\"M1\":\"c1\",\"M2\":\"Acme Ltd\",\"M7\":2}]}");
        CrmObjectSelectConfig config = new CrmObjectSelectConfig.Builder().selectType(CoreObjType.Customer).build();
        // Passing this counter links the activity to the same shared picker that
        // MOPController.obtainCrmPicker(counter) returns below, so the test can inspect its
        // selection directly.
        MOPCounter counter = MOPController.obtainCrmNewPicker().mCounter;
        SelectObjectAct act = Robolectric.buildActivity(SelectObjectAct.class,
                SelectObjectAct.getIntent(RuntimeEnvironment.getApplication(), config, counter)).setup().get();
        settle(act);
        AdapterView<?> list = find(act.getWindow().getDecorView(), AdapterView.class);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof SelectObjectBean) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
            }
        }
        // One row was tapped, so exactly one selection is held while the screen is open.
        assertEquals(1, MOPController.obtainCrmPicker(counter).getSelectedList().size());

        // Leaving by back must discard the picks made here, so the shared picker is empty
        // afterwards rather than keeping c1.
        act.onBackPressed();
        assertTrue(MOPController.obtainCrmPicker(counter).getSelectedList().isEmpty());
    }

    @Test
    public void aScanReturningNoProductsListsEachEarlierProductOnce() throws Exception {
        ArrayList<SelectProductInfo> scanned = new ArrayList<>();
        for (String name : new String[]{"Green tea 500ml", "Green tea 1L"}) {
            SelectProductInfo info = new SelectProductInfo();
            // Ids come from the list size before each add, giving p0 for the 500ml product and p1
            // for the 1L product.
            info.mProductInfo.productID = "p" + scanned.size();
            info.mProductInfo.name = name;
            scanned.add(info);
        }
        // Called before the activity is built so nothing ScanProductPicker holds from earlier
        // tests can add rows to this list.
        ScanProductPicker.clearAll();
        SelectProductConfig config = new SelectProductConfig.Builder().setEditable(true).showAmount(false).build();
        SelectScanProductAct act = Robolectric.buildActivity(SelectScanProductAct.class,
                SelectScanProductAct.getIntent(RuntimeEnvironment.getApplication(), config, scanned, null)).setup().get();
        settle(act);
        click(act.getWindow().getDecorView(), "继续扫");
        Intent scan = shadowOf(act).getNextStartedActivityForResult().intent;
        // An empty Intent with RESULT_OK stands for a scan that found no products.
        shadowOf(act).receiveResult(scan, Activity.RESULT_OK, new Intent());
        settle(act);

        ListView list = find(act.getWindow().getDecorView(), ListView.class);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Rows flagged isFakeProduct are skipped, so only real products are compared.
            if (item instanceof SelectProductInfo && !((SelectProductInfo) item).isFakeProduct) {
                shown.add(((SelectProductInfo) item).mProductInfo.name);
            }
        }
        // Each product appearing once shows the empty scan neither dropped nor duplicated the
        // earlier two.
        assertEquals("[Green tea 500ml, Green tea 1L]", shown.toString());
    }
}
