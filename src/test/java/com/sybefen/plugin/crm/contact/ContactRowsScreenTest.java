/*
 * Opens two contact screens against canned server answers from ServerScreenTest and reads their
 * rows back as text. The same two-contact answer feeds both the customer-contact picker and the
 * new-contacts screen. settle returns the texts on screen once pending work has run. tap clicks
 * the view that shows a given text and reports whether it found one.
 */
package com.sybefen.plugin.crm.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mibetra.fs.ServerScreenTest;
import com.mibetra.fs.pluginapi.crm.config.ContactSelectConfig;
import com.sybefen.plugin.crm.associate_contact.SelectCrmCustomerContactsAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/**
 * Contact rows: a picker's rows show the contact beside the check box; in the month's new contacts
 * (compact rows) a tap on the name opens the contact, not the call dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactRowsScreenTest extends ServerScreenTest {

    @Test
    public void rowsShowTheNameAndATapOnItOpensTheContact() throws Exception {
        // Only k1 has a mobile number, so the second row checks that a contact without one still
        // shows.
        String contacts = "{\"M1\":[{\"mContactID\":\"k1\",\"mName\":\"Li Lei\",\"mPost\":\"Buyer\",\"mCustomerName\":\"Acme Ltd\",\"mMobile\":\"13800000000\"},"
                + "{\"mContactID\":\"k2\",\"mName\":\"Han Meimei\",\"mPost\":\"Boss\",\"mCustomerName\":\"Acme Ltd\"}]}";
        answer("FHE/EM1ACRM/Contact/GetContactWorkPageList", contacts);
        // The picker is limited to customer c1, and its rows must show the contact names and the
        // customer name.
        ContactSelectConfig config = new ContactSelectConfig.Builder().title("选择联系人")
                .customerIds(Collections.singletonList("c1")).build();
        SelectCrmCustomerContactsAct picker = Robolectric.buildActivity(SelectCrmCustomerContactsAct.class,
                SelectCrmCustomerContactsAct.getIntent(RuntimeEnvironment.getApplication(), config)).setup().get();
        List<String> texts = settle(picker);
        assertTrue(texts.toString(), texts.contains("Li Lei") && texts.contains("Han Meimei") && texts.contains("Acme Ltd"));

        answer("FHE/EM1ACRM/Contact/GetNewContactCountList", contacts);
        NewAddContactAct act = Robolectric.buildActivity(NewAddContactAct.class,
                NewAddContactAct.getIntent(RuntimeEnvironment.getApplication(), 0, 0, 20, 0, 0)).setup().get();
        texts = settle(act);
        assertTrue(texts.toString(), texts.contains("Li Lei"));
        // A tap on the name must start the contact's detail screen rather than a call, and must
        // carry k1 as detail_id.
        assertTrue(tap(act.getWindow().getDecorView(), "Li Lei"));
        Intent detail = shadowOf(act).getNextStartedActivity();
        assertNotNull(detail);
        assertEquals(ContactDetailAct.class.getName(), detail.getComponent().getClassName());
        assertEquals("k1", detail.getStringExtra("detail_id"));
    }
}
