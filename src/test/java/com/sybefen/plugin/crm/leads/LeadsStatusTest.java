/*
 * Pins how LeadsStatus.getStatus maps server codes to its constants, including Integer.MIN_VALUE
 * to NOAUTH and unknown codes to NOT_ASSIGNED. It also pins how LeadsStatusUtils.getStatusName
 * names codes for lists.
 */
package com.sybefen.plugin.crm.leads;

import static org.junit.Assert.assertEquals;

import com.sybefen.plugin.crm.leads.beans.LeadsStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How a lead's status code from the server is shown. */
@RunWith(RobolectricTestRunner.class)
public class LeadsStatusTest {

    @Test
    public void knownCodesMapToTheirStatus() {
        assertEquals(LeadsStatus.WAIT_TO_HANDLE, LeadsStatus.getStatus(2));
        assertEquals(LeadsStatus.TRANSFER_TO_CUSTOMER, LeadsStatus.getStatus(3));
        assertEquals(LeadsStatus.CANCEL, LeadsStatus.getStatus(99));
        // The lowest int is a code of its own here, so it must be checked before any fallback
        // would apply.
        assertEquals(LeadsStatus.NOAUTH, LeadsStatus.getStatus(Integer.MIN_VALUE));
    }

    @Test
    public void unknownCodeShowsAsUnassigned() {
        assertEquals(LeadsStatus.NOT_ASSIGNED, LeadsStatus.getStatus(0));
        // Both 0 and 6 fall back to NOT_ASSIGNED, so getStatus has no separate unknown status, and
        // a screen built on it shows unknown codes as unassigned.
        assertEquals(LeadsStatus.NOT_ASSIGNED, LeadsStatus.getStatus(6));
    }

    @Test
    public void statusNamesForListsLeaveUnknownCodesBlank() {
        assertEquals("未分配", LeadsStatusUtils.getStatusName(1));
        assertEquals("无效", LeadsStatusUtils.getStatusName(5));
        assertEquals("已作废", LeadsStatusUtils.getStatusName(99));
        // Unlike getStatus, an unknown code gives "" here rather than a name.
        assertEquals("", LeadsStatusUtils.getStatusName(0));
    }
}
