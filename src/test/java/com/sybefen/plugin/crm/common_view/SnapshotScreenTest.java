/*
 * Opens a contact's change log and a log entry's snapshot against the canned server from
 * ServerScreenTest. It checks which ids their requests carry by parsing the sent bodies with
 * fastjson. Both screens are given the same DetailBean for contact c1. The change-log test also
 * checks that an empty next page does not close the screen.
 */
package com.sybefen.plugin.crm.common_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mibetra.fs.ServerScreenTest;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.ServiceObjectType;
import com.sybefen.plugin.crm.commondetail.beans.DetailBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A record's change log and a log entry's snapshot of a contact, as the change log opens it: the
 * record's id in M1, the log id in M3.
 */
@RunWith(RobolectricTestRunner.class)
public class SnapshotScreenTest extends ServerScreenTest {

    @Test
    public void changeLogsNextPageWithAnEmptyAnswerStopsQuietly() throws Exception {
        // The DetailBean for contact c1 tells the change log which record to ask about.
        ModifyRecordAct act = Robolectric.buildActivity(ModifyRecordAct.class, ModifyRecordAct.getIntent(
                RuntimeEnvironment.getApplication(), new DetailBean(ServiceObjectType.Contact, "c1"))).setup().get();
        settle(act);
        // The server answers success without a body, so the next page's result is null.
        ((ModifyRecordFrag) act.getSupportFragmentManager().findFragmentById(R.id.frag_container)).onLoadMore();
        settle(act);
        // The most recent GetLogListForMobile body, which comes from the next-page request.
        String body = sent("FHE/EM1ACRM", "CRMCommon/GetLogListForMobile");
        assertTrue(calls().toString(), body != null);
        // The record's id must travel as M1 in the request.
        assertEquals("c1", JSON.parseObject(body).getString("M1"));
        // A null next page must leave the screen open.
        assertFalse(act.isFinishing());
    }

    @Test
    public void snapshotAsksForTheRecordsLogEntry() throws Exception {
        // The log id log9 and the contact c1 are both passed in the intent, and both must show up
        // in the request.
        Intent intent = BaseSnapshotActivity.getIntent(RuntimeEnvironment.getApplication(), "log9",
                new DetailBean(ServiceObjectType.Contact, "c1"));
        BaseSnapshotActivity act = Robolectric.buildActivity(BaseSnapshotActivity.class, intent).setup().get();
        settle(act);

        String body = sent("FHE/EM1ACRM", "CRMCommon/GetLogSnapshotByIDForMobile");
        assertTrue(calls().toString(), body != null);
        JSONObject params = JSON.parseObject(body);
        // The record's id goes in M1 and the log entry's id in M3.
        assertEquals("c1", params.getString("M1"));
        assertEquals("log9", params.getString("M3"));
    }
}
