/*
 * Opens the CRM data screen with a date range, recreates it, and checks that the new instance
 * still shows the range's first and last day. The statistics call is answered with an empty object
 * so the screen can settle.
 */
package com.sybefen.plugin.crm.crm_data;

import static org.junit.Assert.assertTrue;

import com.mibetra.fs.ServerScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.GregorianCalendar;
import java.util.List;

/** The CRM data screen whose date range is sent back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class CrmDataSendScreenTest extends ServerScreenTest {

    @Test
    public void theChosenRangeStaysAfterTheScreenIsRecreated() throws Exception {
        answer("FHE/EM1HBICRM/rptCardController/getMobSalesBriefStatisticInfo", "{}");
        ActivityController<CrmDataSendActivity> controller = Robolectric.buildActivity(CrmDataSendActivity.class,
                CrmDataSendActivity.getIntent(RuntimeEnvironment.getApplication(),
                        new GregorianCalendar(2020, 0, 1).getTime(), new GregorianCalendar(2020, 0, 31, 23, 59).getTime()))
                .setup();
        // Recreating before settle means the checked texts come from the rebuilt instance.
        controller.recreate();
        List<String> texts = settle(controller.get());
        assertTrue(texts.toString(), texts.contains("2020-01-01") && texts.contains("2020-01-31"));
    }
}
