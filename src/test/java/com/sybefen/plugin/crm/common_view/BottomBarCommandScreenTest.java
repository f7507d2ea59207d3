/*
 * Tests screens whose controllers run menu commands found by name: the visit calendar's bottom
 * bar, a marketing event's 更多 menu and the attachment upload pop-up. Other tests check a detail
 * screen's saved state and that related-object cards reloaded in another order each show once. Bar
 * buttons are icons only, so clickables collects the clickable views in tree order and each test
 * picks one by position. choose selects a row by its text in the MaterialDialog on top, and bar
 * finds the BottomActionBarFrag among the activity's fragments.
 */
package com.sybefen.plugin.crm.common_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.mibetra.fs.ServerScreenTest;
import com.mibetra.fs.pluginapi.file.beans.FileInfo;
import com.sybefen.plugin.crm.attach.beans.AttachSrc;
import com.sybefen.plugin.crm.attach.old.CrmDetailAttachAct;
import com.sybefen.plugin.crm.commondetail.BaseDetailAct;
import com.sybefen.plugin.crm.commondetail.contract.BaseDetailContract;
import com.sybefen.plugin.crm.marketingevent.MarketingEventDetailAct;
import com.sybefen.plugin.crm.visit.DVisitMapAct;
import com.sybefen.plugin.crm.visit.XListCalendarAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Menu commands found by name on the screens' controllers run when tapped: the visit calendar's
 * bottom bar, a marketing event's 更多 list, the attachments' upload pop-up. A detail screen's saved
 * state keeps its id and leaves out the fragments, which it builds anew; its related-object cards
 * reload in a new order without a recycled card staying in another type's row.
 */
@RunWith(RobolectricTestRunner.class)
public class BottomBarCommandScreenTest extends ServerScreenTest {

