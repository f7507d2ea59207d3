package com.sybefen.fscommon_res.utils;

import static org.junit.Assert.assertTrue;

import com.mibetra.fs.ServerScreenTest;
import com.sybefen.plugin.crm.commonlist.view.concrete.CrmSwitchView;
import com.sybefen.plugin.crm.customer.CustomerListActivity;
import com.sybefen.plugin.crm.customer.views.CustomerListMapModelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The customer list's map mode, whose markers come from FsMapUtils.parseLatLng. */
@RunWith(RobolectricTestRunner.class)
public class FsMapUtilsScreenTest extends ServerScreenTest {

    @Test
    public void anAddressWithoutCoordinatesStillShowsTheCustomer() throws Exception {
        answer("FHE/EM1ACRM/Customer/GetCustomerList", "{\"M1\":["
                + "{\"customerID\":\"c1\",\"name\":\"Acme Ltd\",\"mShowName\":\"Acme Ltd\",\"address\":\"east#%$west#%$1 Main St\"}]}");
        CustomerListActivity act = Robolectric.buildActivity(CustomerListActivity.class,
                CustomerListActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        settle(act);

        find(act.getWindow().getDecorView(), CrmSwitchView.class).performClick();
        settle(act);

        List<String> shown = new ArrayList<>();
        com.sybefen.crmhost.StartApp.collectTexts(find(act.getWindow().getDecorView(), CustomerListMapModelView.class), shown);
        assertTrue(shown.toString(), shown.contains("Acme Ltd"));
    }
}
