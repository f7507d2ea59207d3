/*
 * Opens the reminder activity for the ApprovalPush category, then feeds it a session record whose
 * children list carries one item for that key with changed remind and unread counts. The
 * count-change handler must take the record without throwing, and the activity must still be
 * running afterwards.
 */
package com.sybefen.plugin.crm.remind;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.mibetra.fs.ServerScreenTest;
import com.sybefen.fxdblib.beans.BatchOfChildrenItem;
import com.sybefen.fxdblib.beans.SessionListRec;
import com.sybefen.plugin.crm.crmremind.CrmRemindKeyType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The reminder list of a single-tab category keeps working when the session's counts change. */
@RunWith(RobolectricTestRunner.class)
public class RemindActivityTest extends ServerScreenTest {

    @Test
    public void aSingleTabCategoryTakesACountChange() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The REMIND_TYPE extra selects the category the activity shows.
        RemindActivity act = Robolectric.buildActivity(RemindActivity.class,
                new Intent(app, RemindActivity.class).putExtra(RemindActivity.REMIND_TYPE, CrmRemindKeyType.ApprovalPush))
                .setup().get();
        settle(act);

        SessionListRec changed = new SessionListRec();
        // fastjson's SupportNonPublicField lets the parser set BatchOfChildrenItem fields that are
        // not public, and the key comes from the same enum, so it matches the opened category.
        changed.setBatchOfChildrenItem(new ArrayList<>(Arrays.asList(JSON.parseObject(
                "{\"key\":" + CrmRemindKeyType.ApprovalPush.key + ",\"remindCount\":2,\"notReadCount\":1}",
                BatchOfChildrenItem.class, Feature.SupportNonPublicField))));
        // The one tab has no second badge to clear: the event is taken without an error.
        act.onCRMRemindCountChanged(changed);
        settle(act);
        // The screen was not closed by the event.
        assertFalse(act.isFinishing());
    }
}
