/*
 * Opens AddOrEditVisitAct through getAddIntent for a customer whose geo string is incomplete and
 * reads back the parsed coordinates. "116.3#%$" has an empty part after the separator and gives
 * longitude "116.3"; "116.3" has no separator and gives latitude "0".
 */
package com.sybefen.plugin.crm.visit;

import static org.junit.Assert.assertEquals;

import com.mibetra.fs.ServerScreenTest;
import com.sybefen.plugin.crm.customer.beans.CustomerAddressInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

/** The add screen opened for a temporary visit reads the customer's geo string. */
@RunWith(RobolectricTestRunner.class)
public class AddVisitFromTemporaryScreenTest extends ServerScreenTest {

    @Test
    public void opensForACustomerWhoseGeoHasAnEmptyLatitude() throws Exception {
        CustomerAddressInfo info = new CustomerAddressInfo();
        info.customerID = "c1";
        info.name = "Acme Ltd";
        // The longitude "116.3" is followed by the separator "#%$" with nothing after it, so the
        // latitude part is empty.
        info.geo = "116.3#%$";
        AddOrEditVisitAct add = Robolectric.buildActivity(AddOrEditVisitAct.class,
                AddOrEditVisitAct.getAddIntent(RuntimeEnvironment.getApplication(), new Date(), info, true)).setup().get();
        // Settling first means the screen finished opening, with any pending work run, before the
        // value is read.
        settle(add);
        // Only the longitude is asserted; reaching this line also shows the screen opened despite
        // the empty latitude.
        assertEquals("116.3", add.getTemporaryLongitude());
    }

    @Test
    public void opensForACustomerWhoseGeoHasNoSeparator() throws Exception {
        CustomerAddressInfo info = new CustomerAddressInfo();
        info.customerID = "c1";
        info.name = "Acme Ltd";
        // With no separator there is no latitude part at all.
        info.geo = "116.3";
        AddOrEditVisitAct add = Robolectric.buildActivity(AddOrEditVisitAct.class,
                AddOrEditVisitAct.getAddIntent(RuntimeEnvironment.getApplication(), new Date(), info, true)).setup().get();
        settle(add);
        // The missing latitude is reported as "0" rather than empty or null.
        assertEquals("0", add.getTemporaryLatitude());
    }
}
