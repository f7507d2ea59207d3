/*
 * Two Robolectric tests drive the pool record screen with canned server answers, registered
 * through answer before the activity starts. The first checks that the log request carries the
 * pool id from the intent, and that each row shows the M6 text, a space, then the text taken from
 * M5. The second rotates the screen, confirms the filter, and expects exactly one more log
 * request. settle waits for pending work and returns the texts on screen, which the assertions
 * search.
 */
package com.sybefen.plugin.crm.customer.highsea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mibetra.fs.ServerScreenTest;
import com.sybefen.plugin.crm.customer.views.HighSeaRecordFilterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/** A pool's change log (公海日志), a sticky-header record list: the server's records for this pool. */
@RunWith(RobolectricTestRunner.class)
public class HighSeaRecordScreenTest extends ServerScreenTest {

    @Test
    public void listsThePoolsRecordsFromTheServer() throws Exception {
        // M5 is itself a JSON string holding an array of text segments, so its quotes are escaped
        // twice. The expected row text is M6 followed by the segment's text, for example the first
        // record becomes its M6 text plus the segment text.
        answer("FHE/EM1ACRM/HighSeas/GetHighSeasLog", "{\"M1\":["
                + "{\"M1\":1700000000000,\"M2\":1001,\"M3\":\"Lin Wei\",\"M4\":1,\"M5\":\"[{\\\"text\\\":\\\"Acme Ltd\\\",\\\"type\\\":0}]\",\"M6\":\"领取了\"},"
                + "{\"M1\":1690000000000,\"M2\":1002,\"M3\":\"Zhao Min\",\"M4\":2,\"M5\":\"[{\\\"text\\\":\\\"Pool Co\\\",\\\"type\\\":0}]\",\"M6\":\"退回了\"}]}");
        HighSeaRecordAct act = Robolectric.buildActivity(HighSeaRecordAct.class,
                HighSeaRecordAct.getIntent(RuntimeEnvironment.getApplication(), "hs1")).setup().get();
        List<String> texts = settle(act);

        String body = sent("FHE/EM1ACRM/HighSeas", "GetHighSeasLog");
        // The failure message lists every call made, so a request sent under another path shows up
        // in the report.
        assertTrue(calls().toString(), body != null && body.contains("hs1"));
        assertTrue(texts.toString(), texts.contains("领取了 Acme Ltd") && texts.contains("退回了 Pool Co"));
    }

    @Test
    public void filterCompletedAfterRotationReloadsTheRecords() throws Exception {
        answer("FHE/EM1ACRM/HighSeas/GetHighSeasLog", "{\"M1\":[]}");
        ActivityController<HighSeaRecordAct> controller = Robolectric.buildActivity(HighSeaRecordAct.class,
                HighSeaRecordAct.getIntent(RuntimeEnvironment.getApplication(), "hs1")).setup();
        settle(controller.get());
        controller.recreate();
        settle(controller.get());
        // The count is taken after both the first load and the reload caused by recreating the
        // screen. That makes it a baseline, so the assertion below measures only what confirming
        // the filter adds.
        long before = calls().stream().filter("FHE/EM1ACRM/HighSeas/GetHighSeasLog"::equals).count();

        HighSeaRecordFilterView filter = find(controller.get().getWindow().getDecorView(), HighSeaRecordFilterView.class);
        // The filter is opened first and its complete button tapped second, in the order a user
        // would. It is looked up in the recreated activity's window.
        filter.performClick();
        filter.getCompleteBtn().performClick();
        settle(controller.get());
        // Exactly one more: zero means confirming the filter after rotation reloaded nothing, and
        // two or more means it reloaded more than once.
        assertEquals(calls().toString(), before + 1, calls().stream().filter("FHE/EM1ACRM/HighSeas/GetHighSeasLog"::equals).count());
    }
}
