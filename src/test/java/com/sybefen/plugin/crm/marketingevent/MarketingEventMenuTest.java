/*
 * Builds rights lists as AllAuthData from CrmFunctionRightInfo pairs and checks two
 * MarketingEventUtils methods. getMoreOpsMenuItems must start with the default items and then add
 * one item per granted right, in the order the rights arrive. Denied, unknown or unrelated rights
 * must add nothing. hasEditAuth must be true only when an edit right is present and granted.
 */
package com.sybefen.plugin.crm.marketingevent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mibetra.fs.pluginapi.crm.authority.AllAuthData;
import com.mibetra.fs.pluginapi.crm.authority.AllAuthEnum;
import com.mibetra.fs.pluginapi.crm.authority.CrmFunctionRightInfo;
import com.sybefen.plugin.crm.commondetail.BaseBottomBarMoreOpsWMController;
import com.sybefen.plugin.crm.marketingevent.controller.MarketingEventMoreOpsWMController;
import com.sybefen.plugin.crm.webmenu.WebMenuItem2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Which operations a marketing event's detail screen offers, from the rights the server grants. */
@RunWith(RobolectricTestRunner.class)
public class MarketingEventMenuTest {

    /**
     * The second argument is the grant flag: 1 grants the right and 0 denies it, as these tests
     * use it.
     */
    private static AllAuthData right(AllAuthEnum type, int granted) {
        return AllAuthData.transAuthData(new CrmFunctionRightInfo(type.value, granted));
    }

    @Test
    public void grantedOperationsFollowTheDefaultsInTheServersOrder() {
        List<WebMenuItem2> items = MarketingEventUtils.getMoreOpsMenuItems(Arrays.asList(
                right(AllAuthEnum.MarketingEvent_ChangeStates, 1),
                right(AllAuthEnum.MarketingEvent_Delete, 1),
                right(AllAuthEnum.MarketingEvent_Invalid, 1)));

        // The expected tail is update state, delete, disable, which follows the input order
        // ChangeStates, Delete, Invalid.
        List<WebMenuItem2> expected = new ArrayList<>(BaseBottomBarMoreOpsWMController.getDefaultItems());
        expected.add(MarketingEventMoreOpsWMController.updateStateItem);
        expected.add(BaseBottomBarMoreOpsWMController.deleteItem);
        expected.add(BaseBottomBarMoreOpsWMController.disableItem);
        assertEquals(expected, items);
        // If the list equals the expected one, index 6 is the first added item, so six defaults
        // come before it. That item must carry the onUpdateState action.
        assertEquals("onUpdateState", items.get(6).getAction());
    }

    @Test
    public void deniedOrUnknownRightsAddNothing() {
        // -12345 matches no AllAuthEnum value and stands for a right the client does not know.
        CrmFunctionRightInfo unknown = new CrmFunctionRightInfo(-12345, 1);
        // Edit is granted here but is not a more-ops item, so the result must still be only the
        // defaults.
        List<WebMenuItem2> items = MarketingEventUtils.getMoreOpsMenuItems(Arrays.asList(
                right(AllAuthEnum.MarketingEvent_Delete, 0),
                AllAuthData.transAuthData(unknown),
                right(AllAuthEnum.MarketingEvent_Edit, 1)));

        assertEquals(BaseBottomBarMoreOpsWMController.getDefaultItems(), items);
    }

    @Test
    public void editNeedsAGrantedEditRight() {
        assertTrue(MarketingEventUtils.hasEditAuth(Arrays.asList(
                right(AllAuthEnum.MarketingEvent_Delete, 1),
                right(AllAuthEnum.MarketingEvent_Edit, 1))));
        // A denied edit right counts as no right, and an empty list grants nothing.
        assertFalse(MarketingEventUtils.hasEditAuth(Arrays.asList(right(AllAuthEnum.MarketingEvent_Edit, 0))));
        assertFalse(MarketingEventUtils.hasEditAuth(new ArrayList<AllAuthData>()));
    }
}
