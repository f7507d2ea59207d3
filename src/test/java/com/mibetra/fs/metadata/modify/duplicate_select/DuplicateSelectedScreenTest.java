/*
 * Robolectric tests of DuplicateSelectedAct built from a two-level option tree that fastjson
 * parses from inline JSON, with sh passed as the last getIntent argument. openRegionPicker builds
 * and sets up a fresh activity, and tapFirstRow clicks the top row and drains the main looper.
 * Each test recreates the activity and checks what the screen keeps across that change.
 */
package com.mibetra.fs.metadata.modify.duplicate_select;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.mibetra.fs.metadata.beans.fields.DuplicateField;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/** The cascading option picker of a form field, rotated while the user has drilled into a level. */
@RunWith(RobolectricTestRunner.class)
public class DuplicateSelectedScreenTest {

    private ActivityController<DuplicateSelectedAct> openRegionPicker() {
        // The top level is East then West, and only East has child_options (one child, Shanghai,
        // value sh), so a tap on row 0 at the top level lands on East.
        Map<String, Object> field = (Map<String, Object>) JSON.parse("{\"label\":\"Region\",\"options\":["
                + "{\"label\":\"East\",\"value\":\"e\",\"child_options\":[{\"label\":\"Shanghai\",\"value\":\"sh\"}]},"
                + "{\"label\":\"West\",\"value\":\"w\"}]}");
        return Robolectric.buildActivity(DuplicateSelectedAct.class, DuplicateSelectedAct.getIntent(
                RuntimeEnvironment.getApplication(), new DuplicateField(field), "sh")).setup();
    }

    private static void tapFirstRow(DuplicateSelectedAct act) {
        ListView list = (ListView) act.findViewById(android.R.id.list);
        // performItemClick with the child view at index 0 is how a tap reaches the list's item
        // click listener. The idle that follows runs whatever the click posted to the main looper
        // before the next step reads the screen.
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void afterRotationBackLeavesThePickerFromItsFirstLevel() {
        ActivityController<DuplicateSelectedAct> controller = openRegionPicker();
        tapFirstRow(controller.get());
        // The picker has been drilled one level down by the tap above. A single back press after
        // recreation must finish the activity, so the restored screen may not sit at the drilled
        // level.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void afterRotationPickingTheSelectedValueAgainClearsIt() {
        ActivityController<DuplicateSelectedAct> controller = openRegionPicker();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The first tap opens East's child list and the second lands on its only row, Shanghai,
        // the value passed in at start. A null ID extra in the result means picking it again
        // cleared the choice.
        tapFirstRow(controller.get());
        tapFirstRow(controller.get());
        assertNull(shadowOf(controller.get()).getResultIntent().getStringExtra(DuplicateSelectedAct.ID));
    }
}
