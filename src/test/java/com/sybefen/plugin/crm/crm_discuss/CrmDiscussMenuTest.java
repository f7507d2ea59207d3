/*
 * Checks two parts of the discussion menu on the Robolectric application context, without an
 * activity. The first is the static display-name rule: a session with no name and null
 * participants must give an empty string. The second is the list adapter, which must report one
 * row per given session and show a session's name in its tv_session_name view.
 */
package com.sybefen.plugin.crm.crm_discuss;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sybefen.fxdblib.beans.SessionListRec;
import com.sybefen.plugin.crm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The name a discussion session shows in the menu, and the menu's session rows. */
@RunWith(RobolectricTestRunner.class)
public class CrmDiscussMenuTest {

    @Test
    public void aSessionWithoutNameOrParticipantsShowsAnEmptyName() {
        SessionListRec session = new SessionListRec();
        session.setParticipants(null);
        assertEquals("", CrmDiscussMenu.getSessionDisplayName(session));
    }

    @Test
    public void theMenuListsTheSessionsItIsGiven() {
        SessionListRec first = new SessionListRec();
        SessionListRec second = new SessionListRec();
        second.setSessionName("Q3 deal");
        CrmDiscussMenuAdapter adapter = new CrmDiscussMenuAdapter(RuntimeEnvironment.getApplication(),
                Arrays.asList(first, second));
        assertEquals(2, adapter.getCount());
        // Row 1 is the named session, since the first session has no name set.
        View row = adapter.getView(1, null, new ListView(RuntimeEnvironment.getApplication()));
        assertEquals("Q3 deal", ((TextView) row.findViewById(R.id.tv_session_name)).getText().toString());
    }
}
