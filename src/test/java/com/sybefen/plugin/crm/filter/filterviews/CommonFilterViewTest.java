/*
 * Builds the filter panel in a bare Robolectric activity and binds two scenes, the first one
 * marked default. It picks the second scene, then confirms as a reset does. Finally it reads the
 * left column's first row and checks its label and its grey colour.
 */
package com.sybefen.plugin.crm.filter.filterviews;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.sybefen.plugin.crm.filter.beans.FilterMainInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The list filter panel: the scene entry in the left column is orange only while a scene other than the default one is picked. */
@RunWith(RobolectricTestRunner.class)
public class CommonFilterViewTest {

    /**
     * Sets only the id, name and default flag; all other fields keep their defaults.
     */
    private static FilterMainInfo scene(String id, String name, boolean isDefault) {
        FilterMainInfo info = new FilterMainInfo();
        info.FilterMainID = id;
        info.FilterName = name;
        info.isDefault = isDefault;
        return info;
    }

    @Test
    public void resetAfterPickingAnotherSceneLeavesTheSceneEntryUnmarked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonFilterView filter = new CommonFilterView(activity);
        filter.bindFilterData(Arrays.asList(scene("1", "全部", true), scene("2", "我负责的", false)), null);

        // The scene list is taken as the container's first child, so this lookup depends on that
        // child order.
        ListView scenes = (ListView) filter.container.getChildAt(0);
        // Position 1 is the non-default scene, so before the reset the entry would be marked. A
        // null view is passed, so the click handling must not need the row view.
        scenes.performItemClick(null, 1, 1);
        // As a list screen's reset does (SelectCustomerAct.onFilterResetClick).
        filter.onFilterConfirm(true);

        ListView left = filter.getListView();
        View row = left.getAdapter().getView(0, null, left);
        TextView label = (TextView) ((ViewGroup) row).getChildAt(0);
        assertEquals("筛选场景", label.getText().toString());
        // #666666 is the unmarked grey. Any other colour means the reset left the earlier pick
        // marked.
        assertEquals(Color.parseColor("#666666"), label.getCurrentTextColor());
    }
}
