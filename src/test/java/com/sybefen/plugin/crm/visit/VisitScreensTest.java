/*
 * Runs three visit screens against canned replies. The calendar asks for the filter scenes and
 * then GetVisitList. The test finds the list holding visit rows, renders one row, and clicks it to
 * check which detail intent is started. The add screen is clicked to submit and must send
 * AddVisit. The action form's GetActionInfo reply must show its texts, and saving must send those
 * values back in SaveAction.
 */
package com.sybefen.plugin.crm.visit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.mibetra.fs.ServerScreenTest;
import com.sybefen.crmhost.StartApp;
import com.sybefen.plugin.crm.visit.adapters.VisitInfoWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The visit calendar (menu 拜访) loads the filter scenes, then the visits of the default scene, and
 * a visit opens its detail; the add screen submits a new visit; a visit action's form loads its
 * fields and saves them.
 */
@RunWith(RobolectricTestRunner.class)
public class VisitScreensTest extends ServerScreenTest {

    @Test
    public void calendarListsTheVisitsAndOpensOne() throws Exception {
        // answer() takes the full path, while sent() below takes the base and the rest separately.
        answer("FHE/EM1AEBL/UserFilter/GetFiltersByTableName",
                "{\"M1\":[{\"M1\":\"f1\",\"M2\":\"我的拜访\",\"M3\":1,\"M5\":true}],\"M3\":[{\"M1\":\"VisitTime\",\"M2\":1,\"M3\":\"拜访时间\",\"M4\":true}]}");
        answer("FHE/EM1ACRM/Visit/GetVisitList",
                "{\"M1\":[{\"visitId\":\"v1\",\"customerId\":\"c1\",\"customerName\":\"Acme Ltd\",\"mShowCustomerName\":\"Acme Ltd\",\"status\":1,\"visitTime\":"
                        + System.currentTimeMillis() + ",\"ownerId\":1001,\"ownerName\":\"Tom\"}],\"M2\":1,\"M3\":0}");
        Activity cal = Robolectric.buildActivity(XListCalendarAct.class,
                XListCalendarAct.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        // settle() returns the texts on screen. Here only its waiting matters, since the list row
        // is read by hand below.
        List<String> texts = settle(cal);
        assertNotNull(calls().toString(), sent("FHE/EM1ACRM", "Visit/GetVisitList"));
        // The list is found by searching the whole decor view for a list that holds a
        // VisitInfoWrapper, not by view id.
        AbsListView list = visitList(cal.getWindow().getDecorView());
        assertNotNull(list);
        // getView is called with no recycled view. The row is measured and laid out in a fixed
        // 1000px box because it is never attached to the list's window.
        View row = list.getAdapter().getView(position(list), null, list);
        row.measure(0, 0);
        row.layout(0, 0, 1000, 1000);
        texts = new ArrayList<>();
        // The texts are read from the row itself, so "Acme Ltd" must come from this visit's row.
        StartApp.collectTexts(row, texts);
        assertTrue(texts.toString(), texts.contains("Acme Ltd"));

        // The click uses the same index that getView used, so the clicked item is the
        // VisitInfoWrapper.
        list.performItemClick(row, position(list), 0);
        // The shadow application records the started intent instead of launching it, so the next
        // started activity can be inspected.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VisitDetailAct.class.getName(), detail.getComponent().getClassName());
        // The detail screen is given the reply's visitId "v1" under the extra detail_id.
        assertEquals("v1", detail.getStringExtra("detail_id"));
    }

    @Test
    public void addScreenSubmitsANewVisit() throws Exception {
        // Opened with the add intent and no canned replies. The test only checks that a request
        // was made, not what the server returns.
        Activity add = Robolectric.buildActivity(AddOrEditVisitAct.class,
                AddOrEditVisitAct.getAddIntent(RuntimeEnvironment.getApplication())).setup().get();
        List<String> texts = settle(add);
        assertTrue(texts.toString(), texts.contains("新建拜访"));
        // The submit button is found by its text 提交.
        click(add.getWindow().getDecorView(), "提交");
        settle(add);
        // Only the presence of an AddVisit call is checked, not its body.
        assertNotNull(calls().toString(), sent("FHE/EM1ACRM", "Visit/AddVisit"));
    }

    @Test
    public void actionFormShowsTheActionsFieldsAndSavesThem() throws Exception {
        // The reply carries a field labelled "Shelf note", a stored value "Shelf checked" under
        // d1, and the id "a1". The test expects all of these back on screen or in the save.
        answer("FHE/EM1ACRM/Visit/GetActionInfo", "{\"M1\":[{\"M1\":\"u1\",\"M2\":1,\"M3\":14,\"M4\":\"Remark\",\"M5\":\"Shelf note\",\"M6\":2}],"
                + "\"M2\":[{\"M1\":1,\"M2\":\"d1\",\"M3\":[{\"M1\":\"Remark\",\"M2\":2,\"M3\":{\"M1\":\"Shelf checked\"}}]}],"
                + "\"M3\":\"a1\",\"M4\":[{\"M1\":90025,\"M2\":1}]}");
        Activity form = Robolectric.buildActivity(AddOrEditVisitActionAct.class,
                AddOrEditVisitActionAct.getEditIntent(RuntimeEnvironment.getApplication(), "v1", "a1")).setup().get();
        List<String> texts = settle(form);
        String asked = sent("FHE/EM1ACRM", "Visit/GetActionInfo");
        assertNotNull(calls().toString(), asked);
        // The request must name both the action "a1" and the visit "v1" given in the edit intent.
        assertTrue(asked, asked.contains("\"a1\"") && asked.contains("\"v1\""));
        // Both the field's label and its stored value must be on screen after loading.
        assertTrue(texts.toString(), texts.contains("Shelf note") && texts.contains("Shelf checked"));

        // The save button is matched by the text of the add_new_str resource, so the label is read
        // at run time rather than fixed here.
        click(form.getWindow().getDecorView(), form.getString(com.sybefen.plugin.crm.R.string.add_new_str));
        settle(form);
        String saved = sent("FHE/EM1ACRM", "Visit/SaveAction");
        assertNotNull(calls().toString(), saved);
        // The save body must hold the loaded value and the id d1. This shows the loaded data is
        // sent back unchanged when nothing is edited.
        assertTrue(saved, saved.contains("Shelf checked") && saved.contains("d1"));
    }

    /**
     * Scans every item in order and returns the first index holding a VisitInfoWrapper. Other
     * items can come before the visits, so index 0 is never assumed.
     */
    private static int position(AbsListView list) {
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof VisitInfoWrapper) {
                return i;
            }
        }
        // -1 means the list holds no visit. visitList() relies on this to skip lists with no
        // visits.
        return -1;
    }

    /** The list holding the visits, found by its items. */
    private static AbsListView visitList(View v) {
        if (v instanceof AbsListView && position((AbsListView) v) >= 0) {
            return (AbsListView) v;
        }
        if (v instanceof ViewGroup) {
            // Depth-first over the children in order, so the first matching list in layout order
            // wins.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AbsListView found = visitList(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when no list in the tree holds a visit. The caller then fails on assertNotNull.
        return null;
    }
}
