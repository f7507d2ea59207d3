/*
 * Opens the CRM object-type list with an outdoor entrance config that carries a preset customer,
 * plus a map of already picked customer beans. It taps the first type row twice, each time
 * consuming the picker it starts, then presses "确定" and reads the map the activity returns. The
 * assertion checks that the preset "p1" is never merged into the returned customer entries and
 * that only the picked "c1" is left.
 */
package com.sybefen.plugin.crm.selectobject;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.mibetra.fs.ServerScreenTest;
import com.mibetra.fs.pluginapi.crm.beans.CustomerInfo;
import com.mibetra.fs.pluginapi.crm.beans.SelectObjectBean;
import com.mibetra.fs.pluginapi.crm.config.SelectMultiObjConfig;
import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.order.TradeScreenServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The CRM object type list: opening a type's picker leaves the selection the screen returns as it was. */
@RunWith(RobolectricTestRunner.class)
public class SelectCrmObjScreenTest extends ServerScreenTest {

    @Test
    public void outdoorPresetCustomerStaysOutOfTheReturnedCustomers() throws Exception {
        // The reply lists a single object type, so row 0 is the only row the loop below ever taps.
        answer("FHE/EM1ACRM/CRMCommon/GetMyObjectList", "{\"M1\":[{\"M1\":2,\"M2\":\"客户\"}]}");
        CustomerInfo preset = new CustomerInfo();
        preset.customerID = "p1";
        preset.name = "Preset Co";
        // The preset customer enters only through the config and never through the picked map, so
        // any "p1" in the result would have been added by the screen itself.
        SelectMultiObjConfig config = new SelectMultiObjConfig.Builder()
                .entrance(SelectMultiObjConfig.Entrance.OUTDOOR)
                .selectedCustomer(Collections.singletonList(preset)).build();
        // The map is keyed by CoreObjType.Customer.value and is passed under the same extra key
        // the result is read back from.
        HashMap<Integer, ArrayList<SelectObjectBean>> picked = new HashMap<>();
        picked.put(CoreObjType.Customer.value, new ArrayList<>(Collections.singletonList(
                SelectObjectBean.createBean("c1", "Acme Ltd", "", "", "", "", CoreObjType.Customer.value, 0))));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCrmObjAct.class)
                .putExtra("selected_multi_obj_config", config).putExtra("selected_multi_obj_map", picked);
        SelectCrmObjAct act = Robolectric.buildActivity(SelectCrmObjAct.class, intent).setup().get();
        settle(act);

        ListView list = (ListView) act.findViewById(R.id.list_view);
        // Each tap starts the type's picker and getNextStartedActivity consumes that started
        // intent, so the second pass runs against a clean queue; doing it twice checks that
        // repeated opening leaves the selection untouched.
        for (int i = 0; i < 2; i++) {
            list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getItemIdAtPosition(0));
            shadowOf(act).getNextStartedActivity();
        }
        // The confirm button is found by its text, not by an id.
        TradeScreenServer.find(act.getWindow().getDecorView(), "确定").performClick();

        Map<Integer, List<SelectObjectBean>> result = (Map<Integer, List<SelectObjectBean>>)
                shadowOf(act).getResultIntent().getSerializableExtra("selected_multi_obj_map");
        List<String> ids = new ArrayList<>();
        for (SelectObjectBean bean : result.get(CoreObjType.Customer.value)) {
            ids.add(bean.mId);
        }
        // Comparing the whole id list at once checks that "c1" survived and that nothing, "p1"
        // included, was appended after it.
        assertEquals("[c1]", ids.toString());
    }
}
