/*
 * Drives the visit calendar against canned server replies and checks the subordinate path of its
 * person chooser. The filter reply offers one scene and the subordinate reply one employee id,
 * 1002. Clicking the chooser must send the subordinate request and show the expected name. The
 * visit list request must then carry that id. Replies are registered with answer() and checked
 * with sent(), both from ServerScreenTest.
 */
package com.sybefen.plugin.crm.visit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mibetra.fs.ServerScreenTest;
import com.sybefen.plugin.crm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The visit calendar's 我下属执行的 scene: its person chooser (请选择下属) offers the user's
 * subordinates as the server names them, and the visits are then asked for the chosen one.
 */
@RunWith(RobolectricTestRunner.class)
public class SubordinatePickScreenTest extends ServerScreenTest {

    @Test
    public void choosesFromTheSubordinates() throws Exception {
        answer("FHE/EM1AEBL/UserFilter/GetFiltersByTableName",
                "{\"M1\":[{\"M1\":\"f3\",\"M2\":\"我下属执行的\",\"M3\":3,\"M5\":true}],\"M3\":[{\"M1\":\"VisitTime\",\"M2\":1,\"M3\":\"拜访时间\",\"M4\":true}]}");
        // The subordinate reply lists only id 1002, so any id found later in the visit request can
        // only have come from this reply.
        answer("FHE/EM1ACRM/BasicSetting/GetLowerEmployeeByLeaderID", "{\"M1\":[1002]}");
        Activity cal = Robolectric.buildActivity(XListCalendarAct.class,
                XListCalendarAct.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        // The screen is settled once before the click, so the scene list is in place when the
        // chooser is clicked.
        settle(cal);

        // The click on the chooser container is what issues GetLowerEmployeeByLeaderID, so that
        // request is checked only after this point.
        cal.findViewById(R.id.ll_choose_container).performClick();
        List<String> texts = settle(cal);
        // sent() takes a base and a path and gives back the body sent there, or null if no such
        // call was made. On failure the message lists every call made.
        assertNotNull(calls().toString(), sent("FHE/EM1ACRM", "BasicSetting/GetLowerEmployeeByLeaderID"));
        assertTrue(texts.toString(), texts.contains("Zhao Min"));
        String body = sent("FHE/EM1ACRM", "Visit/GetVisitList");
        // The chosen subordinate's id must appear as a one-element array under the key M6 of the
        // visit list body.
        assertTrue(body, body.contains("\"M6\":[1002]"));
    }
}
