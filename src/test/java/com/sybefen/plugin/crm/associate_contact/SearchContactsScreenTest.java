/*
 * Runs a search in the server-backed contact picker and checks that two contacts from the first
 * page are listed. It then announces through ContactAction that k3 was deleted, and loads a second
 * page through the list's footer. The deleted contact must stay out both after the announcement
 * and after the merge of the new page. rows reads the names from the adapter, and page builds the
 * canned JSON for a range of contact ids.
 */
package com.sybefen.plugin.crm.associate_contact;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.mibetra.fs.ServerScreenTest;
import com.mibetra.fs.pluginapi.crm.beans.ContactInfo;
import com.mibetra.fs.pluginapi.crm.config.ContactSelectConfig;
import com.sybefen.cmviews.xlistview.XListView;
import com.sybefen.fscommon_res.view.FCSearchBar;
import com.sybefen.plugin.crm.contact.controller.ContactAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The contact search by server (a picker that hides the contacts it is told to leave out): a
 * contact deleted from its detail page leaves the results and stays out when the next page is
 * loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchContactsScreenTest extends ServerScreenTest {

    @Test
    public void aDeletedContactStaysOutWhenTheNextPageLoads() throws Exception {
        answer("FHE/EM1ACRM/Contact/GetContactWorkPageList", page(1, 20));
        // The config lists k20 as a contact to leave out; no assertion here checks Contact 20.
        ContactSelectConfig config = new ContactSelectConfig.Builder().title("选择联系人")
                .filterIds(Collections.singletonList("k20")).build();
        SearchCrmContactsByNetAct act = Robolectric.buildActivity(SearchCrmContactsByNetAct.class,
                SearchCrmContactsByNetAct.getIntent(RuntimeEnvironment.getApplication(), config)).setup().get();
        EditText bar = find(act.getWindow().getDecorView(), FCSearchBar.class).getSearchEditTextView();
        bar.setText("Contact");
        // Acts as the keyboard's search key, which starts the server search for the text just set.
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(act);
        XListView list = find(act.getWindow().getDecorView(), XListView.class);
        assertTrue(rows(list).toString(), rows(list).contains("Contact 3") && rows(list).contains("Contact 19"));

        // The detail page deleted Contact 3.
        ContactAction.notifyContactDeleted("k3");
        // Settling runs the deletion notice's work on the main looper before the list is read
        // again.
        settle(act);
        assertFalse(rows(list).toString(), rows(list).contains("Contact 3"));

        // The second page replaces the first answer before the footer click, so the load-more
        // request gets k21 to k25.
        answer("FHE/EM1ACRM/Contact/GetContactWorkPageList", page(21, 25));
        list.getFooterView().performClick();
        settle(act);
        assertTrue(rows(list).toString(), rows(list).contains("Contact 21"));
        // The deleted contact must not come back when the list takes in the new page.
        assertFalse(rows(list).toString(), rows(list).contains("Contact 3"));
    }

    /** The names of the contacts the list holds, scrolled into view or not. */
    private static List<String> rows(XListView list) {
        // Reads the adapter rather than child views, so rows outside the visible area count too;
        // items that aren't ContactInfo are skipped.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof ContactInfo) {
                names.add(((ContactInfo) list.getAdapter().getItem(i)).mName);
            }
        }
        return names;
    }

    /** Contacts k<from> to k<to>, named "Contact <n>". */
    private static String page(int from, int to) {
        // For example, page(1, 3) gives k1, k2 and k3 with mUpdateTime 999, 998 and 997, so a
        // higher number means an older update. Only the first object gets no leading comma.
        StringBuilder json = new StringBuilder("{\"M1\":[");
        for (int i = from; i <= to; i++) {
            json.append(i == from ? "" : ",").append("{\"mContactID\":\"k").append(i)
                    .append("\",\"mName\":\"Contact ").append(i).append("\",\"mUpdateTime\":").append(1000 - i).append('}');
        }
        return json.append("]}").toString();
    }
}
