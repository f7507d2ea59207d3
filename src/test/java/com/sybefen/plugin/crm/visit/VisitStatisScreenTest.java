/*
 * Opens the visit statistics screen with a null second intent argument and a canned customer
 * summary reply. It checks that the summary request was sent with "M2":1 in its body. It also
 * checks that the tab labels, the totals line and a customer name from the reply are shown.
 */
package com.sybefen.plugin.crm.visit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.mibetra.fs.ServerScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Visit statistics (the calendar's statistics button): the customer summary is asked for and its customers are shown. */
@RunWith(RobolectricTestRunner.class)
public class VisitStatisScreenTest extends ServerScreenTest {

    @Test
    public void asksForTheCustomerSummaryAndShowsItsCustomers() throws Exception {
        answer("FHE/EM1ACRM/Visit/GetVisitCustomerSummary", "{\"M1\":["
                + "{\"M1\":\"c1\",\"M2\":\"北辰贸易\",\"M3\":\"北京市朝阳区\",\"M4\":\"116.48#%$39.99\",\"M7\":2,\"M8\":1},"
                + "{\"M1\":\"c2\",\"M2\":\"南山物流\",\"M3\":\"深圳市南山区\",\"M4\":\"113.93#%$22.53\",\"M7\":1,\"M8\":1}],"
                + "\"M2\":3,\"M3\":2,\"M4\":2,\"M5\":66.67}");
        // The second argument is null, so the screen must still build its request with nothing
        // passed in.
        VisitStatisAct act = Robolectric.buildActivity(VisitStatisAct.class,
                VisitStatisAct.getIntent(RuntimeEnvironment.getApplication(), null)).setup().get();
        List<String> texts = settle(act);

        String body = sent("FHE/EM1ACRM", "Visit/GetVisitCustomerSummary");
        assertNotNull(calls().toString(), body);
        // Only the presence of "M2":1 in the body is checked. Other keys are not.
        assertTrue(body, body.contains("\"M2\":1"));
        assertTrue(texts.toString(), texts.contains("客户统计") && texts.contains("时间"));
        // The totals line repeats the reply's numbers 3, 2, 2 and 66.67 as given. 66.67 matches 2
        // done of 3 visits.
        assertTrue(texts.toString(), texts.contains("共3次拜访，2个客户，已完成2次，完成率66.67%"));
        assertTrue(texts.toString(), texts.contains("北辰贸易"));
    }
}
