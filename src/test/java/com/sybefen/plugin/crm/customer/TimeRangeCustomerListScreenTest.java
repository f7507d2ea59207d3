/*
 * Opens the time-range new-customers list while the server refuses its page request and counts the
 * page calls. It then forces a refresh through the list fragment and expects a second call, so a
 * failed first load must not leave the list unable to load again.
 */
package com.sybefen.plugin.crm.customer;

import static org.junit.Assert.assertEquals;

import com.mibetra.fs.ServerScreenTest;
import com.sybefen.plugin.crm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

/** The new-customers list of a time range, as the sales report opens it. */
@RunWith(RobolectricTestRunner.class)
public class TimeRangeCustomerListScreenTest extends ServerScreenTest {
    private static final String PAGE = "FHE/EM1ACRM/Customer/GetNewCustomerCountList";

    @Test
    public void aFailedPageDoesNotBlockTheNextRefresh() throws Exception {
        // The server refuses the page: {"code":1,...} beside the test's other answers.
        File refused = new File(server.files().getParentFile(), PAGE + ".json");
        // The answer file sits beside the server's files folder under PAGE plus ".json", and
        // because PAGE contains slashes its parent folders are made first.
        refused.getParentFile().mkdirs();
        Files.write(refused.toPath(), "{\"code\":1,\"message\":\"服务器繁忙\"}".getBytes(StandardCharsets.UTF_8));
        TimeRangeCustomerListAct act = Robolectric.buildActivity(TimeRangeCustomerListAct.class,
                TimeRangeCustomerListAct.getIntent(RuntimeEnvironment.getApplication(), 1, 1, 1, 20, "本月新增客户", 0L, 0L))
                .setup().get();
        settle(act);
        // Exactly one call before the refresh shows that the refused page was not retried on its
        // own.
        assertEquals(1, Collections.frequency(calls(), PAGE));

        ((TimeRangeCustomerListFrag) act.getSupportFragmentManager().findFragmentById(R.id.fl_fragment)).startRefresh();
        settle(act);

        assertEquals(2, Collections.frequency(calls(), PAGE));
    }
}
