/*
 * Puts two visits into the visit data manager held by DataManager, opens BatchSelectVisitAct for
 * RouteReuse with an empty selection list, and recreates it. The list under R.id.lv in the
 * recreated activity must still hold two rows.
 */
package com.sybefen.plugin.crm.visit;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.mibetra.fs.ServerScreenTest;
import com.mibetra.fs.pluginapi.crm.beans.VisitInfo;
import com.sybefen.plugin.crm.DataManager;
import com.sybefen.plugin.crm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** The visit picker opened from the cache keeps listing its visits after recreation. */
@RunWith(RobolectricTestRunner.class)
public class BatchSelectVisitScreenTest extends ServerScreenTest {

    @Test
    public void cachedVisitsStayListedAfterRecreation() throws Exception {
        ArrayList<VisitInfo> visits = new ArrayList<>();
        for (String id : new String[]{"v1", "v2"}) {
            VisitInfo info = new VisitInfo();
            info.visitId = id;
            visits.add(info);
        }
        // The visits exist only in the shared DataManager, not in the intent, whose list is empty.
        DataManager.getInstance().getVisitDataManager().setDataList(visits);
        ActivityController<BatchSelectVisitAct> controller = Robolectric.buildActivity(BatchSelectVisitAct.class,
                BatchSelectVisitAct.getIntent(RuntimeEnvironment.getApplication(), new ArrayList<VisitInfo>(), true,
                        BatchSelectVisitAct.Biz.RouteReuse)).setup();
        // recreate destroys and rebuilds the activity, so the new instance has to list the two
        // visits again without a new intent.
        controller.recreate();
        // controller.get() returns the rebuilt instance after recreate, so the count is read from
        // the new activity.
        assertEquals(2, ((ListView) controller.get().findViewById(R.id.lv)).getAdapter().getCount());
    }
}
