/*
 * Marks the host as a DEV release, opens the Test menu from HomeActivity, and builds WebApiTestAct
 * from the intent the menu starts. Tapping the title bar's first right action sends the call. The
 * test checks the body sent for "PaasWorkflowMyInstances" under "FHE/EM1ACRM/PaasWorkflow"
 * contains the expected Json/P data, and that responseEdit shows the answered instance.
 */
package com.sybefen.plugin.crm.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.mibetra.fs.ServerScreenTest;
import com.mibetra.fs.pluginapi.host.HostData;
import com.sybefen.fscommon_res.common_view.CommonTitleView;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.crm_home.HomeActivity;
import com.sybefen.plugin.crm.crm_home.menu.CrmMenu;
import com.sybefen.plugin.crm.crm_home.menu.CrmMenuUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The API test console of dev builds, opened from the home's Test menu: 连接 posts the call's envelope and shows the answer. */
@RunWith(RobolectricTestRunner.class)
public class WebApiTestScreenTest extends ServerScreenTest {

    @Test
    public void connectShowsTheServersAnswer() throws Exception {
        // Set first, before any activity is created, so the home screen sees the DEV release type.
        HostData.get().put("releaseType", "DEV");
        answer("FHE/EM1ACRM/PaasWorkflow/PaasWorkflowMyInstances", "{\"M1\":[{\"M1\":\"inst1\",\"M2\":\"Discount flow\"}],\"M2\":1}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        CrmMenuUtils.openMenu(home, null, new CrmMenu(ServiceObjectType.Test, 0, "", null));
        // The menu only records the intent; the console is then built from that same intent, so it
        // opens with whatever extras the menu put in.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(WebApiTestAct.class.getName(), next.getComponent().getClassName());

        WebApiTestAct act = Robolectric.buildActivity(WebApiTestAct.class, next).setup().get();
        // The first child of the title's right layout is the action tapped to send the call.
        LinearLayout actions = find(act.getWindow().getDecorView(), CommonTitleView.class).getRightLayout();
        actions.getChildAt(0).performClick();
        settle(act);

        String body = sent("FHE/EM1ACRM/PaasWorkflow", "PaasWorkflowMyInstances");
        // calls() is the failure message, so a missing or different body shows every request that
        // was made.
        assertTrue(calls().toString(), body != null && body.contains("<Data DataType=\"Json/P\">{M1:\"2\",M2:\"pass\""));
        // The answer's instance id and name must both appear in the response field.
        String shown = act.responseEdit.getText().toString();
        assertTrue(shown, shown.contains("inst1") && shown.contains("Discount flow"));
    }
}
