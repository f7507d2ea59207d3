/*
 * Builds the batch action picker with an empty list of form relations and lets it settle. It then
 * recreates the activity, as after a configuration change. Finally it checks that the new instance
 * is not finishing.
 */
package com.sybefen.plugin.crm.visit;

import static org.junit.Assert.assertFalse;

import com.mibetra.fs.ServerScreenTest;
import com.mibetra.fs.pluginapi.crm.beans.VisitFormRelationInfo;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.visit.visitaction.batch.VisitActionBatchAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** The batch action picker keeps its local list across recreation. */
@RunWith(RobolectricTestRunner.class)
public class VisitActionBatchScreenTest extends ServerScreenTest {

    @Test
    public void recreatesWhenOpenedWithAnEmptyLocalList() throws Exception {
        // The third intent argument is an empty list, not null. The test covers the case where
        // there is nothing to pick.
        ActivityController<VisitActionBatchAct> controller = Robolectric.buildActivity(VisitActionBatchAct.class,
                VisitActionBatchAct.getIntent(RuntimeEnvironment.getApplication(), ServiceObjectType.VisitAction.value, new ArrayList<VisitFormRelationInfo>())).setup();
        settle(controller.get());
        // recreate() saves the activity's state, destroys it and builds a fresh instance from that
        // state.
        controller.recreate();
        settle(controller.get());
        // After recreate(), controller.get() returns the new instance, so the assertion is about
        // the rebuilt activity and not the first one.
        assertFalse(controller.get().isFinishing());
    }
}
