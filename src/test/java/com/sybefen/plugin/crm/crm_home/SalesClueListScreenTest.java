/*
 * Two Robolectric tests cover the sales clue list activity as it is opened from a report card,
 * with the title 本月新增线索, report id rpt1 and a default clue transform argument for employee 1001.
 * The first test registers a two-clue JSON page for the BI getSalesClueList path. It then checks
 * that the request names the report and that both clue names appear. The second test recreates the
 * activity and checks that its container still holds a single child.
 */
package com.sybefen.plugin.crm.crm_home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.mibetra.fs.ServerScreenTest;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.crm_home.beans.ClueTransformArg;
import com.sybefen.plugin.crm.crm_home.beans.CrmIdType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A report's sales clues, as the report card opens them, from the BI service. */
@RunWith(RobolectricTestRunner.class)
public class SalesClueListScreenTest extends ServerScreenTest {

    @Test
    public void listsTheReportsClues() throws Exception {
        // The first clue carries four fields and the second only three. The name asserted below
        // sits in M2, so a row without M4 must still be listed.
        answer("FHE/EM1HBICRM/rptCardController/getSalesClueList", "{\"M1\":["
                + "{\"M1\":\"c1\",\"M2\":\"Expo visitor\",\"M3\":\"Trade fair\",\"M4\":\"Alpha shop\"},"
                + "{\"M1\":\"c2\",\"M2\":\"Web enquiry\",\"M3\":\"Website\"}],"
                + "\"M2\":{\"M1\":1,\"M2\":1,\"M3\":20,\"M4\":2}}");
        Intent intent = SalesClueListActivity.getIntent(RuntimeEnvironment.getApplication(), "本月新增线索", "rpt1",
                ClueTransformArg.createDefaultClueTransformArg(1001, CrmIdType.EMPLOYEE));

        SalesClueListActivity act = Robolectric.buildActivity(SalesClueListActivity.class, intent).setup().get();
        List<String> texts = settle(act);

        String body = sent("FHE/EM1HBICRM", "rptCardController/getSalesClueList");
        // The body is checked only for the report id rpt1 passed to getIntent.
        assertTrue(calls().toString(), body != null && body.contains("rpt1"));
        assertTrue(texts.toString(), texts.contains("Expo visitor") && texts.contains("Web enquiry"));
    }

    @Test
    public void keepsOneClueListWhenRecreated() throws Exception {
        Intent intent = SalesClueListActivity.getIntent(RuntimeEnvironment.getApplication(), "本月新增线索", "rpt1",
                ClueTransformArg.createDefaultClueTransformArg(1001, CrmIdType.EMPLOYEE));
        // No reply is registered for this test; after recreate only the container's child count is
        // read.
        SalesClueListActivity act = Robolectric.buildActivity(SalesClueListActivity.class, intent).setup().recreate().get();
        settle(act);

        ViewGroup container = (ViewGroup) act.findViewById(R.id.layout_container);
        // Exactly one child is required after recreate, so rebuilding must not leave two clue
        // lists in the container.
        assertEquals(1, container.getChildCount());
    }
}