    @Test
    public void visitCalendarsRoutePlanOpensTheRouteMap() throws Exception {
        // The calendar needs a filter answer before it asks for the visit list.
        answer("FHE/EM1AEBL/UserFilter/GetFiltersByTableName",
                "{\"M1\":[{\"M1\":\"f1\",\"M2\":\"我的拜访\",\"M3\":1,\"M5\":true}],\"M3\":[{\"M1\":\"VisitTime\",\"M2\":1,\"M3\":\"拜访时间\",\"M4\":true}]}");
        answer("FHE/EM1ACRM/Visit/GetVisitList",
                "{\"M1\":[{\"visitId\":\"v1\",\"customerId\":\"c1\",\"customerName\":\"Acme Ltd\",\"mShowCustomerName\":\"Acme Ltd\",\"status\":1,\"visitTime\":"
                        + System.currentTimeMillis() + ",\"ownerId\":1001,\"ownerName\":\"Tom\"}],\"M2\":1,\"M3\":0}");
        Activity cal = Robolectric.buildActivity(XListCalendarAct.class,
                XListCalendarAct.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        settle(cal);
        assertNotNull(calls().toString(), sent("FHE/EM1ACRM", "Visit/GetVisitList"));

        // The bar shows icons only; 路线规划 is its first button.
        List<View> buttons = new ArrayList<>();
        clickables(bar(cal).getView(), buttons);
        // performClick returns true only when a click listener ran.
        assertTrue(buttons.get(0).performClick());
        Intent map = shadowOf(cal).getNextStartedActivity();
        assertNotNull(map);
        assertEquals(DVisitMapAct.class.getName(), map.getComponent().getClassName());
    }

    @Test
    public void marketingEventsMoreStateChangeSendsTheNewState() throws Exception {
        answer("FHE/EM1ACRM/MarketingEvent/GetMarketingEventDetail",
                "{\"M1\":{\"marketingEventID\":\"E1\",\"name\":\"Spring fair\",\"showName\":\"Spring fair\",\"states\":1},\"M2\":[],\"M3\":[],"
                        + "\"M4\":[{\"M1\":10011,\"M2\":1}]}");
        MarketingEventDetailAct act = Robolectric.buildActivity(MarketingEventDetailAct.class,
                MarketingEventDetailAct.getIntent(RuntimeEnvironment.getApplication(), "E1")).setup().get();
        settle(act);
        // The module's licence right is refused: the detail loads once its presenter is started.
        Field presenter = BaseDetailAct.class.getDeclaredField("mPresenter");
        presenter.setAccessible(true);
        ((BaseDetailContract.Presenter) presenter.get(act)).start();
        List<String> texts = settle(act);
        assertTrue(texts.toString(), texts.contains("Spring fair"));
        // The bar shows icons only; 更多 is its last button.
        List<View> buttons = new ArrayList<>();
        clickables(bar(act).getView(), buttons);
        assertTrue(buttons.get(buttons.size() - 1).performClick());
        // Each choose picks a row in the dialog then on top, and the positive button confirms the
        // new state.
        choose("状态变更");
        choose("进行中");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        settle(act);
        String body = sent("FHE/EM1ACRM", "MarketingEvent/UpdateMarketingEventState");
        assertNotNull(calls().toString(), body);
        // The body must pair the event id E1 with the state value 2, under M1 and M2.
        assertTrue(body, body.contains("\"M1\":\"E1\",\"M2\":2"));
    }

    @Test
    public void relatedCardsReloadedInAnotherOrderShowEachCardOnce() throws Exception {
        // The prefix is left open at M5, so each answer below appends its own list of related
        // types.
        String detail = "{\"M1\":{\"marketingEventID\":\"E1\",\"name\":\"Spring fair\"},\"M2\":[],\"M3\":[],\"M5\":";
        // Contacts have a card; customers have none here and get an empty row.
        answer("FHE/EM1ACRM/MarketingEvent/GetMarketingEventDetail", detail + "[{\"M1\":6},{\"M1\":2}]}");
        // An empty relation answer, so the cards carry no data.
        answer("FHE/EM1ACRM/CRMRelation/GetObjectRelationLists", "{}");
        MarketingEventDetailAct act = Robolectric.buildActivity(MarketingEventDetailAct.class,
                MarketingEventDetailAct.getIntent(RuntimeEnvironment.getApplication(), "E1")).setup().get();
        settle(act);
        Field presenter = BaseDetailAct.class.getDeclaredField("mPresenter");
        presenter.setAccessible(true);
        ((BaseDetailContract.Presenter) presenter.get(act)).start();
        settle(act);
        assertTrue(tap(act.getWindow().getDecorView(), "相关对象"));
        // The related tab must show the 联系人 card exactly once.
        assertEquals(1, Collections.frequency(settle(act), "联系人"));
        // The reload puts the customers first: the recycled contact card must not stay in that row.
        answer("FHE/EM1ACRM/MarketingEvent/GetMarketingEventDetail", detail + "[{\"M1\":2},{\"M1\":6}]}");
        ((BaseDetailContract.Presenter) presenter.get(act)).start();
        // After the reload, in which customers come first, 联系人 must still appear only once.
        assertEquals(1, Collections.frequency(settle(act), "联系人"));
    }

    @Test
    public void detailSavesItsIdButNoFragmentState() throws Exception {
        ActivityController<MarketingEventDetailAct> act = Robolectric.buildActivity(MarketingEventDetailAct.class,
                MarketingEventDetailAct.getIntent(RuntimeEnvironment.getApplication(), "E1")).setup();
        settle(act.get());
        Bundle state = new Bundle();
        // Asks the activity to save its state into this bundle, as the system does before
        // recreating it.
        act.saveInstanceState(state);
        assertEquals("E1", state.getString(BaseDetailAct.KEY_DETAIL_ID));
        // On failure the message lists every saved key.
        assertFalse(new ArrayList<>(state.keySet()).toString(), state.containsKey("android:support:fragments"));
    }

    @Test
    public void attachmentsUploadGalleryAsksForPictures() throws Exception {
        CrmDetailAttachAct act = Robolectric.buildActivity(CrmDetailAttachAct.class, CrmDetailAttachAct.getIntent(
                RuntimeEnvironment.getApplication(), "c1", AttachSrc.CUSTOMER, true, false, new ArrayList<FileInfo>())).setup().get();
        settle(act);
        assertTrue(tap(act.getWindow().getDecorView(), "上传"));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = find(popup.getContentView(), ListView.class);
        // Row 0 of the upload pop-up is the gallery choice.
        list.performItemClick(null, 0, 0);
        settle(act);
        // 相册 logs and asks the host's picture picker.
        boolean asked = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CrmDetailAttachAct")) {
            // Any log entry under the tag with the message selectImage counts as the request for
            // pictures.
            asked |= "selectImage".equals(item.msg);
        }
        assertTrue(asked);
    }

    /** Picks the row with this text in the list dialog on top. */
    private static void choose(String text) {
        // Idling the main looper lets a pending dialog show before it is read. A row matches when
        // the text equals String.valueOf of its item, and the looper is idled again so any dialog
        // that choice opens is shown. AssertionError is thrown if no row matches.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.contentEquals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(text + " not offered");
    }

    private static BottomActionBarFrag bar(Activity act) {
        BottomActionBarFrag bar = null;
        // If several BottomActionBarFrag instances are present, the last one in the list wins; the
        // assert fails when there is none.
        for (Fragment f : ((FragmentActivity) act).getSupportFragmentManager().getFragments()) {
            bar = f instanceof BottomActionBarFrag ? (BottomActionBarFrag) f : bar;
        }
        assertNotNull(bar);
        return bar;
    }

    private static void clickables(View view, List<View> out) {
        // Once a shown view with a listener is added, its children aren't searched. A hidden view
        // goes to the child scan, but its children aren't shown either, so nothing under it is
        // added.
        if (view.hasOnClickListeners() && view.isShown()) {
            out.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                clickables(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
