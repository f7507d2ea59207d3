/*
 * Opens LeadsInfoAct for a lead with only its id set, passing empty lists for the other two
 * arguments. After settling, it checks that the 处理结果 label is shown and that no text on screen
 * equals the string "null".
 */
package com.sybefen.plugin.crm.leads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mibetra.fs.ServerScreenTest;
import com.mibetra.fs.pluginapi.crm.beans.LeadsEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A lead's information page for a lead not yet handled: its 处理结果 row stays empty. */
@RunWith(RobolectricTestRunner.class)
public class LeadsInfoScreenTest extends ServerScreenTest {

    @Test
    public void unhandledLeadShowsNoNullResult() throws Exception {
        LeadsEntity lead = new LeadsEntity();
        lead.salesClueID = "L1";
        LeadsInfoAct act = Robolectric.buildActivity(LeadsInfoAct.class,
                LeadsInfoAct.getIntent(RuntimeEnvironment.getApplication(), lead, new ArrayList<>(), new ArrayList<>())).setup().get();
        List<String> texts = settle(act);
        assertTrue(texts.toString(), texts.contains("处理结果"));
        // contains compares whole texts, so this catches a view showing exactly "null", not one
        // where "null" is part of a longer text.
        assertFalse(texts.toString(), texts.contains("null"));
    }
}
