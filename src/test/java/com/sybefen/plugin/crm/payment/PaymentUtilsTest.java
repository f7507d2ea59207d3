/*
 * Unit tests of PaymentUtils using rights lists built from CrmFunctionRightInfo values. right()
 * pairs an enum with a flag, and in these tests 1 grants the right while 0 does not.
 * buildMoreOpsMenuItems is compared by its items' action names, and hasEditAuth and hasConfirmAuth
 * by their boolean results.
 */
package com.sybefen.plugin.crm.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.mibetra.fs.pluginapi.crm.authority.CrmFunctionRightInfo;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The payment detail's rights: which "more" actions it offers and whether it may be edited or confirmed. */
@RunWith(RobolectricTestRunner.class)
public class PaymentUtilsTest {

    /**
     * Each right goes through transAuthData, the same conversion that gives the AllAuthData list
     * PaymentUtils reads.
     */
    private static AllAuthData right(AllAuthEnum type, int right) {
        return AllAuthData.transAuthData(new CrmFunctionRightInfo(type.value, right));
    }

    private static List<String> actions(List<WebMenuItem2> items) {
        List<String> result = new ArrayList<>();
        for (WebMenuItem2 item : items) {
            result.add(item.getAction());
        }
        return result;
    }

    @Test
    public void grantedRightsAddTheirActionsAfterTheDefaultOnes() {
        // Delete is listed with 0, so it must add no action, while the other three are granted.
        List<AllAuthData> rights = Arrays.asList(
                right(AllAuthEnum.Payment_ChangeOwner, 1),
                right(AllAuthEnum.Payment_Abolish, 1),
                right(AllAuthEnum.Payment_Delete, 0),
                right(AllAuthEnum.Payment_Lock, 1));
        // The six default actions come first, followed by the granted rights in the order given.
        // Abolish appears as onDisable.
        assertEquals(Arrays.asList("onAddSaleRecord", "onCall", "onEmail", "onDiscuss", "onRemind", "onSchedule",
                "onChangeOwner", "onDisable", "onLock"), actions(PaymentUtils.buildMoreOpsMenuItems(rights)));
    }

    @Test
    public void withoutRightsOnlyTheDefaultActionsAreOffered() {
        // An empty rights list yields exactly the six default actions.
        assertEquals(6, PaymentUtils.buildMoreOpsMenuItems(new ArrayList<AllAuthData>()).size());
    }

    @Test
    public void editAndConfirmNeedTheirOwnGrantedRight() {
        // Each check reads only its own right, so a granted edit right does not grant confirm.
        List<AllAuthData> editOnly = Arrays.asList(right(AllAuthEnum.Payment_Edit, 1), right(AllAuthEnum.Payment_Confirm, 0));
        assertTrue(PaymentUtils.hasEditAuth(editOnly));
        assertFalse(PaymentUtils.hasConfirmAuth(editOnly));
        assertTrue(PaymentUtils.hasConfirmAuth(Arrays.asList(right(AllAuthEnum.Payment_Confirm, 1))));
        // A refund's edit right does not count for payments.
        assertFalse(PaymentUtils.hasEditAuth(Arrays.asList(right(AllAuthEnum.Refund_Edit, 1))));
    }
}
