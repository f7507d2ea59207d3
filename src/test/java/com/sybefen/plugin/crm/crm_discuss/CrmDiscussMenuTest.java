/*
 * Checks that getSessionDisplayName returns an empty string, not null, for a session with no name
 * and null participants.
 */
package com.sybefen.plugin.crm.crm_discuss;

import static org.junit.Assert.assertEquals;

import com.sybefen.fxdblib.beans.SessionListRec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The name a discussion session shows in the menu. */
@RunWith(RobolectricTestRunner.class)
public class CrmDiscussMenuTest {

    @Test
    public void aSessionWithoutNameOrParticipantsShowsAnEmptyName() {
        SessionListRec session = new SessionListRec();
        session.setParticipants(null);
        assertEquals("", CrmDiscussMenu.getSessionDisplayName(session));
    }
}
