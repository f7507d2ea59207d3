package com.sybefen.plugin.crm.data_board;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mibetra.fs.ServerScreenTest;
import com.sybefen.plugin.crm.data_board.beans.BoardFilterInfo;
import com.sybefen.plugin.crm.data_board.beans.FilterPanelInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The data board's screens and calls: the advanced filter across a rotation. */
@RunWith(RobolectricTestRunner.class)
public class DataBoardScreenTest extends ServerScreenTest {

    @Test
    public void advancedFilterStillQueriesAfterRotation() throws Exception {
        FilterPanelInfo filter = new FilterPanelInfo();
        filter.mFilter3DateRangeCustomerTrade = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataBoardAdvancedAct.class)
                .putExtra("filter", filter).putExtra("param", new BoardFilterInfo());
        ActivityController<DataBoardAdvancedAct> controller = Robolectric.buildActivity(DataBoardAdvancedAct.class, intent).setup();
        controller.recreate();
        settle(controller.get());

        click(controller.get().getWindow().getDecorView(), "查询");
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        assertNotNull(shadowOf(controller.get()).getResultIntent().getSerializableExtra("param"));
    }
}
