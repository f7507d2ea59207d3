/*
 * Drives the contact list, the add form and the new-contacts screen against TradeScreenServer, a
 * JUnit rule that answers actions with canned JSON and records each request. After each step,
 * settle() lets the screens finish their calls. texts() and the local find() then read the
 * window's view tree, and body() gives what was posted to an action. The list is also recreated
 * partway through, to check that a result still reaches the new instance.
 */
package com.sybefen.plugin.crm.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sybefen.plugin.crm.metadata.scanmp.activity.ScanAddCustomerContactTabAct;
import com.sybefen.crmserver.CrmServer;
import com.sybefen.plugin.crm.R;
import com.sybefen.plugin.crm.order.TradeScreenServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

/**
 * The contact screens as the home menu opens them: the user's contacts synced from the server,
 * a tap opening the detail, and a new contact submitted with its fields.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactScreensTest {
    /**
     * As a rule, the server is set up before each test, so answers and recorded requests never
     * carry over from one test to the next.
     */
    @Rule
    public TradeScreenServer server = new TradeScreenServer();

    @Test
    public void listsTheSyncedContactsAndOpensTheTappedOne() throws Exception {
        server.answer("FHE/EM1ACRM/Contact/GetAllContactListForMobile",
                "{\"M1\":[{\"mContactID\":\"k1\",\"mName\":\"Li Lei\",\"mShowName\":\"Li Lei\",\"mCustomerName\":\"Acme Ltd\"}],\"M2\":[],\"M3\":1}");
        ContactListActivity act = Robolectric.buildActivity(ContactListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContactListActivity.class)).setup().get();
        server.settle();
        List<String> texts = TradeScreenServer.texts(act.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Li Lei"));

        // The row's own click listener sits above the call area's: the outermost one in the row.
        View row = null;
        // Walks up from the name's TextView to the list. Each view with a click listener
        // overwrites row, so the one nearest the list wins.
        for (View v = find(act.getWindow().getDecorView(), TextView.class, "Li Lei");
                !(v instanceof android.widget.AdapterView); v = (View) v.getParent()) {
            row = v.hasOnClickListeners() ? v : row;
        }
        // The started detail screen must get the contact's id k1 under detail_id.
        row.performClick();
        Intent detail = shadowOf(act).getNextStartedActivity();
        assertEquals(ContactDetailAct.class.getName(), detail.getComponent().getClassName());
        assertEquals("k1", detail.getStringExtra("detail_id"));
    }

    @Test
    public void submitsANewContactWithTheEnteredName() throws Exception {
        // A single required field definition, which the form shows with a leading "* " before its
        // label.
        server.answer("FHE/EM1ACRM/UserDefinedField/GetUserDefinedFieldListByOwnerType",
                "{\"M1\":[{\"M1\":\"f1\",\"M4\":\"Name\",\"M5\":\"姓名\",\"M6\":2,\"M7\":true}],\"M2\":1}");
        AddOrEditContactActivity act = Robolectric.buildActivity(AddOrEditContactActivity.class,
                AddOrEditContactActivity.getAddIntent(RuntimeEnvironment.getApplication())).setup().get();
        server.settle();
        View root = act.getWindow().getDecorView();
        assertTrue(TradeScreenServer.texts(root).toString(), TradeScreenServer.texts(root).contains("* 姓名"));

        // A null text takes the first shown EditText, which is the name field because only one
        // field is defined.
        EditText name = find(root, EditText.class, null);
        assertNotNull(name);
        name.setText("Han Meimei");
        find(root, TextView.class, "提交").performClick();
        server.settle();

        // body returns what was posted to AddContact, or null when no such request was made.
        String body = server.body("FHE/EM1ACRM/Contact/AddContact");
        assertNotNull(body);
        assertTrue(body, body.contains("Han Meimei"));
    }

    @Test
    public void recordTypePickedAfterRecreationOpensTheScanAddScreen() throws Exception {
        ActivityController<ContactListActivity> controller = Robolectric.buildActivity(ContactListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContactListActivity.class)).setup();
        server.settle();
        // Recreated while the record-type picker of the card-scan flow was open; its result returns.
        controller.recreate();
        server.settle();
        // The result goes with request code 258 to controller.get(), which is the rebuilt
        // instance. The record type default__c must lead straight to the scan-add screen.
        shadowOf(controller.get()).callOnActivityResult(258, Activity.RESULT_OK,
                new Intent().putExtra("record_type", "default__c"));
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ScanAddCustomerContactTabAct.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void newContactsRefreshAgainAfterAnEmptyAnswer() throws Exception {
        NewAddContactAct act = Robolectric.buildActivity(NewAddContactAct.class,
                NewAddContactAct.getIntent(RuntimeEnvironment.getApplication(), 1, 1, 20, 0L, 0L)).setup().get();
        server.settle();
        assertEquals(1, newContactCalls());
        // The first answer is a success without a body; a pull to refresh asks again.
        ((NewAddContactFrag) act.getSupportFragmentManager().findFragmentById(R.id.fl_fragment)).onRefresh();
        server.settle();
        assertEquals(2, newContactCalls());
    }

    private int newContactCalls() {
        int n = 0;
        for (CrmServer.Request r : server.requests()) {
            // The action is matched without the FHE/EM1ACRM prefix that the answers use, and each
            // request of that action counts once.
            n += "Contact/GetNewContactCountList".equals(r.action) ? 1 : 0;
        }
        return n;
    }

    /**
     * A depth-first search that returns the first shown view of the given type. isShown also
     * rejects views under a hidden parent. When a text is given, the view is read as a TextView
     * and its text must match exactly.
     */
    private static <V extends View> V find(View v, Class<V> type, String text) {
        if (type.isInstance(v) && v.isShown()
                && (text == null || text.equals(((TextView) v).getText().toString()))) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
