/*
 * Two Robolectric tests drive the CRM reminder inbox with a SessionListRec whose children are
 * parsed from JSON by item. The first test shows a 999 item and a 401 item and taps the 401 item.
 * It then checks that the started intent resolves to RemindActivity, builds that activity from the
 * intent, and checks that the activity asks for sales clues by status and shows the answered clue.
 * The second test starts from an empty session and posts a CrmRemindEvent through PublisherEvent.
 * It checks that the open inbox redraws from the event's session.
 */
package com.sybefen.plugin.crm.crmremind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.mibetra.fs.ServerScreenTest;
import com.mibetra.fs.pluginapi.crm.beans.CrmRemindEvent;
import com.sybefen.fxdblib.beans.BatchOfChildrenItem;
import com.sybefen.fxdblib.beans.SessionListRec;
import com.sybefen.plugin.crm.remind.RemindActivity;

import de.greenrobot.event.core.PublisherEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The CRM reminders inbox shows the session's categories (CRM ones only with their licence right,
 * which the licence stand-in refuses), and a category opens the reminder list through the action
 * "com.sybefen.plugin.crm.remindlist", which loads that category's reminders.
 */
@RunWith(RobolectricTestRunner.class)
public class CrmRemindScreenTest extends ServerScreenTest {

    @Test
    public void showsTheCategoriesAndOpensACategorysReminderList() throws Exception {
        // This reply feeds the reminder list activity that is built at the end of the test.
        answer("FHE/EM1ACRM/SalesClue/GetSalesClueListByStatus", "{\"M1\":[{\"M1\":\"sc1\",\"M4\":1,\"M27\":true}]}");
        Application app = RuntimeEnvironment.getApplication();
        // The item with key 999 is expected to show in the inbox as 版本更新提示, together with its
        // unread count 3.
        BatchOfChildrenItem unknown = item("{\"key\":999,\"notReadCount\":3,\"lI\":{\"summary\":\"hello\"}}");
        BatchOfChildrenItem leads = item("{\"key\":401,\"notReadCount\":1}");
        SessionListRec slr = new SessionListRec();
        slr.setSessionId("CRMRemind");
        slr.setBatchOfChildrenItem(new ArrayList<>(Arrays.asList(unknown, leads)));

        CrmRemindAct inbox = Robolectric.buildActivity(CrmRemindAct.class,
                CrmRemindAct.getCrmRemindIntent(app, slr, 0, null)).setup().get();
        List<String> texts = settle(inbox);
        assertTrue(texts.toString(), texts.contains("版本更新提示"));
        assertTrue(texts.toString(), texts.contains("3"));
        // The 401 item's AssignLeads text is left out of the inbox, but it must appear in the list
        // activity below.
        assertFalse(texts.toString(), texts.contains(CrmRemindKeyType.AssignLeads.getDesc()));

        // The item is passed straight to onListViewItemClicked instead of going through a row
        // click.
        inbox.onListViewItemClicked(leads);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals("com.sybefen.plugin.crm.remindlist", open.getAction());
        // Resolving through the package manager checks that some activity is declared for the
        // action, not just that the action is set on the intent.
        ResolveInfo target = app.getPackageManager().resolveActivity(open, 0);
        assertEquals(RemindActivity.class.getName(), target.activityInfo.name);

        // The resolved class name is set on a copy of the intent, so Robolectric can build that
        // activity with the same action and extras.
        RemindActivity list = Robolectric.buildActivity(RemindActivity.class,
                new Intent(open).setClassName(app, target.activityInfo.name)).setup().get();
        texts = settle(list);
        assertTrue(texts.toString(), texts.contains(CrmRemindKeyType.AssignLeads.getDesc()));
        // sent is called twice here: once for the failure message and once for the null check.
        assertTrue(String.valueOf(sent("FHE/EM1ACRM", "SalesClue/GetSalesClueListByStatus")),
                sent("FHE/EM1ACRM", "SalesClue/GetSalesClueListByStatus") != null);
        // 未分配 must appear in the list once the answered clue is loaded.
        assertTrue(texts.toString(), texts.contains("未分配"));
    }

    @Test
    public void anEmptyInboxShowsTheCategoriesOfALaterRemindEvent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SessionListRec empty = new SessionListRec();
        empty.setSessionId("CRMRemind");
        CrmRemindAct inbox = Robolectric.buildActivity(CrmRemindAct.class,
                CrmRemindAct.getCrmRemindIntent(app, empty, 0, null)).setup().get();
        settle(inbox);

        SessionListRec changed = new SessionListRec();
        changed.setSessionId("CRMRemind");
        // The new session has one item, key 999 with three unread, which the inbox must show
        // without being rebuilt.
        changed.setBatchOfChildrenItem(new ArrayList<>(Arrays.asList(item("{\"key\":999,\"notReadCount\":3}"))));
        CrmRemindEvent event = new CrmRemindEvent();
        event.mSlrListRec = changed;
        // The post comes after the inbox was set up and settled, so only a subscriber registered
        // by then can pick it up.
        PublisherEvent.post(event);
        List<String> texts = settle(inbox);
        assertTrue(texts.toString(), texts.contains("版本更新提示"));
    }

    /**
     * Feature.SupportNonPublicField lets fastjson fill fields that are not public and have no
     * setters.
     */
    private static BatchOfChildrenItem item(String json) {
        return JSON.parseObject(json, BatchOfChildrenItem.class, Feature.SupportNonPublicField);
    }
}
