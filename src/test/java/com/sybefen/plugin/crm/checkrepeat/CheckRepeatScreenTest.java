/*
 * Tests the duplicate-check screens against a TradeScreenServer rule. The rule gives fixed answers
 * per request path, runs pending work on settle and returns the last body sent to a path. One test
 * goes from the server's field list through a check of the entered value to the result screen. The
 * other pages through the results. Because Robolectric does not start activities, each result
 * screen is built from the intent the check screen started.
 */
package com.sybefen.plugin.crm.checkrepeat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.checkrepeat.checkarg.CheckArgAct;
import com.sybefen.plugin.crm.checkrepeat.checkresult.activity.CheckResultAct;
import com.sybefen.plugin.crm.checkrepeat.checkresult.fragment.BaseCheckResultFrag;
import com.sybefen.plugin.crm.order.TradeScreenServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The duplicate-check tool as the home menu opens it: the server's check fields per object type,
 * a check with the entered value, and the result screen with the server's matches.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckRepeatScreenTest {
    /**
     * A new server for each test, so answers set in one test never reach another.
     */
    @Rule
    public TradeScreenServer server = new TradeScreenServer();

    @Test
    public void checksTheEnteredNameAndOpensTheResults() throws Exception {
        // One object type whose single check field is 客户名称. The test expects this field to be
        // shown.
        server.answer("FHE/EM1ACRM/DuplicateSearch/GetToolDuplicateSearchFieldsForMobile",
                "{\"M1\":[{\"M1\":2,\"M2\":[{\"M1\":\"f1\",\"M4\":\"Name\",\"M5\":\"客户名称\",\"M6\":2}]}]}");
        server.answer("FHE/EM1ACRM/DuplicateSearch/DuplicateSearchByType", "{\"M1\":1,\"M2\":true,\"M3\":[{\"M1\":2,\"M2\":1,"
                + "\"M3\":[{\"M1\":\"c9\",\"M2\":[{\"M1\":\"Name\",\"M2\":2,\"M3\":{\"M1\":\"Acme Holdings\"}}]}],"
                + "\"M4\":[{\"M1\":\"f1\",\"M4\":\"Name\",\"M5\":\"客户名称\",\"M6\":2}]}]}");
        CheckArgAct act = Robolectric.buildActivity(CheckArgAct.class,
                CheckArgAct.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        server.settle();
        View root = act.getWindow().getDecorView();
        assertTrue(TradeScreenServer.texts(root).toString(), TradeScreenServer.texts(root).contains("客户名称"));

        // The first visible EditText is taken to be the input of that one check field.
        EditText input = firstEdit(root);
        assertNotNull(input);
        input.setText("Acme");
        root.findViewById(R.id.btn_check).performClick();
        server.settle();

        String body = server.body("FHE/EM1ACRM/DuplicateSearch/DuplicateSearchByType");
        assertNotNull(body);
        assertTrue(body, body.contains("Acme"));
        Intent result = shadowOf(act).getNextStartedActivity();
        assertEquals(CheckResultAct.class.getName(), result.getComponent().getClassName());
        // The object type in the field answer must be carried to the result screen as AccountObj.
        assertEquals("AccountObj", result.getStringExtra("master_api_name"));

        CheckResultAct shown = Robolectric.buildActivity(CheckResultAct.class, result).setup().get();
        server.settle();
        assertTrue(TradeScreenServer.texts(shown.getWindow().getDecorView()).toString(),
                TradeScreenServer.texts(shown.getWindow().getDecorView()).toString().contains("Acme Holdings"));
    }

    @Test
    public void aFailedNextPageIsAskedForAgainOnTheNextPull() throws Exception {
        server.answer("FHE/EM1ACRM/DuplicateSearch/GetToolDuplicateSearchFieldsForMobile",
                "{\"M1\":[{\"M1\":2,\"M2\":[{\"M1\":\"f1\",\"M4\":\"Name\",\"M5\":\"客户名称\",\"M6\":2}]}]}");
        // The first check returns a full page of 20 customers, Acme 1 to Acme 20, so the list
        // offers to load more.
        server.answer("FHE/EM1ACRM/DuplicateSearch/DuplicateSearchByType", customers(1, 20));
        CheckArgAct act = Robolectric.buildActivity(CheckArgAct.class,
                CheckArgAct.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        server.settle();
        View root = act.getWindow().getDecorView();
        firstEdit(root).setText("Acme");
        root.findViewById(R.id.btn_check).performClick();
        server.settle();
        CheckResultAct shown = Robolectric.buildActivity(CheckResultAct.class, shadowOf(act).getNextStartedActivity()).setup().get();
        server.settle();
        // If several fragments match, the last one wins; none at all fails the assertion below.
        BaseCheckResultFrag list = null;
        for (Fragment f : shown.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseCheckResultFrag) {
                list = (BaseCheckResultFrag) f;
            }
        }
        assertNotNull(list);

        // Page 2 comes back empty (no data), so the pull fails; the next pull asks for page 2 again.
        server.answer("FHE/EM1ACRM/DuplicateSearch/DuplicateSearchByType", "null");
        // The answer "null" gives the pull no data, so this next-page request fails.
        list.startLoadMore();
        server.settle();
        // M6 in the request body holds the page number being asked for, and this first pull asks
        // for page 2.
        assertTrue(server.body("FHE/EM1ACRM/DuplicateSearch/DuplicateSearchByType"),
                server.body("FHE/EM1ACRM/DuplicateSearch/DuplicateSearchByType").contains("\"M6\":2"));
        // Now a page of three rows is available. The page asked for must still be 2, which shows
        // that the failed pull did not advance the page counter.
        server.answer("FHE/EM1ACRM/DuplicateSearch/DuplicateSearchByType", customers(21, 3));
        list.startLoadMore();
        server.settle();
        String body = server.body("FHE/EM1ACRM/DuplicateSearch/DuplicateSearchByType");
        assertTrue(body, body.contains("\"M6\":2"));
    }

    /** A DuplicateSearchByType answer with customers "Acme from" ... "Acme from+count-1". */
    private static String customers(int from, int count) {
        // For example, customers(1, 20) gives rows c1 to c20 named Acme 1 to Acme 20, with 20 in
        // M2 as the page's count.
        StringBuilder rows = new StringBuilder();
        for (int i = from; i < from + count; i++) {
            // A comma goes before every row except the first, so the rows form a valid JSON array.
            rows.append(i == from ? "" : ",").append("{\"M1\":\"c").append(i)
                    .append("\",\"M2\":[{\"M1\":\"Name\",\"M2\":2,\"M3\":{\"M1\":\"Acme ").append(i).append("\"}}]}");
        }
        return "{\"M1\":1,\"M2\":true,\"M3\":[{\"M1\":2,\"M2\":" + count + ",\"M3\":[" + rows
                + "],\"M4\":[{\"M1\":\"f1\",\"M4\":\"Name\",\"M5\":\"客户名称\",\"M6\":2}]}]}";
    }

    private static EditText firstEdit(View v) {
        // isShown is false if any ancestor is hidden, so inputs on hidden pages are skipped.
        if (v instanceof EditText && v.isShown()) {
            return (EditText) v;
        }
        // The search is depth-first in child order and returns the first match, or null when the
        // tree has no visible EditText.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = firstEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) {
                    return e;
                }
            }
        }
        return null;
    }
}
