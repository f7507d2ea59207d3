/*
 * Loads the customer list from a canned list answer, clicks the CrmSwitchView to change mode, and
 * collects texts only from under the CustomerListMapModelView, so customers shown elsewhere on the
 * screen do not count. The two tests share mapModeTexts and differ only in the address strings
 * they feed it.
 */
package com.sybefen.plugin.crm.customer;

import static org.junit.Assert.assertTrue;

import com.mibetra.fs.ServerScreenTest;
import com.sybefen.plugin.crm.commonlist.view.concrete.CrmSwitchView;
import com.sybefen.plugin.crm.customer.views.CustomerListMapModelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The customer list switched to its map mode: the server's customers in the map's list. */
@RunWith(RobolectricTestRunner.class)
public class CustomerMapModeScreenTest extends ServerScreenTest {

    @Test
    public void theMapModeShowsTheServersCustomers() throws Exception {
        // Each address has three parts joined by "#%$": two numbers, then a street text.
        List<String> shown = mapModeTexts(
                "{\"customerID\":\"c1\",\"name\":\"Acme Ltd\",\"mShowName\":\"Acme Ltd\",\"address\":\"116.40#%$39.90#%$1 Main St\"},"
                + "{\"customerID\":\"c2\",\"name\":\"Pool Co\",\"mShowName\":\"Pool Co\",\"address\":\"121.47#%$31.23#%$2 Bund Rd\"}");
        assertTrue(shown.toString(), shown.contains("Acme Ltd") && shown.contains("Pool Co"));
    }

    @Test
    public void anAddressWithoutCoordinatesStillShowsTheCustomer() throws Exception {
        // Words stand where the numbers were, and the customer must still reach the map list
        // instead of being dropped.
        List<String> shown = mapModeTexts(
                "{\"customerID\":\"c1\",\"name\":\"Acme Ltd\",\"mShowName\":\"Acme Ltd\",\"address\":\"east#%$west#%$1 Main St\"}");
        assertTrue(shown.toString(), shown.contains("Acme Ltd"));
    }

    /** Opens the customer list on the given customers, switches it to map mode, returns the map list's texts. */
    private List<String> mapModeTexts(String customers) throws Exception {
        answer("FHE/EM1ACRM/Customer/GetCustomerList", "{\"M1\":[" + customers + "]}");
        CustomerListActivity act = Robolectric.buildActivity(CustomerListActivity.class,
                CustomerListActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        // Settling after launch lets the list answer arrive before the switch is looked up and
        // clicked.
        settle(act);

        find(act.getWindow().getDecorView(), CrmSwitchView.class).performClick();
        // Settling again lets the mode change, and any work it posts, finish before the texts are
        // collected.
        settle(act);

        List<String> shown = new ArrayList<>();
        com.sybefen.crmhost.StartApp.collectTexts(find(act.getWindow().getDecorView(), CustomerListMapModelView.class), shown);
        return shown;
    }
}
