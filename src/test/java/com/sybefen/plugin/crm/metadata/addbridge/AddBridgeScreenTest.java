/*
 * Opens AddBridgeAct for the contact object, which must start an add screen at once. It then
 * recreates the activity as a configuration change would and settles. The recreated instance must
 * start nothing, so only one add screen is ever open.
 */
package com.sybefen.plugin.crm.metadata.addbridge;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.mibetra.fs.pluginapi.crm.type.CoreObjType;
import com.sybefen.plugin.crm.order.TradeScreenServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The quick-add bridge, recreated while the add screen it opened is still open, opens no second one. */
@RunWith(RobolectricTestRunner.class)
public class AddBridgeScreenTest {
    @Rule
    public TradeScreenServer server = new TradeScreenServer();

    @Test
    public void recreatedWhileTheAddScreenIsOpenOpensNoSecond() throws Exception {
        ActivityController<AddBridgeAct> controller = Robolectric.buildActivity(AddBridgeAct.class,
                AddBridgeAct.getIntent(RuntimeEnvironment.getApplication(), CoreObjType.Contact.apiName, false)).setup();
        // getNextStartedActivity removes the intent it returns. The null check afterwards
        // therefore sees only starts made by the recreated instance.
        assertNotNull(shadowOf(controller.get()).getNextStartedActivity());
        // recreate saves the instance state, destroys the activity and builds a new one from that
        // state.
        controller.recreate();
        server.settle();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
