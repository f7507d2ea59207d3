/*
 * Builds a three-level option tree, Top to Middle to Leaf, and opens the multi-level picker on it.
 * It taps down to Middle, then recreates the activity so the picker must rebuild its level from
 * saved state. It then presses back until the activity finishes, and expects it to close as
 * cancelled within four presses.
 */
package com.sybefen.plugin.crm.common_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.mibetra.fs.ServerScreenTest;
import com.sybefen.plugin.crm.common_view.model_views.DuplicateSelectedAct;
import com.sybefen.plugin.crm.custom_field.beans.CascadeCountryInfo;
import com.sybefen.plugin.crm.custom_field.beans.EnumDetailInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;

/** The nested option picker of a multi-level field, as a form opens it. */
@RunWith(RobolectricTestRunner.class)
public class DuplicateSelectedScreenTest extends ServerScreenTest {

    @Test
    public void backThroughLevelsAfterRecreationClosesThePicker() throws Exception {
        // The leaf has no children, so Leaf is the deepest level.
        EnumDetailInfo leaf = new EnumDetailInfo("c", "Leaf", null);
        EnumDetailInfo mid = new EnumDetailInfo("b", "Middle", new ArrayList<>(Arrays.asList(leaf)));
        EnumDetailInfo top = new EnumDetailInfo("a", "Top", new ArrayList<>(Arrays.asList(mid)));
        Intent intent = DuplicateSelectedAct.getIntent(RuntimeEnvironment.getApplication(),
                new CascadeCountryInfo(new ArrayList<>(Arrays.asList(top))), null);
        ActivityController<DuplicateSelectedAct> controller = Robolectric.buildActivity(DuplicateSelectedAct.class, intent).setup();
        settle(controller.get());
        assertTrue(tap(controller.get().getWindow().getDecorView(), "Top"));
        settle(controller.get());
        assertTrue(tap(controller.get().getWindow().getDecorView(), "Middle"));
        settle(controller.get());

        // recreate destroys the activity and builds a new one, so the activity must be fetched
        // again from the controller afterwards.
        controller.recreate();
        Activity act = controller.get();
        settle(act);
        // At most four presses are sent. The loop stops as soon as the activity is finishing, so
        // no press reaches an activity that is already closing.
        for (int i = 0; i < 4 && !act.isFinishing(); i++) {
            act.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(act.isFinishing());
        // Leaving by back must return no selection, only RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(act).getResultCode());
    }
}
